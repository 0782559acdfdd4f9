/*
 * Wraps a CircleModel as a list item with view type FAKE_PROFILE from
 * CircleViewHolderAdapterItem.ItemType. It hands the model to the adapter as its data and uses the
 * model's hash code as its id.
 */
package com.netease.gacha.module.mycircles.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.CircleModel;

public class FakeCircleProfileViewHolderAdapterItem implements RecyclerItem {
    private CircleModel mCircleModel;

    public FakeCircleProfileViewHolderAdapterItem(CircleModel circleModel) {
        mCircleModel = circleModel;
    }

    @Override
    public int getViewType() {
        return CircleViewHolderAdapterItem.ItemType.FAKE_PROFILE;
    }

    public int getId() {
        return mCircleModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mCircleModel;
    }
}
