/*
 * Callbacks linking tab lists to the profile header: list scroll reports go one way, header
 * position updates the other.
 */
package com.netease.gacha.module.userpage.activity;

import android.support.v7.widget.RecyclerView;

public interface UserPageScrollListener {

    void onScrollTopChanged(int scrollY);

    void onRecyclerScrolled(RecyclerView view, int dx, int dy, int firstVisibleItemPosition, int tabPosition);
}
