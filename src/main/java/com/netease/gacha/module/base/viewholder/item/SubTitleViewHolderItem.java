/*
 * Wraps a SubTitleModel as a list row of view type CommonItemType.TYPE_SUBTITLE and hands the
 * model back from getDataModel.
 */
package com.netease.gacha.module.base.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.base.model.SubTitleModel;

public class SubTitleViewHolderItem implements RecyclerItem {
    SubTitleModel mSubTitle;
    public SubTitleViewHolderItem(SubTitleModel subtitle){
        this.mSubTitle = subtitle;
    }

    @Override
    public int getViewType() {
        return CommonItemType.TYPE_SUBTITLE;
    }

    /**
     * The id comes from the subtitle model's hashCode, so a null model throws here.
     */
    public int getId() {
        return mSubTitle.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mSubTitle;
    }
}
