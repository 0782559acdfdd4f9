/*
 * Wraps a TopicHeadTitleModel as a list item with view type 2; its data model is what
 * TopicTitleViewHolder casts and binds.
 */
package com.netease.gacha.module.topic.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.topic.model.TopicHeadTitleModel;

public class TopicHeadTitleViewHolderItem implements RecyclerItem {

    //头部标题model
    private TopicHeadTitleModel mTitleModel;

    public TopicHeadTitleViewHolderItem(TopicHeadTitleModel titleModel) {
        this.mTitleModel = titleModel;
    }

    @Override
    public int getViewType() {
        // Fixed type number that selects the header view holder for this item.
        return 2;
    }

    public int getId() {
        // Taken from the model's hashCode; a null model makes this throw.
        return mTitleModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mTitleModel;
    }
}
