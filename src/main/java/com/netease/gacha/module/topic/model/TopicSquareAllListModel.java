/*
 * Holds a page of TopicSquareAllModel entries with a hasMore flag, the same paging shape as
 * AnonymousTopicListModel but with no lastEditTime cursor.
 */
package com.netease.gacha.module.topic.model;

import java.util.List;

public class TopicSquareAllListModel {
    private boolean hasMore;
    private List<TopicSquareAllModel> topicList;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<TopicSquareAllModel> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TopicSquareAllModel> topicList) {
        this.topicList = topicList;
    }
}
