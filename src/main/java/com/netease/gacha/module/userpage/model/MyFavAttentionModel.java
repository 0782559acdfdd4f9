/*
 * Holds one followed G-list row: long id, owner uid and user name, list name, picture id, post
 * count and the privacy flag, each stored as given and serializable with the default
 * serialVersionUID Java computes.
 */
package com.netease.gacha.module.userpage.model;

import java.io.Serializable;

/**
 * A G-list the user follows (a row of MyFavAttentionRequest).
 */
public class MyFavAttentionModel implements Serializable {
    /**
     * id is 0 until set; it is a long, while EventGDanUnfollowed carries a G-list id as a string,
     * so code matching the two must convert one side.
     */
    private long id;
    private String uid;
    private String user_name;
    private String collect_name;
    private String picid;
    private int post_count;
    /**
     * isPrivate defaults to false; its setter is setIsPrivate and its getter isPrivate().
     */
    private boolean isPrivate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCollect_name() {
        return collect_name;
    }

    public void setCollect_name(String collect_name) {
        this.collect_name = collect_name;
    }

    public String getPicid() {
        return picid;
    }

    public void setPicid(String picid) {
        this.picid = picid;
    }

    public int getPost_count() {
        return post_count;
    }

    public void setPost_count(int post_count) {
        this.post_count = post_count;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

}
