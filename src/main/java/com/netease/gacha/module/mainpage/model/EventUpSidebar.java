/*
 * Immutable one-flag event: the drawer state is fixed in the constructor and subscribers read it
 * through isShow.
 */
package com.netease.gacha.module.mainpage.model;

/**
 * Posted by the main page when its left drawer (the circle list) opens (true) or closes (false).
 */
public class EventUpSidebar {

    private boolean show;

    public EventUpSidebar(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
