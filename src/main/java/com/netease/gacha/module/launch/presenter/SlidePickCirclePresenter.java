/*
 * Lets the launch fragment request a load of recommended circles.
 */
package com.netease.gacha.module.launch.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface SlidePickCirclePresenter extends BaseView{
    void loadRecommendedCircles();
}
