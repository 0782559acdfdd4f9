/*
 * Plain holder for a user id, a circle id and a list of SeriesArticleModel entries, with one
 * getter and setter per field.
 */
package com.netease.gacha.module.publish.article.model;

import java.util.List;

public class SeriesArticlesModel {
   private String uid;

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

    public List<SeriesArticleModel> getSeries() {
        return series;
    }

    public void setSeries(List<SeriesArticleModel> series) {
        this.series = series;
    }

    /**
     * Declared after the accessors; like uid, these stay null until their setters are called.
     */
    private String circleID;
    private List<SeriesArticleModel> series;

}
