/*
 * Wraps one CircleModel as a regular row of the joined-circles list, with the BASE view type.
 */
package com.netease.gacha.module.circlemanage.viewholder;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.CircleModel;

public class MyJoinedCircleViewHolderAdapterItem implements RecyclerItem {
    private CircleModel mCircleModel;

    public MyJoinedCircleViewHolderAdapterItem(CircleModel circleModel) {
        this.mCircleModel = circleModel;
    }

    @Override
    public int getViewType() {
        return ItemType.BASE;
    }

    /**
     * The id comes from the circle's hashCode.
     */
    public int getId() {
        return mCircleModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mCircleModel;
    }

    /**
     * View-type constants shared with the header item; HEADER (0) and BASE (1) must stay distinct
     * for rows to be told apart.
     */
    public static interface ItemType{
        public int HEADER = 0;
        public int BASE = 1;
    }

}
