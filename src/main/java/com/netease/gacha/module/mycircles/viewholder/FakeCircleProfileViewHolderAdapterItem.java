/*
 * Wraps a CircleModel as a list item that always reports the FAKE_PROFILE view type, exposing the
 * model as its data and the model's hashCode as its id.
 */
package com.netease.gacha.module.mycircles.viewholder;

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
        return mCircleModel.hashCode(); //标志
    }

    @Override public Object getDataModel() {
        return mCircleModel;
    }

}
