/*
 * Wraps a CircleModel as a list item with view type NETERROR from
 * CircleViewHolderAdapterItem.ItemType, so the adapter can choose the request-error row. Its id is
 * the model's hash code.
 */
package com.netease.gacha.module.mycircles.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.CircleModel;

public class CircleRequestErrorViewHolderAdapterItem implements RecyclerItem {

    private CircleModel mCircleModel;

    public CircleRequestErrorViewHolderAdapterItem(CircleModel circleModel) {
        mCircleModel = circleModel;
    }

    @Override
    public int getViewType() {
        return CircleViewHolderAdapterItem.ItemType.NETERROR;
    }

    public int getId() {
        return mCircleModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mCircleModel;
    }
}
