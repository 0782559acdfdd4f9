/*
 * Holds one of the user's series as listed in the series chooser: ids, title, circle, tags, and
 * the subtitles of the last and next chapter. Accessors are plain, with no checks, and references
 * stay null until set.
 */
package com.netease.gacha.module.publish.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One of my series in the series chooser.
 */
public class SeriesArticleModel implements Serializable {

    private String seriesID;
    private String title;
    /**
     * Spelled circleId here but circleID in NewSeriesModel and SeriesContentModel, so code copying
     * between them must map the names by hand.
     */
    private String circleId;
    private String circleName;
    private ArrayList<String> tagNames;
    /**
     * lastUpdateSubtitle and nextSubtitle are independent strings; nothing here derives one from
     * the other.
     */
    private String lastUpdateSubtitle;
    private String nextSubtitle;

    public String getSeriesID() {
        return seriesID;
    }

    public void setSeriesID(String seriesID) {
        this.seriesID = seriesID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public ArrayList<String> getTagNames() {
        return tagNames;
    }

    public void setTagNames(ArrayList<String> tagNames) {
        this.tagNames = tagNames;
    }

    public String getLastUpdateSubtitle() {
        return lastUpdateSubtitle;
    }

    public void setLastUpdateSubtitle(String lastUpdateSubtitle) {
        this.lastUpdateSubtitle = lastUpdateSubtitle;
    }

    public String getNextSubtitle() {
        return nextSubtitle;
    }

    public void setNextSubtitle(String nextSubtitle) {
        this.nextSubtitle = nextSubtitle;
    }

}
