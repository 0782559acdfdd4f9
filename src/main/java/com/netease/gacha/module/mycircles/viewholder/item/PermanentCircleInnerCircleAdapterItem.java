/*
 * Wraps a CircleModel as a list item with fixed view type 100. Unlike the other circle items, its
 * id hashes the circle's getId() value, so two models with equal ids share one item id.
 */
package com.netease.gacha.module.mycircles.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.CircleModel;

public class PermanentCircleInnerCircleAdapterItem implements RecyclerItem {

    private CircleModel mCircleModel;

    public PermanentCircleInnerCircleAdapterItem(CircleModel circleModel) {
        mCircleModel = circleModel;
    }

    @Override
    public int getViewType() {
        return 100;
    }

    public int getId() {
        return mCircleModel.getId().hashCode();
    }

    @Override
    public Object getDataModel() {
        return mCircleModel;
    }
}
