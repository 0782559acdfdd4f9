/*
 * Holds one G-list row: long id, owner uid, name, picture id, post and follow counts, an update
 * time, the follow flag and isLast. Each is stored as given; isLast is only a field like the rest
 * and stays false until setIsLast is called, so a list must set it on its last row itself.
 */
package com.netease.gacha.module.userpage.model;

import java.io.Serializable;

/**
 * A G-list in a user's created or followed lists. isLast is set by the app on the last row.
 */
public class OtherGDanModel implements Serializable {
    /**
     * No serialVersionUID is declared, so Java computes one from the class's details; changing the
     * fields can make copies serialized earlier fail to read back.
     */
    private long id;
    private String uid;
    private String collect_name;
    private String picid;
    private int post_count;
    private int follow_count;
    /**
     * update_time is a long with no unit stated here; it is 0 until set, and follow likewise
     * defaults to false.
     */
    private long update_time;
    private boolean follow;
    private boolean isLast;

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

    public int getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }

}
