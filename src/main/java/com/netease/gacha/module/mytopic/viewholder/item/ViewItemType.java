/*
 * Integer view-type codes returned by the my-topic recycler items' getViewType; the values 0 to 5
 * are all distinct.
 */
package com.netease.gacha.module.mytopic.viewholder.item;

public interface ViewItemType {

    int ITEM_MY_TOPIC = 0;
    int ITEM_ATTENTION_TOPIC = 1;
    int ITEM_ANONYMOUS_TOPIC = 2;
    int ITEM_NO_MY_TOPIC = 3;
    int ITEM_NO_ATTENTION_TOPIC = 4;
    int ITEM_MY_TOPIC_HEADER = 5;
}
