/*
 * Holds the topics of one page together with a flag telling whether a further page exists.
 */
package com.netease.gacha.module.mytopic.model;

import java.util.List;

/**
 * One page of a topic list.
 */
public class TopicListModel {
    private List<TopicModel> postList;
    /**
     * A caller asks for the next page only while this is true; the list itself is null until
     * setPostList runs.
     */
    private boolean hasMore;

    public List<TopicModel> getPostList() {
        return postList;
    }

    public void setPostList(List<TopicModel> postList) {
        this.postList = postList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

}
