/*
 * Holds one page of follow-posts, each a NewTopicModel, with hasMore telling whether another page
 * follows; the list is null until setFollowPostList runs.
 */
package com.netease.gacha.module.postdetail.model;

import java.util.List;

/**
 * A page of follow-posts under a topic.
 */
public class FollowPostModel {

    private List<NewTopicModel> followPostList;
    private boolean hasMore;

    public List<NewTopicModel> getFollowPostList() {
        return followPostList;
    }

    public void setFollowPostList(List<NewTopicModel> followPostList) {
        this.followPostList = followPostList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

}
