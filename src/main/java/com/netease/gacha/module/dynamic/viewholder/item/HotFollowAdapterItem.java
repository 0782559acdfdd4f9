/*
 * Wraps a HotFollowModel as a recycler item of view type 11. It returns the model as its data and
 * takes its id from the model's hashCode.
 */
package com.netease.gacha.module.dynamic.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.dynamic.model.HotFollowModel;

public class HotFollowAdapterItem implements RecyclerItem {
    private HotFollowModel mHotFollowModel;
    public HotFollowAdapterItem(HotFollowModel mHotFollowModel) {
        this.mHotFollowModel = mHotFollowModel;
    }

    @Override
    public int getViewType() {
        return 11;
    }

    public int getId() {
        return mHotFollowModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mHotFollowModel;
    }
}
