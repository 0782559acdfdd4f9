/*
 * Holds a list of circle ids, a fallback current circle id and a refresh flag; each is read and
 * written only through plain accessors.
 */
package com.netease.gacha.module.mainpage.model;

import java.util.List;

public class EventExitCircles {
    /**
     * Has no initializer, so this stays null until setCircleIds is called.
     */
    List<String> circleIds;
    String defaultCurrentCircleId;
    /**
     * Defaults to false until setShouldRefresh is called.
     */
    private boolean shouldRefresh;

    public List<String> getCircleIds() {
        return circleIds;
    }

    public String getDefaultCurrentCircleId() {
        return defaultCurrentCircleId;
    }

    public void setCircleIds(List<String> circleIds) {
        this.circleIds = circleIds;
    }

    public void setDefaultCurrentCircleId(String defaultCurrentCircleId) {
        this.defaultCurrentCircleId = defaultCurrentCircleId;
    }

    public boolean isShouldRefresh() {
        return shouldRefresh;
    }

    public void setShouldRefresh(boolean shouldRefresh) {
        this.shouldRefresh = shouldRefresh;
    }
}
