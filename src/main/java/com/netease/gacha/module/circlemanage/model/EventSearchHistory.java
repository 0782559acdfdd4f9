/*
 * Mutable event filled by setters. An unset type reads 0, the apply case, and the entry stays null
 * until set.
 */
package com.netease.gacha.module.circlemanage.model;

/**
 * A tap on the circle search history: type 0 applies an entry, 1 deletes it.
 */
public class EventSearchHistory {
    private int type;
    private SearchHistoryModel searchHistoryModel;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SearchHistoryModel getSearchHistoryModel() {
        return searchHistoryModel;
    }

    public void setSearchHistoryModel(SearchHistoryModel searchHistoryModel) {
        this.searchHistoryModel = searchHistoryModel;
    }

}
