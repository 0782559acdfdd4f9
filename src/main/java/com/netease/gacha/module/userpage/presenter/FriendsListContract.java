package com.netease.gacha.module.userpage.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * The G-list pages' presenter calls: showError sets up the adapter, showLoading loads the count
 * and first page, showEmpty refreshes them and hideLoading loads the next page.
 */
public interface FriendsListContract extends BaseView{
    void showLoading();
    void hideLoading();
    void showEmpty();
    void showError();
}
