/*
 * Groups a user ID, a circle ID, a list of series entries and a hasMore flag as plain get/set
 * fields.
 */
package com.netease.gacha.module.publish.model;

import java.util.List;

public class SeriesArticlesModel {
    private String uid;
    private String circleID;
    private List<SeriesArticleModel> serials;
    /**
     * Defaults to false when the field is never set.
     */
    private boolean hasMore;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCircleID() {
        return circleID;
    }

    public void setCircleID(String circleID) {
        this.circleID = circleID;
    }

    public List<SeriesArticleModel> getSerials() {
        return serials;
    }

    public void setSerials(List<SeriesArticleModel> serials) {
        this.serials = serials;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
