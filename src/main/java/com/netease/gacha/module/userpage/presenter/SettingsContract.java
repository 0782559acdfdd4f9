package com.netease.gacha.module.userpage.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * Set-up, first page, refresh and next page of the fans list, plus a flag for whether a load is
 * running.
 */
public interface SettingsContract extends BaseView{
    void setupAdapter();

    void loadMore();

    void loadData();

    void refresh();

    boolean isLoading();
}
