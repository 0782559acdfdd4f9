package com.netease.gacha.module.userpage.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * Adds refreshView (the user centre's timed check for new fans) to the user page info contract.
 */
public interface UserPageRefreshView extends BaseView,UserPageInfoContract{
    void refreshView();

    void initUid();
}
