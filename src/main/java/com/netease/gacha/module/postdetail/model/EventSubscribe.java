/*
 * Event describing a follow or unfollow of a series: the series id, the new subscription state,
 * and whether the change came from a user page.
 */
package com.netease.gacha.module.postdetail.model;

/**
 *关注/取消关注系列
 *
 */
public class EventSubscribe {

    /**
     * Fields are package-private, so classes in this package can read them without the getters.
     */
    String serialID; //系列id
    boolean isSubscribed; //是否关注
    boolean isFromUserPage;

    /**
     * Leaves isFromUserPage at its default of false.
     */
    public EventSubscribe(String serialID, boolean isSubscribed) {
        this.serialID = serialID;
        this.isSubscribed = isSubscribed;
    }

    public EventSubscribe(String serialID, boolean isSubscribed, boolean isFromUserPage) {
        this.serialID = serialID;
        this.isSubscribed = isSubscribed;
        this.isFromUserPage = isFromUserPage;
    }

    public String getSerialID() {
        return serialID;
    }

    public void setSerialID(String serialID) {
        this.serialID = serialID;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public boolean isFromUserPage() {
        return isFromUserPage;
    }

    public void setIsFromUserPage(boolean isFromUserPage) {
        this.isFromUserPage = isFromUserPage;
    }
}
