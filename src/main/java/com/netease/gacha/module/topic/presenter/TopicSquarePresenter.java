/*
 * Declares only loadData; TopicSquarePresenterImpl implements it, though it extends BaseView.
 */
package com.netease.gacha.module.topic.presenter;

import com.netease.gacha.module.base.mvp.BaseView;

public interface TopicSquarePresenter extends BaseView {

    void loadData(boolean isRefresh);

}
