/*
 * Holds one int count, given at construction or later through setCount; the no-argument
 * constructor leaves it 0.
 */
package com.netease.gacha.module.userpage.model;

/**
 * Header row of the follow and fans lists: the count it shows.
 */
public class FocusOrFansListHeadModel {
    private int count;

    public FocusOrFansListHeadModel() {
    }

    public FocusOrFansListHeadModel(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
