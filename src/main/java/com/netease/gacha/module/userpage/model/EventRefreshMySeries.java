/*
 * Wraps the id of the changed series, fixed at construction and read through getSeriesId.
 */
package com.netease.gacha.module.userpage.model;

/**
 * Posted when a series changed, so the series lists reload it.
 */
public class EventRefreshMySeries {
    private String seriesId;

    public EventRefreshMySeries(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesId() {
        return seriesId;
    }

}
