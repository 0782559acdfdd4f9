package com.netease.gacha.module.mycircles.viewholder;

import com.netease.gacha.common.view.recycleview.AdapterItem;
import com.netease.gacha.model.CircleModel;

public class CircleBlankViewHolderAdapterItem implements AdapterItem {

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
