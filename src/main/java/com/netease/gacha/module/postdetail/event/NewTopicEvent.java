/*
 * An event object carrying one NewTopicModel, passed to the constructor and returned unchanged by
 * getNewTopic.
 */
package com.netease.gacha.module.postdetail.event;

import com.netease.gacha.module.postdetail.model.NewTopicModel;

public class NewTopicEvent {

    private NewTopicModel newTopic;

    public NewTopicEvent(NewTopicModel newTopic) {
        this.newTopic = newTopic;
    }

    public NewTopicModel getNewTopic() {
        return newTopic;
    }
}
