/*
 * Serves both as the series form the user fills in and as the server's answer for a created
 * series, so the same fields travel out and back. Accessors read and write fields directly;
 * seriesID stays null until set, and tagNames is returned as the stored list.
 */
package com.netease.gacha.module.publish.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A series being created or edited, and the created series as the server answers it.
 */
public class NewSeriesModel implements Serializable {

    private String seriesID;
    private String circleID;
    private String circleName;
    private String title;
    private String briefIntroduction;
    /**
     * Declared as ArrayList, so callers must pass that concrete type; changes to the list returned
     * by getTagNames show in this model.
     */
    private ArrayList<String> tagNames;
    private String imageId;
    private boolean isEnd;

    public String getSeriesID() {
        return seriesID;
    }

    public void setSeriesID(String seriesID) {
        this.seriesID = seriesID;
    }

    public String getCircleID() {
        return circleID;
    }

    public void setCircleID(String circleID) {
        this.circleID = circleID;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public void setBriefIntroduction(String briefIntroduction) {
        this.briefIntroduction = briefIntroduction;
    }

    public ArrayList<String> getTagNames() {
        return tagNames;
    }

    public void setTagNames(ArrayList<String> tagNames) {
        this.tagNames = tagNames;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public boolean isEnd() {
        return isEnd;
    }

    /**
     * Named setEnd here, while SeriesContentModel uses setIsEnd for its own flag, so the two
     * classes cannot share code that calls the setter by name.
     */
    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

}
