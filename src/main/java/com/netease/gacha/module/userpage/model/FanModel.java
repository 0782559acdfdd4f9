/*
 * Holds one fan's uid, nickname, avatar id, signature, an int interestState and the isNew flag,
 * each stored and returned as given.
 */
package com.netease.gacha.module.userpage.model;

import java.io.Serializable;

/**
 * A user in a fans list. isNew marks a fan who followed since the list was last read.
 */
public class FanModel implements Serializable {
    /**
     * No serialVersionUID is declared, so changing the fields can change the id Java computes, and
     * copies serialized earlier may stop reading back.
     */
    private String uid;
    private String nickName;
    private String avatarID;
    private String signature;
    /**
     * interestState is a raw int with no meaning fixed here; it is 0 until set.
     */
    private int interestState;
    /**
     * isNew defaults to false, so a fan whose flag was never filled shows as not new; its setter
     * is setIsNew and its getter isNew().
     */
    private boolean isNew;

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

    public boolean isNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

}
