/*
 * Holds a post's rank-list placement as one int type, one string mark and one int mc, read and
 * written directly through accessors; the ints are 0 and mark is null until set.
 */
package com.netease.gacha.module.postdetail.model;

import java.io.Serializable;

/**
 * The rank list place of a post: list type, list mark (period) and place.
 */
public class RankInfoModel implements Serializable {

    private int type;
    private String mark;
    private int mc;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public int getMc() {
        return mc;
    }

    public void setMc(int mc) {
        this.mc = mc;
    }

}
