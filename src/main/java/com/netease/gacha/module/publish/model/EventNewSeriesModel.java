/*
 * Carries one edit flag fixed in the constructor; there is no setter, so receivers cannot alter
 * it.
 */
package com.netease.gacha.module.publish.model;

/**
 * Posted when a series was created or edited.
 */
public class EventNewSeriesModel {

    private boolean isEdit;

    public EventNewSeriesModel(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public boolean isEdit() {
        return isEdit;
    }

}
