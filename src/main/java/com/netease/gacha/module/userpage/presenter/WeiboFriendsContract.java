/*
 * Click listener plus BaseView with attachAdapter, reloadList and loadMore calls;
 * WeiboFriendsListPresenter implements it.
 */
package com.netease.gacha.module.userpage.presenter;

import android.view.View;

import com.netease.gacha.module.base.presenter.BaseView;

public interface WeiboFriendsContract extends View.OnClickListener, BaseView {

    void attachAdapter();

    void reloadList();

    void loadMore();


}
