/*
 * Event carrying a circle id, which the constructor fills from SessionCache's current circle id;
 * the setter can replace it afterwards.
 */
package com.netease.gacha.module.mycircles.model;

import com.netease.gacha.application.SessionCache;

public class EventScrollRefreshMyCircle {
    String circleId;

    public EventScrollRefreshMyCircle(){
        circleId = SessionCache.getCurrentCircleId();
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }
}
