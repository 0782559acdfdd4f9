/*
 * Plain data holder for an author: uid, avatar id and nickname strings plus an int interest state,
 * each with a getter and setter and no validation.
 */
package com.netease.gacha.module.userpage.model;

public class AuthorModel {
    private String uid;
    private String avatarID;
    private String nickname;
    /**
     * Defaults to 0 until set; no meaning for its values is defined here.
     */
    private int interestState;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatarID() {
        return avatarID;
    }

    public void setAvatarID(String avatarID) {
        this.avatarID = avatarID;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getInterestState() {
        return interestState;
    }

    public void setInterestState(int interestState) {
        this.interestState = interestState;
    }
}
