/*
 * Declares the account binding screen's actions: loading the bind states and handling a tap on the
 * Weibo, QQ and WeChat rows.
 */
package com.netease.gacha.module.settings.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface BindAccountContract extends BaseView {

    void loadBindList();

    void onWeiboClick();

    void onQqClick();

    void onWeixinClick();

}
