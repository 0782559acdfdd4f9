/*
 * Immutable event wrapping one DaDaListModel reference; the getter returns that same object, so
 * every receiver sees the same instance.
 */
package com.netease.gacha.module.discovery.model;

/**
 * The next page of recommended users, stored as given, including null.
 */
public class EventSwitchDaDaList {
    private DaDaListModel model ;

    public EventSwitchDaDaList(DaDaListModel model) {
        this.model = model;
    }

    public DaDaListModel getModel() {
        return model;
    }
}
