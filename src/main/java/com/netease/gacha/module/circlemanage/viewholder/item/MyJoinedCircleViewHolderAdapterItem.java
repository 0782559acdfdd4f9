/*
 * Wraps a joined circle as a list row whose view type comes from its sort index: below
 * CircleModel.sortIndexOffset it is a permanent circle, at or above it another circle. getId
 * returns the model's hash code and getDataModel hands back the model itself.
 */
package com.netease.gacha.module.circlemanage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.CircleModel;

public class MyJoinedCircleViewHolderAdapterItem implements RecyclerItem {

    private CircleModel mCircleModel;

    public MyJoinedCircleViewHolderAdapterItem(CircleModel circleModel) {
        mCircleModel = circleModel;
    }

    @Override
    public int getViewType() {
        if(mCircleModel.getSortIndex() < CircleModel.sortIndexOffset){
            return ItemType.PERMANENT_CIRCLE;
        }else {
            return ItemType.OTHER_CIRCLE;
        }
    }

    public int getId() {
        return mCircleModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mCircleModel;
    }
}
