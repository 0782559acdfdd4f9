/*
 * Declares the presenter contract for the my-circle screen, which also acts as swipe-refresh and
 * click listener and exposes profile-header, load-more-state and post-loading calls.
 */
package com.netease.gacha.module.mycircles.presenter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.base.presenter.BasePresenterContract;

public interface IMyCirclePresenter extends SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BasePresenterContract {

    void addProfileHeader(CircleModel model);

    boolean isLoadingMore();

    void loadCirclePosts(String circleId, int count, MyCirclePresenter.LoadCallback callback);

    void refreshPosts();
}
