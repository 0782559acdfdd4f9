package com.netease.gacha.module.discovery.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * Search history view contract: reset, loading check and hiding the loading state.
 */
public interface SearchHistoryContract extends BaseView {
    void reset();

    boolean isLoading();

    void hideLoading();
}
