/*
 * Actions the chat screen calls on its presenter, implemented by LetterChatPresenter;
 * loadInitialData must run first, since it creates the store and adapter the others use.
 */
package com.netease.gacha.module.message.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * A private chat with one user: the stored letters page by page, sending, and reading.
 */
public interface LetterChatContract extends BaseView {
    void loadInitialData();

    void loadMore();

    void sendLetter(String content);

    void markRead();
}
