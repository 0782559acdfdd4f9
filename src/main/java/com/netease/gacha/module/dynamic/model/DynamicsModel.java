/*
 * Holds one page of the feed response: a count of new posts, the feed posts and recommended posts,
 * two lists of recommended users, and four flags. FeedListRequest names this class as its result
 * type. Every list is null until set.
 */
package com.netease.gacha.module.dynamic.model;

import java.util.List;

/**
 * 动态信息类
 */
public class DynamicsModel {

    /**
     * An int count that stays 0 until set.
     */
    private int newPostCounts;
    /**
     * recUser and weiboRecUser hold the same element type but are kept as separate lists.
     */
    private List<RecommendUserModel> recUser;
    private List<RecommendUserModel> weiboRecUser;
    /**
     * postsList and recommendPost both hold DynamicModel entries in separate lists, so the two
     * sources stay apart.
     */
    private List<DynamicModel> postsList;
    private List<DynamicModel> recommendPost;
    private boolean hasInterest;
    private boolean hasJoinCircle;
    private boolean hasBindWeibo;
    /**
     * Stays false unless set, so a page without this value reads as having no further page.
     */
    private boolean hasMore;

    public int getNewPostCounts() {
        return newPostCounts;
    }

    public void setNewPostCounts(int newPostCounts) {
        this.newPostCounts = newPostCounts;
    }

    public List<DynamicModel> getPostsList() {
        return postsList;
    }

    public void setPostsList(List<DynamicModel> postsList) {
        this.postsList = postsList;
    }

    public List<RecommendUserModel> getRecUser() {
        return recUser;
    }

    public void setRecUser(List<RecommendUserModel> recUser) {
        this.recUser = recUser;
    }

    public List<RecommendUserModel> getWeiboRecUser() {
        return weiboRecUser;
    }

    public void setWeiboRecUser(List<RecommendUserModel> weiboRecUser) {
        this.weiboRecUser = weiboRecUser;
    }

    public boolean isHasInterest() {
        return hasInterest;
    }

    public void setHasInterest(boolean hasInterest) {
        this.hasInterest = hasInterest;
    }

    public boolean isHasJoinCircle() {
        return hasJoinCircle;
    }

    public void setHasJoinCircle(boolean hasJoinCircle) {
        this.hasJoinCircle = hasJoinCircle;
    }

    public boolean isHasBindWeibo() {
        return hasBindWeibo;
    }

    public void setHasBindWeibo(boolean hasBindWeibo) {
        this.hasBindWeibo = hasBindWeibo;
    }

    public List<DynamicModel> getRecommendPost() {
        return recommendPost;
    }

    public void setRecommendPost(List<DynamicModel> recommendPost) {
        this.recommendPost = recommendPost;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

}
