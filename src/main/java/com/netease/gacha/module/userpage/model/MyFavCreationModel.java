/*
 * Serializable record of one favourite collection: type, privacy, id, name, description, post and
 * follow counts, owner uid, picture id, follow and delete flags, and an update time. It has only
 * getters and setters, and no field is checked or derived.
 */
package com.netease.gacha.module.userpage.model;

import java.io.Serializable;

public class MyFavCreationModel implements Serializable {

    /**
     * No values for type are defined here.
     */
    private int type;
    private boolean isPrivate;
    /**
     * A boxed Long, so it is null until set, unlike the primitive fields, which default to 0 or
     * false; unboxing it while it is null throws NullPointerException.
     */
    private Long id;
    private String collect_name;
    private int post_count;
    private String collect_desc;
    private int follow_count;
    private String uid;
    private String picid;
    private boolean follow;
    /**
     * A long with no unit defined here; it starts at 0.
     */
    private long update_time;
    private boolean isDelete;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    /**
     * The boolean setters are named setIsPrivate and setIsDelete, while the getters are isPrivate
     * and isDelete.
     */
    public void setIsPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCollect_name() {
        return collect_name;
    }

    public void setCollect_name(String collect_name) {
        this.collect_name = collect_name;
    }

    public int getPost_count() {
        return post_count;
    }

    public void setPost_count(int post_count) {
        this.post_count = post_count;
    }

    public String getCollect_desc() {
        return collect_desc;
    }

    public void setCollect_desc(String collect_desc) {
        this.collect_desc = collect_desc;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPicid() {
        return picid;
    }

    public void setPicid(String picid) {
        this.picid = picid;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

}
