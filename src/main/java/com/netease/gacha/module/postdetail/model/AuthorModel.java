/*
 * Serializable holder of a user id, a user name and a head picture, each a plain string field with
 * its own getter and setter and null until set.
 */
package com.netease.gacha.module.postdetail.model;

import java.io.Serializable;

/**
 * Author of a topic or follow-post as the topic detail answers it.
 */
public class AuthorModel implements Serializable {

    private String userid;
    private String username;
    private String headPic;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

}
