/*
 * Contract the tab fragments use to drive a presenter: refresh and loadMore report through
 * LoadCallback, and setUserInfo must come before refresh.
 */
package com.netease.gacha.module.userpage.tab.presenter;

import com.netease.gacha.model.ModifyUserInfoModel;
import com.netease.gacha.module.base.mvp.BaseView;

public interface TabPresenter extends BaseView {

    void refresh(TabBasePresenter.LoadCallback callback);

    void loadMore(TabBasePresenter.LoadCallback callback);

    void setUserInfo(ModifyUserInfoModel userInfo);

    int getItemCount();
}
