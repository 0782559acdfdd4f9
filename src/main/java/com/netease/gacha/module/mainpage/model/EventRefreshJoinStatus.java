/*
 * Pairs a circle id with whether the user has joined that circle. The constructor supplies both
 * values, and the setters can replace them.
 */
package com.netease.gacha.module.mainpage.model;

public class EventRefreshJoinStatus {

    private String circleID;
    private boolean isJoined;

    /**
     * Neither argument is checked, so a null id is stored and returned unchanged.
     */
    public EventRefreshJoinStatus(String circleID, boolean isJoined){
        this.circleID = circleID;
        this.isJoined = isJoined;
    }

    public String getCircleID() {
        return circleID;
    }

    public void setCircleID(String circleID) {
        this.circleID = circleID;
    }

    public boolean isJoined() {
        return isJoined;
    }

    public void setIsJoined(boolean isJoined) {
        this.isJoined = isJoined;
    }
}
