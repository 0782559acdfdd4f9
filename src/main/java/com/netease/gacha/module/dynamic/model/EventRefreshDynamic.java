/*
 * Event object carrying one delay flag, set in the constructor and changeable through setIsDelay.
 */
package com.netease.gacha.module.dynamic.model;

public class EventRefreshDynamic {
    private boolean isDelay;

    public EventRefreshDynamic(boolean isDelay) {
        this.isDelay = isDelay;
    }

    public boolean isDelay() {
        return isDelay;
    }

    public void setIsDelay(boolean isDelay) {
        this.isDelay = isDelay;
    }
}
