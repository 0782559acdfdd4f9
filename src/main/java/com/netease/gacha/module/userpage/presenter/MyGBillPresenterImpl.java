/*
 * Passes the MyGBillActivity to BasePresenter and adds no state or methods of its own; whatever
 * BasePresenter does with the view is all it does.
 */
package com.netease.gacha.module.userpage.presenter;

import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.userpage.activity.MyGBillActivity;

/**
 * Presenter of the My G-lists screen. The two pages (created and followed lists) load through
 * their own presenters, so this one only follows the screen's lifecycle.
 */
public class MyGBillPresenterImpl extends BasePresenter<MyGBillActivity> implements FansListView {

    public MyGBillPresenterImpl(MyGBillActivity view) {
        super(view);
    }
}
