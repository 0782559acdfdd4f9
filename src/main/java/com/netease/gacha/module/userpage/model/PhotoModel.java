/*
 * Serializable data for one picture in a post: post id, picture id, post_info, commont_num and
 * support_num counts, a support_state flag, and int save and shield values. It has only getters
 * and setters and validates nothing.
 */
package com.netease.gacha.module.userpage.model;

import java.io.Serializable;

public class PhotoModel implements Serializable {

    private String postid;
    private String picid;
    /**
     * An int rather than a boolean; the meaning of its values is not defined here.
     */
    private int save;
    private String post_info;

    private int commont_num;
    private int support_num;
    /**
     * Kept separately from support_num, so changing one does not update the other.
     */
    private boolean support_state;
    private int shield;

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public String getPicid() {
        return picid;
    }

    public void setPicid(String picid) {
        this.picid = picid;
    }

    public int getSave() {
        return save;
    }

    public void setSave(int save) {
        this.save = save;
    }

    public int getCommont_num() {
        return commont_num;
    }

    public void setCommont_num(int commont_num) {
        this.commont_num = commont_num;
    }

    public int getSupport_num() {
        return support_num;
    }

    public void setSupport_num(int support_num) {
        this.support_num = support_num;
    }

    public String getPost_info() {
        return post_info;
    }

    public void setPost_info(String post_info) {
        this.post_info = post_info;
    }

    public boolean isSupport_state() {
        return support_state;
    }

    public void setSupport_state(boolean support_state) {
        this.support_state = support_state;
    }

    public int getShield() {
        return shield;
    }

    public void setShield(int shield) {
        this.shield = shield;
    }

}
