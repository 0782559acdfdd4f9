/*
 * Holds two arrays of friend details, a recent list and a full list, with plain accessors; each
 * array is null until it is set.
 */
package com.netease.gacha.module.publish.model;

public class FriendsModel {

    private FriendDetailModel[]recentList;
    private  FriendDetailModel[]list;

    public FriendDetailModel[] getRecentList() {
        return recentList;
    }

    public void setRecentList(FriendDetailModel[] recentList) {
        this.recentList = recentList;
    }

    public FriendDetailModel[] getList() {
        return list;
    }

    public void setList(FriendDetailModel[] list) {
        this.list = list;
    }
}
