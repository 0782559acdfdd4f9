/*
 * Mobile login actions: request a code, log in with a mobile number and code, and validate the
 * mobile and password; clicks also come here.
 */
package com.netease.gacha.module.login.presenter;

import android.view.View;

import com.netease.gacha.module.base.presenter.BaseView;

public interface MobileLoginContract extends View.OnClickListener ,BaseView{
    void requestCode(String mobile);
    void login(String mobile,String code);
    boolean isValidMobile(String mobile);
    boolean isValidPassword(String password);
}
