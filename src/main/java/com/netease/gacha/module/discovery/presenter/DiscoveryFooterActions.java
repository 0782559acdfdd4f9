package com.netease.gacha.module.discovery.presenter;

import android.view.View;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * Footer view contract: clicks, refresh, reload, next page and request count.
 */
public interface DiscoveryFooterActions extends View.OnClickListener, BaseView {
    void refresh();

    void reload();

    void loadNextPage();

    int getRequestCount();
}
