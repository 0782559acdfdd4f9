/*
 * Immutable event: both values are fixed in the constructor and only getters exist. Either value
 * may be null, since nothing checks them.
 */
package com.netease.gacha.module.circlemanage.model;

/**
 * Asks for a circle's page to be opened.
 */
public class EventCircleDetails {
    private String circleName;
    private String circleID;

    public EventCircleDetails(String circleName, String circleID) {
        this.circleName = circleName;
        this.circleID = circleID;
    }

    public String getCircleName() {
        return circleName;
    }

    public String getCircleID() {
        return circleID;
    }

}
