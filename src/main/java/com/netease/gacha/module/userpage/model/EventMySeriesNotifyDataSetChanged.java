/*
 * Carries a series id and two flags, end and delete. delete can only be set through the
 * constructor, while seriesID and end have setters. The no-argument constructor leaves delete and
 * end false and seriesID null, so a receiver must read all three.
 */
package com.netease.gacha.module.userpage.model;

/**
 * Posted when a series was deleted or marked ended or ongoing.
 */
public class EventMySeriesNotifyDataSetChanged {
    private String seriesID;
    private boolean end;
    private boolean delete;

    public EventMySeriesNotifyDataSetChanged() {
    }

    public EventMySeriesNotifyDataSetChanged(boolean delete) {
        this.delete = delete;
    }

    public String getSeriesID() {
        return seriesID;
    }

    public void setSeriesID(String seriesID) {
        this.seriesID = seriesID;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public boolean isDelete() {
        return delete;
    }

}
