package com.netease.gacha.module.discovery.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * Search history view contract: reset, loading check and creating the list.
 */
public interface SearchHistoryContract extends BaseView {
    void reset();

    boolean isLoading();

    void initList();
}
