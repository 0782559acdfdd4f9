package com.netease.gacha.module.userpage.presenter;

import android.view.View;

import com.netease.gacha.module.base.presenter.BaseView;
import com.netease.gacha.module.postdetail.model.SeriesContentModel;

/**
 * The subscriptions list's presenter calls: showContent loads the list, bindSeries removes a
 * series from it, refresh loads the next page and loadMore reloads the list.
 */
public interface SeriesContentContract extends View.OnClickListener, BaseView {

    void showContent();

    void bindSeries(SeriesContentModel model);

    void refresh();

    void loadMore();

}
