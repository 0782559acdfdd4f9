/*
 * Describes one row of a two-column post layout: a line index, a left post and an optional right
 * post, plus a uid and an isCurrentUser flag passed through unchanged. The constructor used to
 * build the row decides is1Post, and readers check that flag before they use postRight.
 */
package com.netease.gacha.module.userpage.model;

public class ContentPostModel {
    boolean is1Post = false;    //本行是否只有一个动态
    int line;
    UserPagePostModel postLeft = null;
    UserPagePostModel postRight = null;
    String uid;
    boolean isCurrentUser;

    /**
     * Two-post row: is1Post keeps its default of false.
     */
    public ContentPostModel(int line, UserPagePostModel postLeft, UserPagePostModel postRight, String uid, boolean isCurrentUser) {
        this.line = line;
        this.postLeft = postLeft;
        this.postRight = postRight;
        this.uid = uid;
        this.isCurrentUser = isCurrentUser;
    }

    /**
     * One-post row: postRight stays null and is1Post becomes true.
     */
    public ContentPostModel(int line, UserPagePostModel postLeft, String uid, boolean isCurrentUser) {
        this.line = line;
        this.postLeft = postLeft;
        is1Post = true;
        this.uid = uid;
        this.isCurrentUser = isCurrentUser;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }


    public UserPagePostModel getPostLeft() {
        return postLeft;
    }

    public void setPostLeft(UserPagePostModel postLeft) {
        this.postLeft = postLeft;
    }

    public UserPagePostModel getPostRight() {
        return postRight;
    }

    /**
     * Does not touch is1Post, so the flag and the right slot must be kept consistent by hand; for
     * example, call setIs1Post(false) after filling the right slot of a one-post row.
     */
    public void setPostRight(UserPagePostModel postRight) {
        this.postRight = postRight;
    }

    public boolean is1Post() {
        return is1Post;
    }

    public void setIs1Post(boolean is1Post) {
        this.is1Post = is1Post;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isCurrentUser() {
        return isCurrentUser;
    }

    public void setIsCurrentUser(boolean isCurrentUser) {
        this.isCurrentUser = isCurrentUser;
    }
}
