/*
 * Base activity that wraps each screen in a shared frame holding a navigation bar, a content area,
 * a loading view and a network error view. onCreate installs the frame, runs the BaseActivity
 * lifecycle, then looks up the views and builds the bar when needNavigation is true. The
 * overridden setContentView methods place subclass layouts inside the content area, so subclasses
 * call them only after this class's onCreate has run. The other helpers null-check their views
 * before changing them.
 */
package com.netease.gacha.module.base.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.view.navigationbar.NavigationBar;
import com.netease.gacha.common.widget.CommonNetErrorView;
import com.netease.gacha.common.widget.LoadingView;
import com.netease.gacha.module.base.mvp.BaseView;

public abstract class BaseActionBarActivity<T extends BaseView> extends BaseActivity<T> {

    protected FrameLayout navigationBarContainer;
    protected NavigationBar navigationBar;
    protected FrameLayout contentView;
    protected LoadingView loadingView;
    protected CommonNetErrorView netErrorView;
    protected boolean navigationVisible = true;

    /**
     * Read only in initNavigationBar during onCreate, so it must be set before super.onCreate to
     * take effect.
     */
    private boolean needNavigation = true;

    public void setNeedNavigation(boolean needNavigation) {
        this.needNavigation = needNavigation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Uses the superclass version because this class's override inflates into contentView,
        // which is still null here. The frame therefore exists while the presenter's onCreate
        // runs, but the view fields are not assigned yet.
        super.setContentView(R.layout.activity_with_navigation);
        super.onCreate(savedInstanceState);
        initNavigationBar();
        initContentView();
    }


    public void setNaviBackBtnLsn(View.OnClickListener listener) {
        if (navigationBar != null) {
            navigationBar.setLeftButtonClick(listener);
        }
    }

    public void setNaviRightBtnTextLsn(int textId, View.OnClickListener listener) {
        // Acts only when textId is positive and listener is non-null, and sets the text and the
        // click handler together.
        if(textId>0&&listener!=null) {
            navigationBar.setRightText(textId);
            navigationBar.setRightButtonClick(listener);
        }
    }

    public void setNavigationBarBg(int resId) {
        if (navigationBar != null && resId > 0) {
            navigationBar.setBackgroundResource(resId);
        }
    }

    public void setSeqlineVisible(boolean visible) {
        if (navigationBar != null) {
            navigationBar.setSepLineVisible(visible);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // A non-positive id or a missing bar falls back to the framework title.
        if (navigationBar != null && titleId > 0) {
            navigationBar.setTitle(titleId);
        } else {
            super.setTitle(titleId);
        }
    }


    @Override
    public void setContentView(int layoutResID) {
        // Inflates and attaches into contentView, then binds ButterKnife against the whole
        // activity, so annotated fields resolve to views in the frame as well as in the new
        // layout.
        getLayoutInflater().inflate(layoutResID, contentView, true);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        contentView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void setNavigationBarVisible(boolean visible) {
        // Acts only when the state changes, and adjusts only contentView's top padding and the
        // flag, not the container's visibility. On hiding, the padding is the container's measured
        // height, e.g. 144 px, or the action_bar_height dimension if the container has not been
        // laid out yet.
        if (visible != navigationVisible) {
            if (visible) {
                contentView.setPadding(0, 0, 0, 0);
            } else {
                float height = ResourceUtil.getDimension(R.dimen.action_bar_height);
                if (navigationBarContainer.getHeight() > 0) {
                    height = navigationBarContainer.getHeight();
                }
                contentView.setPadding(0, (int) height, 0, 0);
            }
            navigationVisible = visible;
        }
    }

    private void initNavigationBar() {
        navigationBarContainer = (FrameLayout) findViewById(R.id.navigation_bar_container);
        loadingView = (LoadingView) findViewById(R.id.ui_loading_view);
        netErrorView = (CommonNetErrorView) findViewById(R.id.comm_net_error_view);
        if (needNavigation) {
            navigationBar = new NavigationBar(this);
            // The default back action finishes the activity; setNaviBackBtnLsn replaces it.
            navigationBar.setLeftButtonClick(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            navigationBar.setSepLineVisible(true);
            navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
            navigationBarContainer.addView(navigationBar);
        }
    }

    private void initContentView() {
        contentView = (FrameLayout) findViewById(R.id.content_view);
    }

    protected void showLoading() {
        if (loadingView!=null) {
            loadingView.show();
        }
    }

    protected void setNetErrorClickListener(CommonNetErrorView.RetryListener l) {
        // Only the first listener sticks; later calls are ignored while one is set.
        if (netErrorView!=null && netErrorView.getClickLoadListener()==null) {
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
