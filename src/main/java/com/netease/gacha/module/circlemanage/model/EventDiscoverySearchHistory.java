/*
 * Mutable event built with setters. The type defaults to 0, so an event that never gets setType is
 * taken as applying its entry.
 */
package com.netease.gacha.module.circlemanage.model;

import com.netease.gacha.module.discovery.model.DiscoverySearchHistoryModel;

/**
 * A tap on the discovery search history: type 0 applies an entry, 1 deletes it, 2 clears.
 */
public class EventDiscoverySearchHistory {
    /**
     * A plain int; values outside 0-2 are not rejected here.
     */
    private int type;
    private DiscoverySearchHistoryModel searchHistoryModel;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DiscoverySearchHistoryModel getSearchHistoryModel() {
        return searchHistoryModel;
    }

    public void setSearchHistoryModel(DiscoverySearchHistoryModel searchHistoryModel) {
        this.searchHistoryModel = searchHistoryModel;
    }

}
