/*
 * Search contract: view set-up, a paged circle, user and tag search, reloading history and hot
 * tags, and recording searched keywords.
 */
package com.netease.gacha.module.discovery.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface DiscoverySearchContract extends BaseView {
    void initView();

    void searchCircles(String keyWord, int circlePage, int circleSize, int userPage, int userSize, int tagsCount);

    void loadSearchData(boolean rememberPosition);

    void addSearchHistory(String keyWord, boolean fromHotTags);
}
