/*
 * Circle post list view contract: an int item getter, refresh, a post update with a delete flag,
 * and data set-up.
 */
package com.netease.gacha.module.discovery.presenter;

import com.netease.gacha.module.base.presenter.BaseView;
import com.netease.gacha.module.mycircles.model.CirclePostModel;

public interface CirclePostListContract extends BaseView {

    int getItem();

    void refresh();

    void updateCirclePost(CirclePostModel model, boolean isDelete);

    void initData();

}
