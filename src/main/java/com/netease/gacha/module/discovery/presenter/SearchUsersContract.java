package com.netease.gacha.module.discovery.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * User search contract: init, paged keyword search, next page and clearing items.
 */
public interface SearchUsersContract extends BaseView {

    void init();

    void searchUsers(String keyword, int page, int pageSize, int type, int miniID);

    void loadNextPage();

    void clearItems();
}
