/*
 * Holds one G-list's fields as plain properties: a numeric id, the owner uid, name and
 * description, a picture id, type and state codes, a privacy flag, post, follow, support and visit
 * counts, and the hasSupport and follow flags. Every value is stored and returned as given, with
 * no checks, so counts may be any int and any string may be null.
 */
package com.netease.gacha.module.userpage.model;

import java.io.Serializable;

/**
 * A G-list (collected list) as CollectInfoRequest returns it.
 */
public class CollectInfoModel implements Serializable {
    /**
     * No serialVersionUID is declared, so Java computes one from the class's details; adding,
     * removing or retyping a field can make copies serialized earlier fail to read back.
     */
    private long id;
    private String uid;
    private String collect_name;
    private String collect_desc;
    private String picid;
    /**
     * type is a raw code; this class gives it no meaning and accepts any int.
     */
    private int type;
    /**
     * state is a raw code as well, 0 until set.
     */
    private int state;
    /**
     * Until set, isPrivate is false, so a model whose privacy was never filled reads as not
     * private; its setter is setIsPrivate and its getter isPrivate().
     */
    private boolean isPrivate;
    private int post_count;
    private int follow_count;
    private int supportCount;
    private int visitCount;
    private boolean hasSupport;
    private boolean follow;

    /**
     * id is 0 on a model whose setter never ran, so here 0 can't be told apart from an unset id.
     */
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

    public String getCollect_desc() {
        return collect_desc;
    }

    public void setCollect_desc(String collect_desc) {
        this.collect_desc = collect_desc;
    }

    public String getPicid() {
        return picid;
    }

    public void setPicid(String picid) {
        this.picid = picid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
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

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public boolean isHasSupport() {
        return hasSupport;
    }

    public void setHasSupport(boolean hasSupport) {
        this.hasSupport = hasSupport;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

}
