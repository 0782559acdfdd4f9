/*
 * Wraps a MyFavAttentionModel as a recycler item of fixed view type 16, returning that model
 * unchanged as the data to bind.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.model.MyFavAttentionModel;

public class MyAttentionGBillListViewHolderItem implements RecyclerItem {
    MyFavAttentionModel mMyFavAttentionModel;
    public MyAttentionGBillListViewHolderItem(MyFavAttentionModel mMyFavAttentionModel) {
        this.mMyFavAttentionModel = mMyFavAttentionModel;
    }

    @Override
    public int getViewType() {
        return 16;
    }

    /**
     * The id is derived from the wrapped model's hashCode.
     */
    public int getId() {
        return mMyFavAttentionModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mMyFavAttentionModel;
    }
}
