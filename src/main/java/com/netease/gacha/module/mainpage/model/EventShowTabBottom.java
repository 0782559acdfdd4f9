/*
 * Immutable one-flag event: the visibility choice is fixed in the constructor and subscribers read
 * it through isShow.
 */
package com.netease.gacha.module.mainpage.model;

/**
 * Asks the main page to show (true) or hide (false) its bottom tab bar, e.g. while a full-screen
 * search is open over the discovery tab.
 */
public class EventShowTabBottom {

    private boolean show;

    public EventShowTabBottom(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
