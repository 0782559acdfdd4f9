/*
 * Describes a section header row: an icon resource id, a title and the hasSper flag, which
 * TopicSquarePresenterImpl sets true for its recommended header and false for its all-topics one.
 */
package com.netease.gacha.module.topic.model;

public class TopicHeadTitleModel {

    private int resId;
    private String title;
    private boolean hasSper;

    public TopicHeadTitleModel(int resId, String title, boolean hasSper) {
        this.resId = resId;
        this.title = title;
        this.hasSper = hasSper;
    }

    /**
     * Leaves resId 0, title null and hasSper false until the setters run.
     */
    public TopicHeadTitleModel() {

    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isHasSper() {
        return hasSper;
    }

    public void setHasSper(boolean hasSper) {
        this.hasSper = hasSper;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
