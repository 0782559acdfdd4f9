/*
 * Abstract base for tab fragments that stores the scroll listener given by SlidingTabAdapter and
 * provides an empty scroll callback that subclasses may override.
 */
package com.netease.gacha.module.userpage.activity;

import android.support.v7.widget.RecyclerView;

import com.netease.gacha.module.base.activity.BaseFragment;
import com.netease.gacha.module.userpage.tab.presenter.TabPresenter;

/**
 * The type parameter T is declared but the superclass is bound to TabPresenter directly.
 */
public abstract class ScrollTabHolderFragment<T extends TabPresenter> extends BaseFragment<TabPresenter> implements UserPageScrollListener {

    protected UserPageScrollListener scrollTabHolder;

    public void setScrollTabHolder(UserPageScrollListener scrollTabHolder) {
        this.scrollTabHolder = scrollTabHolder;
    }

    @Override
    public void onRecyclerScrolled(RecyclerView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {

    }
}
