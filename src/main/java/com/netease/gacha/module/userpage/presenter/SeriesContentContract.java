package com.netease.gacha.module.userpage.presenter;

import android.view.View;

import com.netease.gacha.module.base.presenter.BaseView;
import com.netease.gacha.module.postdetail.model.SeriesContentModel;

/**
 * Click handling, binding a series model, and refreshing and paging its content.
 */
public interface SeriesContentContract extends View.OnClickListener, BaseView {

    void showContent();

    void bindSeries(SeriesContentModel model);

    void refresh();

    void loadMore();

}
