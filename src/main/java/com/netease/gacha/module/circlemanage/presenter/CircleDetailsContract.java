/*
 * Declares the circle-details actions: loading one circle, and quitting or joining circles by id.
 */
package com.netease.gacha.module.circlemanage.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

import java.util.List;

public interface CircleDetailsContract extends BaseView {

    void loadCircleDetails(String circleId);

    void quitCircles(List<String> circleIds);

    void joinCircles(final String[] circleIds);

}
