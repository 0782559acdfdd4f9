/*
 * Contract through which the fragment starts, refreshes, pages and empties a topic list.
 */
package com.netease.gacha.module.mytopic.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface MyTopicPresenter extends BaseView {

    public void start();

    public void refresh();

    public void loadMore();

    public boolean hasMore();

    public void clear();


}
