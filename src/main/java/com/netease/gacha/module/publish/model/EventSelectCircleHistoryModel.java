/*
 * Carries the history keyword and the delete flag, both fixed in the constructor with no setters,
 * so a receiver tells search-again from delete by isDelete() alone.
 */
package com.netease.gacha.module.publish.model;

/**
 * A circle search history entry was clicked (search it again) or its delete icon (delete is true).
 */
public class EventSelectCircleHistoryModel {

    private String keyword;
    private boolean delete;

    public EventSelectCircleHistoryModel(String keyword, boolean delete) {
        this.keyword = keyword;
        this.delete = delete;
    }

    public String getKeyword() {
        return keyword;
    }

    public boolean isDelete() {
        return delete;
    }

}
