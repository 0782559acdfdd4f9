/*
 * Wraps a FocusOrFansListHeadModel as a recycler item of fixed view type 13, returning that model
 * unchanged as the data a view holder binds.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.model.FocusOrFansListHeadModel;

public class MyAttentionHeaderViewHolderItem implements RecyclerItem {
    private FocusOrFansListHeadModel mFocusOrFansListHeadModel;

    public MyAttentionHeaderViewHolderItem(FocusOrFansListHeadModel focusOrFansListHeadModel) {
        this.mFocusOrFansListHeadModel = focusOrFansListHeadModel;
    }

    @Override
    public int getViewType() {
        return 13;
    }

    /**
     * The id is derived from the wrapped header model's hashCode.
     */
    public int getId() {
        return mFocusOrFansListHeadModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mFocusOrFansListHeadModel;
    }
}
