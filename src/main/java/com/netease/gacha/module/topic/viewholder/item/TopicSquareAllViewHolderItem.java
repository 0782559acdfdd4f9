/*
 * Wraps a TopicSquareAllModel as a list item with the fixed view type 11 and returns that model as
 * its data.
 */
package com.netease.gacha.module.topic.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.topic.model.TopicSquareAllModel;

public class TopicSquareAllViewHolderItem implements RecyclerItem {
    private TopicSquareAllModel mSquareAllModel;

    public TopicSquareAllViewHolderItem(TopicSquareAllModel mSquareAllModel) {
        this.mSquareAllModel = mSquareAllModel;
    }

    @Override
    public int getViewType() {
        // Fixed type number used to pick the holder class for this item.
        return 11;
    }

    public int getId() {
        // Taken from the model's hashCode; a null model makes this throw.
        return mSquareAllModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mSquareAllModel;
    }
}
