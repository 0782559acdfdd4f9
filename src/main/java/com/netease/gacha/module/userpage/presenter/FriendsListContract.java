package com.netease.gacha.module.userpage.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * Display states that a friends list switches between while it loads.
 */
public interface FriendsListContract extends BaseView{
    void showLoading();
    void hideLoading();
    void showEmpty();
    void showError();
}
