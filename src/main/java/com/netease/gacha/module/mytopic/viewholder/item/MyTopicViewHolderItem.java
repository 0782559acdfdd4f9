/*
 * Wraps one TopicModel as a recycler item and picks its row layout from the model's request type
 * and anonymity flag. It hands back the model itself as data.
 */
package com.netease.gacha.module.mytopic.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mytopic.model.TopicModel;

public class MyTopicViewHolderItem implements RecyclerItem {

    private TopicModel topicModel;

    public MyTopicViewHolderItem(TopicModel topicModel) {
        this.topicModel = topicModel;
    }

    @Override
    public int getViewType() {
        if (topicModel.getRequestType() == 0) {// 如果是请求的本人的话题列表就使用带选项的话题Item
            return ViewItemType.ITEM_MY_TOPIC;
        } else if (topicModel.getIsAnonymous() == 1) {
            return ViewItemType.ITEM_ANONYMOUS_TOPIC;
        } else {// 如果是我关注的话题会使用不带选项的话题Item
            return ViewItemType.ITEM_ATTENTION_TOPIC;
        }
    }

    public int getId() {
        // The id follows TopicModel's hashCode.
        return topicModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return topicModel;
    }
}
