/*
 * Series actions for a post's info area: load content and the catalog, continue, subscribe, and
 * edit within a circle.
 */
package com.netease.gacha.module.postdetail.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

import java.util.List;

public interface PostInfoView extends BaseView {
    void loadContent(String seriesId);
    void continueSeries(String circleId, List<String> tagNames);
    void setSubscribed(String seriesId, boolean subscribed);
    void loadCatalog(String seriesId);
    void editSeries(String circleId);
}
