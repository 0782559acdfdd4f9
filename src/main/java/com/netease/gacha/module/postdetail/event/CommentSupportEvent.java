/*
 * Immutable event fixed once by the constructor. getId and isSupported are aliases that return the
 * same fields as getPostId and isHasSupport, so a receiver may use either name.
 */
package com.netease.gacha.module.postdetail.event;

/**
 * A post (a follow-post) was liked or unliked: its new like count and like state.
 */
public class CommentSupportEvent {

    private int supportNum;
    private String postId;
    private boolean hasSupport;

    public CommentSupportEvent(int supportNum, String postId, boolean hasSupport) {
        this.supportNum = supportNum;
        this.postId = postId;
        this.hasSupport = hasSupport;
    }

    public int getSupportNum() {
        return supportNum;
    }

    public String getPostId() {
        return postId;
    }

    /**
     * Same value as getPostId.
     */
    public String getId() {
        return postId;
    }

    public boolean isHasSupport() {
        return hasSupport;
    }

    /**
     * Same value as isHasSupport.
     */
    public boolean isSupported() {
        return hasSupport;
    }
}
