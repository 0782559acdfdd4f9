package com.netease.gacha.module.discovery.presenter;

import android.view.View;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * List presenter contract: clicks, the loading state, refresh and first set-up.
 */
public interface DiscoveryCardActions extends View.OnClickListener, BaseView {
    boolean isLoading();

    void refresh();

    void initData();
}
