/*
 * Presenter contract for the circle-picking step: loading recommended circles and handling clicks.
 */
package com.netease.gacha.module.firstin.presenter;

import android.view.View;

import com.netease.gacha.module.base.presenter.BaseView;

public interface PickCircleHandler extends BaseView, View.OnClickListener {

    void fetchRecommendedCircles();
}
