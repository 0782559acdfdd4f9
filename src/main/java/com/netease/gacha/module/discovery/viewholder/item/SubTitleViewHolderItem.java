/*
 * Wraps a SubTitleModel as a recycler item of view type 2 and hands the model itself to the
 * subtitle view holder as its data.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.SubTitleModel;

public class SubTitleViewHolderItem implements RecyclerItem{

    SubTitleModel mSubTitle;

    public SubTitleViewHolderItem(SubTitleModel mSubTitle) {
        this.mSubTitle = mSubTitle;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    /**
     * SubTitleModel does not override hashCode, so this is an identity hash. Two models of the
     * same type are not made to share an id.
     */
    public int getId() {
        return mSubTitle.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mSubTitle;
    }
}
