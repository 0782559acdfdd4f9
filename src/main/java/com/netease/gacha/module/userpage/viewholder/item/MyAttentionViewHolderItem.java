/*
 * Wraps a FocusModel as a recycler item of fixed view type 11, returning that model unchanged as
 * the data to bind.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.model.FocusModel;

public class MyAttentionViewHolderItem implements RecyclerItem {

    FocusModel mFocusModel;

    public MyAttentionViewHolderItem(FocusModel focusModel) {
        this.mFocusModel = focusModel;
    }

    @Override
    public int getViewType() {
        return 11;
    }

    /**
     * The id is taken from the wrapped model's hashCode.
     */
    public int getId() {
        return mFocusModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mFocusModel;
    }
}
