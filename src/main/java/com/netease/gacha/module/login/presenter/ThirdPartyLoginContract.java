package com.netease.gacha.module.login.presenter;

import android.view.View;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * Third-party sign-in actions. The implementer also handles touch events.
 */
public interface ThirdPartyLoginContract extends View.OnTouchListener, BaseView {
    void loginWithCredentials(String platformName, String mobile, String openId);

    void registerAccount(String platformName, String mobile, String openId);
}
