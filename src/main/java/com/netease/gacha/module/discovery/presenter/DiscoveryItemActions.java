package com.netease.gacha.module.discovery.presenter;

import android.view.View;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * Item view contract: clicks, refresh, reload, next page and page count.
 */
public interface DiscoveryItemActions extends View.OnClickListener, BaseView {

    void refresh();

    void reload();

    void loadNextPage();

    int getPageCount();
}
