/*
 * Event carrying a post id and its new favourite flag; CollectToGBillPresenter posts it with true
 * after a successful collect.
 */
package com.netease.gacha.module.collect.model;

/**
 * 当收藏状态改变时发送的Event
 */

public class EventRefreshFavouriteStatus {
    /**
     * Read by subscribers as the post's state after the change; the collect path always sets it
     * true.
     */
    private boolean isFavourite;
    private String postID;

    public EventRefreshFavouriteStatus(boolean isFavourite, String postID) {
        this.isFavourite = isFavourite;
        this.postID = postID;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public String getPostID() {
        return postID;
    }

    public void setPostID(String postID) {
        this.postID = postID;
    }
}
