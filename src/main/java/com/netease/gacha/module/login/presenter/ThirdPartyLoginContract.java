package com.netease.gacha.module.login.presenter;

import android.view.View;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * Password actions after phone verification: register a new account or reset the password. The
 * implementer also handles touch events.
 */
public interface ThirdPartyLoginContract extends View.OnTouchListener, BaseView {
    void registerAccount(String phone, String sessionKey, String password);

    void resetPassword(String phone, String sessionKey, String password);
}
