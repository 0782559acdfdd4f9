/*
 * Holds one int height, fixed in the constructor and never changed, since there is no setter.
 */
package com.netease.gacha.module.userpage.model;

/**
 * An empty row of a list, height in dp.
 */
public class ContentSpacerModel {
    private int height;

    public ContentSpacerModel(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

}
