/*
 * Wraps a MyFavCreationModel as a recycler item of fixed view type 15, returning that model
 * unchanged as the data to bind.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.model.MyFavCreationModel;

public class MyCreationGBillListViewHolderItem implements RecyclerItem {
    MyFavCreationModel mMyFavCreationModel;
    public MyCreationGBillListViewHolderItem(MyFavCreationModel mMyFavCreationModel) {
        this.mMyFavCreationModel = mMyFavCreationModel;
    }

    @Override
    public int getViewType() {
        return 15;
    }

    /**
     * The id is derived from the wrapped model's hashCode.
     */
    public int getId() {
        return mMyFavCreationModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mMyFavCreationModel;
    }
}
