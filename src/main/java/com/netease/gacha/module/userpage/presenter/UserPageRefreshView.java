package com.netease.gacha.module.userpage.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * Adds refreshView to the user page info contract.
 */
public interface UserPageRefreshView extends BaseView,UserPageInfoContract{
    void refreshView();
}
