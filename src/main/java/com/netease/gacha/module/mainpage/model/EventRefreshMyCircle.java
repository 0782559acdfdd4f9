/*
 * Holds a circle id. The constructor fills it from SessionCache.getCurrentCircleId() at the moment
 * of creation, so it records the current circle then, and setCircleId can replace it afterwards.
 */
package com.netease.gacha.module.mainpage.model;

import com.netease.gacha.application.SessionCache;

public class EventRefreshMyCircle {
    String circleId;

    public EventRefreshMyCircle() {
        this.circleId = SessionCache.getCurrentCircleId();
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }
}
