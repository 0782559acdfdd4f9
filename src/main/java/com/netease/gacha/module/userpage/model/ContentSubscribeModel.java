/*
 * Uses the same row layout as the post rows, but for series: a line index with a left and an
 * optional right SeriesContentModel. is1Subscribe is set only by the single-item constructor.
 */
package com.netease.gacha.module.userpage.model;

import com.netease.gacha.module.postdetail.model.SeriesContentModel;

public class ContentSubscribeModel {
    boolean is1Subscribe = false;    //本行是否只有一个订阅
    int line;
    SeriesContentModel subscribeLeft = null;
    SeriesContentModel subscribeRight = null;

    /**
     * Two-item row: is1Subscribe stays false.
     */
    public ContentSubscribeModel(int line, SeriesContentModel subscribeLeft, SeriesContentModel subscribeRight) {
        this.line = line;
        this.subscribeLeft = subscribeLeft;
        this.subscribeRight = subscribeRight;
    }

    /**
     * One-item row: subscribeRight stays null and is1Subscribe is true, so check the flag before
     * reading the right item.
     */
    public ContentSubscribeModel(int line, SeriesContentModel subscribeLeft) {
        this.line = line;
        this.subscribeLeft = subscribeLeft;
        is1Subscribe = true;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public SeriesContentModel getSubscribeLeft() {
        return subscribeLeft;
    }

    public void setSubscribeLeft(SeriesContentModel subscribeLeft) {
        this.subscribeLeft = subscribeLeft;
    }

    public SeriesContentModel getSubscribeRight() {
        return subscribeRight;
    }

    /**
     * Setting the right item leaves is1Subscribe unchanged, so update the flag separately when
     * needed.
     */
    public void setSubscribeRight(SeriesContentModel subscribeRight) {
        this.subscribeRight = subscribeRight;
    }

    public boolean is1Subscribe() {
        return is1Subscribe;
    }

    public void setIs1Subscribe(boolean is1Subscribe) {
        this.is1Subscribe = is1Subscribe;
    }
}
