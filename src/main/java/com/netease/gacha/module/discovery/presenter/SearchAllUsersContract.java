/*
 * Contract for a full user search list: adapter binding, a search with circle and user paging,
 * next page, clearing items.
 */
package com.netease.gacha.module.discovery.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface SearchAllUsersContract extends BaseView {

    void bindAdapter();

    void searchUsers(String keyword, int circlesOffset, int circlesCount, int usersOffset, int usersCount);

    void loadNextPage();

    void clearItems();
}
