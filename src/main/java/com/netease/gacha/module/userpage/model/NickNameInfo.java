/*
 * Holds one uid string, null until setUid runs, so a caller must handle an unfilled result.
 */
package com.netease.gacha.module.userpage.model;

/**
 * Result of NickNameInfoRequest: the user that holds a nickname.
 */
public class NickNameInfo {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
