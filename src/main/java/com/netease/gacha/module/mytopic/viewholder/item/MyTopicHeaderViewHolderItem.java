/*
 * A recycler item with no data that always reports the my-topic header view type, a fixed id of 0
 * and a null data model.
 */
package com.netease.gacha.module.mytopic.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class MyTopicHeaderViewHolderItem implements RecyclerItem {

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_MY_TOPIC_HEADER;
    }

    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return null;
    }
}
