package com.netease.gacha.module.userpage.model;

public class CopyRightModel {
    private String uid;
    /**
     * An int rather than a boolean, so any value given is kept; the encoding of its values is not
     * defined here.
     */
    private int watermarkEnabled;
    private int authorizedEnabled;
    /**
     * Kept as raw text, with no parsing or format check here.
     */
    private String lastEditTime;
    private String createTime;
    private int atFriendRemind;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getWatermarkEnabled() {
        return watermarkEnabled;
    }

    public void setWatermarkEnabled(int watermarkEnabled) {
        this.watermarkEnabled = watermarkEnabled;
    }

    public int getAuthorizedEnabled() {
        return authorizedEnabled;
    }

    public void setAuthorizedEnabled(int authorizedEnabled) {
        this.authorizedEnabled = authorizedEnabled;
    }

    public String getLastEditTime() {
        return lastEditTime;
    }

    public void setLastEditTime(String lastEditTime) {
        this.lastEditTime = lastEditTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getAtFriendRemind() {
        return atFriendRemind;
    }

    public void setAtFriendRemind(int atFriendRemind) {
        this.atFriendRemind = atFriendRemind;
    }
}
