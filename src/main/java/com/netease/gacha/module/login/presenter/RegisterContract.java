package com.netease.gacha.module.login.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * Captcha actions: request a code for a phone, and check the code entered for it.
 */
public interface RegisterContract extends BaseView{
    void requestCaptcha(String phone);

    void checkCaptcha(String phone,String verificationCode);
}
