package com.netease.gacha.module.publish.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * Calls the series edit screen makes on its presenter: pick a cover, or delete the series.
 */
public interface ArticleView extends BaseView{
	void pickCover();
	void deleteSeries(String seriesId);
}
