/*
 * Fragment counterpart of the action-bar frame. onCreateView inflates the same navigation layout,
 * keeps the host activity as context, finds the loading and error views and always adds a
 * NavigationBar. Unlike the activity, it gives the bar no back handler, and setContentView
 * replaces the content area instead of filling it. The loading and error helpers mirror the
 * activity's and null-check before use.
 */
package com.netease.gacha.module.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.view.navigationbar.NavigationBar;
import com.netease.gacha.common.widget.CommonNetErrorView;
import com.netease.gacha.common.widget.LoadingView;
import com.netease.gacha.module.base.mvp.BaseView;

public abstract class BaseActionBarFragment<T extends BaseView> extends BaseFragment<T> {

    protected FrameLayout rootView;
    protected ViewGroup navigationBarContainer;
    protected NavigationBar navigationBar;
    protected FrameLayout contentView;
    protected Context context;
    protected LoadingView loadingView;
    protected CommonNetErrorView netErrorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the layout root's own layout parameters are not applied;
        // the container argument only reaches super.
        rootView = (FrameLayout) inflater.inflate(R.layout.activity_with_navigation, null);
        // Must be set before initNavigationBar, which needs it to construct the bar.
        context = getActivity();
        loadingView = (LoadingView) rootView.findViewById(R.id.ui_loading_view);
        netErrorView = (CommonNetErrorView) rootView.findViewById(R.id.comm_net_error_view);
        initNavigationBar();
        initContentView();
        return rootView;
    }

    private void initNavigationBar() {
        navigationBarContainer = (FrameLayout) rootView.findViewById(R.id.navigation_bar_container);
        navigationBar = new NavigationBar(context);
        navigationBarContainer.addView(navigationBar);
        navigationBar.setSepLineVisible(true);
    }

    private void initContentView() {
        contentView = (FrameLayout) rootView.findViewById(R.id.content_view);
    }

    protected void setContentView(View view) {
        // The first call removes the content_view frame and makes rootView the contentView, so
        // later calls skip the removal. Each view is added at index 0, beneath the children
        // already present, which FrameLayout draws over it.
        if (this.contentView != rootView) {
            rootView.removeView(contentView);
            contentView = rootView;
        }
        rootView.addView(view, 0);
    }

    protected void showLoading() {
        if (loadingView != null) {
            loadingView.show();
        }
    }

    protected void setNetErrorClickListener(CommonNetErrorView.RetryListener l) {
        if (netErrorView != null && netErrorView.getClickLoadListener() == null) {
            netErrorView.setClickLoadListener(l);
        }
    }

    protected void hideLoading() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    protected void showNetError() {
        if (netErrorView != null) {
            netErrorView.setErrorShown(true);
            netErrorView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideNetError() {
        if (netErrorView != null) {
            netErrorView.setErrorShown(false);
            netErrorView.setVisibility(View.GONE);
        }
    }
}
