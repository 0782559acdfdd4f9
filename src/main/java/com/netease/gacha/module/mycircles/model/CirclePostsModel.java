/*
 * Holds one page of circle posts, the result type of CirclePostListRequest, along with a hasMore
 * flag that says whether further posts follow; it has only plain getters and setters.
 */
package com.netease.gacha.module.mycircles.model;

import java.util.List;

public class CirclePostsModel {
    private List<CirclePostModel> postsList;
    private boolean hasMore;

    public List<CirclePostModel> getPostsList() {
        return postsList;
    }

    public void setPostsList(List<CirclePostModel> postsList) {
        this.postsList = postsList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
