/*
 * Mutable holder pairing a circle id with a joined flag; both are set in the constructor and can
 * later be read or replaced through the accessors.
 */
package com.netease.gacha.module.circlemanage.model;

public class EventQuitCircle {
    private String circleID;
    private boolean isJoined;//该id对应的圈子是否被加入

    public EventQuitCircle(String circleID,boolean isJoined){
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
