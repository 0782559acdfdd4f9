/*
 * Gives the base blank activity a LaunchFromBrowserPresenter bound to this activity and adds no
 * behaviour of its own.
 */
package com.netease.gacha.module.launch.activity;

import com.netease.gacha.module.base.activity.BaseBlankActivity;
import com.netease.gacha.module.launch.presenter.LaunchFromBrowserPresenter;

public class LaunchFromBrowserActivity extends BaseBlankActivity {

    @Override
    protected void initPresenter() {
        presenter = new LaunchFromBrowserPresenter(this);
    }
}
