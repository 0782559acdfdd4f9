/*
 * Declares the actions the all-circles screen asks its presenter to run: setup, circle search and
 * search history.
 */
package com.netease.gacha.module.circlemanage.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface AllCirclesContract extends BaseView {

    void init();

    void searchCircles(String filterStr);

    void addSearchHistory(String filterStr);

    void loadSearchHistory();

}
