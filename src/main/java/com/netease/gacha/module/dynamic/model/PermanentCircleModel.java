/*
 * Pairs a circle id with an int visit count, stored through plain getters and setters.
 */
package com.netease.gacha.module.dynamic.model;

public class PermanentCircleModel {

    private String circleID;
    private int visitCount;

    public String getCircleID() {
        return circleID;
    }

    public void setCircleID(String circleID) {
        this.circleID = circleID;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

}
