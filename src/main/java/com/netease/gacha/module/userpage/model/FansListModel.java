/*
 * Pairs one page of fans with fansCount; the count is stored on its own, not derived from the
 * list, so it can differ from fans.size().
 */
package com.netease.gacha.module.userpage.model;

import java.io.Serializable;
import java.util.List;

/**
 * Result of the fans list request: one page of fans and the total count.
 */
public class FansListModel implements Serializable {
    private List<FanModel> fans;
    private int fansCount;

    public List<FanModel> getFans() {
        return fans;
    }

    /**
     * Keeps the caller's list, not a copy.
     */
    public void setFans(List<FanModel> fans) {
        this.fans = fans;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

}
