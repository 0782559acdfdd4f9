/*
 * Carries one SeriesContentModel that is fixed at construction, with no setter.
 */
package com.netease.gacha.module.userpage.model;

import com.netease.gacha.module.postdetail.model.SeriesContentModel;

public class LocaleDeleteRefreshEvent {

    private SeriesContentModel seriesContentModel;

    public LocaleDeleteRefreshEvent(SeriesContentModel seriesContentModel) {
        this.seriesContentModel = seriesContentModel;
    }

    /**
     * Despite its name, returns the SeriesContentModel that was given to the constructor.
     */
    public SeriesContentModel getCirclePostModel() {
        return seriesContentModel;
    }
}
