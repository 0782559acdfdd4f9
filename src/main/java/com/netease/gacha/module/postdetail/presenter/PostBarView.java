/*
 * A post bar that is also a click listener: it shows and loads users, reports loading, and pages
 * onward.
 */
package com.netease.gacha.module.postdetail.presenter;

import android.view.View;

import com.netease.gacha.module.base.presenter.BaseView;

public interface PostBarView extends View.OnClickListener ,BaseView{
    void showUsers();
    void loadUsers(boolean reload);
    boolean isLoading();
    void requestNextPage();
}
