/*
 * Mutable holder pairing a circle id with a timestamp, filled through setters; nothing here checks
 * either value, and the id stays null until set.
 */
package com.netease.gacha.module.mainpage.model;

/**
 * One circle's id with the time its posts were last seen, as sent when asking which circles have
 * new posts.
 */
public class CircleStatusHeaderModel {

    private String circleID;
    /**
     * Stays 0 until set; this class fixes no unit for it.
     */
    private long timestamp;

    public String getCircleID() {
        return circleID;
    }

    public void setCircleID(String circleID) {
        this.circleID = circleID;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
