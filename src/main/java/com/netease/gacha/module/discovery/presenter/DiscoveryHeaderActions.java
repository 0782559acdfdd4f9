package com.netease.gacha.module.discovery.presenter;

import android.view.View;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * Header view contract: clicks, refresh, load more, reload and page count.
 */
public interface DiscoveryHeaderActions extends View.OnClickListener, BaseView {

    void refresh();

    void loadMore();

    void reload();

    int getPageCount();
}
