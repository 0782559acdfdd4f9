/*
 * Actions shared by the message list screens; MsgLetterSubPresenter implements it for letters and
 * leaves loadMore empty, since its list has no further page.
 */
package com.netease.gacha.module.message.presenter;

import android.view.View;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * Shared by the comment, like, letter and notice lists: load the first page, reload, and page on.
 * The presenter is also the back button's click listener.
 */
public interface MsgLetterContract extends View.OnClickListener, BaseView {
    void loadInitialData();

    void refresh();

    void loadMore();
}
