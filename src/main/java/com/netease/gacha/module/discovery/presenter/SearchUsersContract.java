/*
 * User search contract: set-up, search with circle and user offsets and counts, next page,
 * clearing items.
 */
package com.netease.gacha.module.discovery.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface SearchUsersContract extends BaseView {

    void init();

    void searchUsers(String keyword, int circlesOffset, int circlesCount, int usersOffset, int usersCount);

    void loadNextPage();

    void clearItems();
}
