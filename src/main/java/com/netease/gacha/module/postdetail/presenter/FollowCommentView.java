/*
 * Presenter contract for the follow-post list: it attaches the adapter, loads the first page and
 * loads more pages.
 */
package com.netease.gacha.module.postdetail.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface FollowCommentView extends BaseView {
    void attachAdapter();

    void loadPage(int type, String pid, int order);

    void loadMore();
}
