/*
 * Wraps a FanModel as a recycler item of fixed view type 12, returning that model unchanged as the
 * data to bind.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.model.FanModel;

public class MyFanViewHolderItem implements RecyclerItem {
    FanModel mFanModel;
    public MyFanViewHolderItem(FanModel mFanModel) {
        this.mFanModel = mFanModel;
    }

    @Override
    public int getViewType() {
        return 12;
    }

    /**
     * The id is taken from the model's hashCode.
     */
    public int getId() {
        return mFanModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mFanModel;
    }

}
