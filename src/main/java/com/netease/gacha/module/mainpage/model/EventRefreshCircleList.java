/*
 * Holds a single force-refresh flag. It stays false until setIsForceRefreshCircleList is called
 * with true.
 */
package com.netease.gacha.module.mainpage.model;

public class EventRefreshCircleList {
    private boolean isForceRefreshCircleList;

    public boolean isForceRefreshCircleList() {
        return isForceRefreshCircleList;
    }

    public void setIsForceRefreshCircleList(boolean isForceRefreshCircleList) {
        this.isForceRefreshCircleList = isForceRefreshCircleList;
    }
}
