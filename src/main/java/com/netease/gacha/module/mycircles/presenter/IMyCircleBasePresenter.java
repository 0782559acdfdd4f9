/*
 * Presenter contract that joins swipe-refresh, click listening and BaseView, and adds calls to
 * update a circle's subscription or status, ask about paging and emptiness, and load the circle
 * list.
 */
package com.netease.gacha.module.mycircles.presenter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.netease.gacha.module.base.presenter.BaseView;

public interface IMyCircleBasePresenter extends SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseView {
    void updateCircleSubscription(String id, int subs);
    void updateCircleStatus(String id, int status);
    boolean hasMoreData();
    boolean isCircleListEmpty();
    void loadCircleList();
}
