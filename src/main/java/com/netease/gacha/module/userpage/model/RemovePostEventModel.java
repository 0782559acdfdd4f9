/*
 * Describes a post removal with a list index, the post id and its series id; all three are given
 * at construction and can be changed by setters.
 */
package com.netease.gacha.module.userpage.model;

public class RemovePostEventModel {

    int index;
    String postID;
    String serialsID;

    /**
     * The argument order is index, postID, serialsID; both ids are Strings, so swapping them still
     * compiles.
     */
    public RemovePostEventModel(int index, String postID, String serialsID) {
        this.index = index;
        this.postID = postID;
        this.serialsID = serialsID;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPostID() {
        return postID;
    }

    public void setPostID(String postID) {
        this.postID = postID;
    }

    public String getSerialsID() {
        return serialsID;
    }

    public void setSerialsID(String serialsID) {
        this.serialsID = serialsID;
    }
}
