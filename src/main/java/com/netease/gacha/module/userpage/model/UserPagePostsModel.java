/*
 * One page of posts together with a hasMore flag.
 */
package com.netease.gacha.module.userpage.model;

import java.util.List;

public class UserPagePostsModel {

    private boolean hasMore;

    /**
     * Null until setPosts is called, so check it before iterating.
     */
    private List<UserPagePostModel> posts;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<UserPagePostModel> getPosts() {
        return posts;
    }

    public void setPosts(List<UserPagePostModel> posts) {
        this.posts = posts;
    }
}
