/*
 * Wraps a tab position fixed at construction; no range check is made, so the receiver must bound
 * it.
 */
package com.netease.gacha.module.userpage.model;

/**
 * Posted when the count shown in a tab title changes; position is the tab.
 */
public class TitleCountChangedEventModel {
    private int position;

    public TitleCountChangedEventModel(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

}
