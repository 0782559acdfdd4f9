/*
 * Carries the id of the post to remove; the id is set at construction and cannot change
 * afterwards.
 */
package com.netease.gacha.module.userpage.model;

/**
 * Asks the G-list detail to remove a post from the list.
 */
public class DeleteGDanDetailPostEvent {
    private String postId;

    public DeleteGDanDetailPostEvent(String postId) {
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }

}
