/*
 * Bean for one user search hit: id, nickname and avatar id, plus two int counters that read 0 when
 * unset. All accessors are plain and do no checks.
 */
package com.netease.gacha.model;

import java.io.Serializable;

/**
 * A user in the search results, with the number of posts and of likes received.
 */
public class SearchUserInfoModel implements Serializable {
    private String uid;
    private String nickname;
    private String avatarID;
    private int postCount;
    /**
     * The field itself is named getSupportCount, which is why its getter reads getGetSupportCount;
     * it holds a number, not a method.
     */
    private int getSupportCount;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarID() {
        return avatarID;
    }

    public void setAvatarID(String avatarID) {
        this.avatarID = avatarID;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public int getGetSupportCount() {
        return getSupportCount;
    }

    public void setGetSupportCount(int getSupportCount) {
        this.getSupportCount = getSupportCount;
    }
}
