/*
 * Carries a single scrolling flag, set at construction and changeable later through setScrolling.
 */
package com.netease.gacha.module.userpage.model;

/**
 * 滚动事件
 */
public class EventScrollingModel {

    private boolean isScrolling;


    public EventScrollingModel(boolean isScrolling){
        this.isScrolling = isScrolling;
    }

    public boolean isScrolling() {
        return isScrolling;
    }

    public void setScrolling(boolean scrolling) {
        isScrolling = scrolling;
    }
}
