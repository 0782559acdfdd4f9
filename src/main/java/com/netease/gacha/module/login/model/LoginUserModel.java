/*
 * Bean for the logged-in user's uid, name and avatar image id.
 */
package com.netease.gacha.module.login.model;

/**
 * The logged-in user as the login answers carry it.
 */
public class LoginUserModel {
    private String uid;
    private String name;
    /**
     * Holds the avatar's image id, not the image data.
     */
    private String avatarId;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }
}
