/*
 * Wraps a CircleModel as a list item with view type CIRCLEBLANK from
 * CircleViewHolderAdapterItem.ItemType. It hands the model to the adapter as its data and uses the
 * model's hash code as its id.
 */
package com.netease.gacha.module.mycircles.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.CircleModel;

public class CircleBlankViewHolderAdapterItem implements RecyclerItem {

    private CircleModel mCircleModel;

    public CircleBlankViewHolderAdapterItem(CircleModel circleModel) {
        mCircleModel = circleModel;
    }

    @Override
    public int getViewType() {
        return CircleViewHolderAdapterItem.ItemType.CIRCLEBLANK;
    }

    public int getId() {
        return mCircleModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mCircleModel;
    }
}
