/*
 * Actions the messages tab calls on its presenter, implemented by MsgFragmentPresenter;
 * loadUnreadCounts must come first, since it creates the adapter that refresh needs.
 */
package com.netease.gacha.module.message.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * The messages tab: the four message-type rows with their unread counts, then the letter sessions.
 */
public interface MsgCountPresenter extends BaseView {
    void loadUnreadCounts();

    void markAllRead();

    boolean hasMore();

    void loadMore();

    void setUnreadCounts(int[] counts);

    void refresh();
}
