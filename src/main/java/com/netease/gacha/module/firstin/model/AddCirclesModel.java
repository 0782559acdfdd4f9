/*
 * Holds a user id and the circle ids sent for it; PickCirclePresenter fills a fresh instance after
 * an add-circles request succeeds.
 */
package com.netease.gacha.module.firstin.model;

public class AddCirclesModel {
    private String uid;
    private String[] circleIds;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCircleIds(String[] circleIds) {
        this.circleIds = circleIds;
    }

    public String getUid() {
        return uid;
    }

    public String[] getCircleIds() {
        return circleIds;
    }
}
