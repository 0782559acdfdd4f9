/*
 * Declares the joined-circles screen's actions: loading with a completion listener, opening all
 * circles, plus item move and remove callbacks.
 */
package com.netease.gacha.module.circlemanage.presenter;

import com.netease.gacha.common.view.recycleview.itemtouchhelper.OnItemChangeListener;
import com.netease.gacha.module.base.presenter.BaseView;

public interface MyJoinedCircleContract extends OnItemChangeListener, BaseView {

    void loadCircles(MyJoinedCirclePresenter.LoadFinishListener listener);

    void openAllCircles();

}
