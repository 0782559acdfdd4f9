/*
 * Immutable event fixed once by the constructor; getId is an alias that returns the same post id
 * as getPostId.
 */
package com.netease.gacha.module.postdetail.event;

/**
 * The comment count of a post (a follow-post) changed.
 */
public class CommentUpdateEvent {

    private String postId;
    private int commentNum;

    public CommentUpdateEvent(String postId, int commentNum) {
        this.postId = postId;
        this.commentNum = commentNum;
    }

    public String getPostId() {
        return postId;
    }

    public String getId() {
        return postId;
    }

    public int getCommentNum() {
        return commentNum;
    }
}
