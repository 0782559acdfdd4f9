/*
 * Holds a friend's id, nickname, head picture, intro and index letter through plain accessors,
 * with no checks and no copying.
 */
package com.netease.gacha.module.publish.model;

import java.io.Serializable;

/**
 * A friend that can be @-mentioned; sortLetters is the A-Z index letter worked out locally.
 */
public class FriendDetailModel implements Serializable {

    private String uid;
    private String nickName;
    private String headPic;
    private String intro;
    /**
     * Never filled in by this class; it stays null until setSortLetters runs, so any grouping or
     * sort by letter must set it first.
     */
    private String sortLetters;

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

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

}
