/*
 * Wraps a NoTopicModel as the empty-list placeholder item and picks the no-attention or
 * no-my-topic layout from the model's type.
 */
package com.netease.gacha.module.mytopic.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mytopic.model.NoTopicModel;

public class NoTopicViewHolderItem implements RecyclerItem {

    private NoTopicModel model;

    public NoTopicViewHolderItem(NoTopicModel model) {
        this.model = model;
    }

    @Override
    public int getViewType() {
        // A null model or any type other than 1 falls back to ITEM_NO_MY_TOPIC, so only type 1
        // selects the no-attention layout.
        if (model != null && model.getType() == 1) {
            return ViewItemType.ITEM_NO_ATTENTION_TOPIC;
        }

        return ViewItemType.ITEM_NO_MY_TOPIC;
    }

    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return model;
    }
}
