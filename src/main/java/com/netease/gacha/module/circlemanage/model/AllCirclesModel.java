/*
 * Bean for the full circle list; the array is stored and returned as the same reference, with no
 * copy.
 */
package com.netease.gacha.module.circlemanage.model;

import com.netease.gacha.model.CircleModel;

/**
 * Result of AllCirclesRequest: every circle, and the server time of the list.
 */
public class AllCirclesModel {
    private CircleModel[] circles;
    /**
     * A long kept exactly as received; it reads 0 until set.
     */
    private long timestamp;

    public CircleModel[] getCircles() {
        return circles;
    }

    public void setCircles(CircleModel[] circles) {
        this.circles = circles;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
