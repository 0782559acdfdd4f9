/*
 * Holds one int total, 0 until set; nothing here checks it against a list's length.
 */
package com.netease.gacha.module.userpage.model;

/**
 * Result of UserSerialCountRequest: how many series the user published.
 */
public class MySeriesCountModel {
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
