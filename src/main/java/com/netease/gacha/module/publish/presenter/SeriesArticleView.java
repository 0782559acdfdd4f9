/*
 * Contract for loading a circle's series list and for starting the creation of a new series.
 */
package com.netease.gacha.module.publish.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface SeriesArticleView extends BaseView {

    void loadArticles(String circleId, SeriesArticlePresenter.LoadCallback callback);

    void createSeries();

}
