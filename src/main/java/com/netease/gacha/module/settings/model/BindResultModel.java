/*
 * Holds one binding entry: a nickname, a bound flag and an openID, through plain accessors. The
 * flag is written by setIsBind, read by isBind, and stays false until set.
 */
package com.netease.gacha.module.settings.model;

/**
 * One third-party account binding (QQ, Weibo or WeChat) of the bindList answer.
 */
public class BindResultModel {
    private String nickName;
    private boolean isBind;
    private String openID;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isBind() {
        return isBind;
    }

    public void setIsBind(boolean isBind) {
        this.isBind = isBind;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }
}
