/*
 * Holds the same five fields as FanModel without the isNew flag, each a plain property with no
 * checks, so any field may be null or 0.
 */
package com.netease.gacha.module.userpage.model;

import java.io.Serializable;

/**
 * A user in a follow list: id, nickname, avatar, signature and the follow state
 * (interestState) between the user and the one who reads the list.
 */
public class FocusModel implements Serializable {
    /**
     * No serialVersionUID is declared, so Java computes one from the class's details; changing the
     * fields can make copies serialized earlier fail to read back.
     */
    private String uid;
    private String nickName;
    private String avatarID;
    private String signature;
    /**
     * interestState is 0 until set; its values are not defined in this class, so any int is kept.
     */
    private int interestState;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarID() {
        return avatarID;
    }

    public void setAvatarID(String avatarID) {
        this.avatarID = avatarID;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getInterestState() {
        return interestState;
    }

    public void setInterestState(int interestState) {
        this.interestState = interestState;
    }

}
