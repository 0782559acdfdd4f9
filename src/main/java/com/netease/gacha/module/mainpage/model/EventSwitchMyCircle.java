/*
 * Holds a circle id, which is null until set, and a main-page flag, which defaults to false. Both
 * are exposed only through plain getters and setters.
 */
package com.netease.gacha.module.mainpage.model;

/**
 * 我的圈切换和刷新
 */
public class EventSwitchMyCircle {

    String circleId;
    boolean isMainPage = false;

    public boolean isMainPage() {
        return isMainPage;
    }

    public void setIsMainPage(boolean isMainPage) {
        this.isMainPage = isMainPage;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }
}
