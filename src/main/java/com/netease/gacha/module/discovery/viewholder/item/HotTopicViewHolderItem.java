/*
 * Wraps one HotTopicModel as a list row with a fixed view type, returning the model as its data.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.HotTopicModel;

public class HotTopicViewHolderItem implements RecyclerItem {
    /**
     * Package-private, so other classes in this package can read it directly.
     */
    HotTopicModel mHotTopicModel;

    public HotTopicViewHolderItem(HotTopicModel hotTopicModel) {
        this.mHotTopicModel = hotTopicModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_HOT_TOPIC;
    }

    public int getId() {
        return mHotTopicModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mHotTopicModel;
    }
}
