/*
 * Wraps a CircleModel as a list item that always reports the CIRCLEBLANK view type, handing back
 * the same model as its data and the model's hashCode as its id.
 */
package com.netease.gacha.module.mycircles.viewholder;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.CircleModel;

public class CircleBlankViewHolderAdapterItem implements RecyclerItem {

    private CircleModel mCircleModel;

    public CircleBlankViewHolderAdapterItem(CircleModel circleModel) {
        mCircleModel = circleModel;
    }

    @Override public int getViewType() {
        return CircleViewHolderAdapterItem.ItemType.CIRCLEBLANK;
    }

    public int getId() {
        return mCircleModel.hashCode();
    }

    @Override public Object getDataModel() {
        return mCircleModel;
    }
}
