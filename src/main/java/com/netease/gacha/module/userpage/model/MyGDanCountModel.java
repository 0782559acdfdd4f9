/*
 * Holds one int count, 0 until setCount is called, with no check on its sign.
 */
package com.netease.gacha.module.userpage.model;

/**
 * A count of G-lists shown in a list header.
 */
public class MyGDanCountModel {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
