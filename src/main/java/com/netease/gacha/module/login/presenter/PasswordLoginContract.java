/*
 * Password login actions: request a verification code for a mobile number and validate that
 * number; it also handles clicks and editor actions.
 */
package com.netease.gacha.module.login.presenter;

import android.view.View;
import android.widget.TextView;

import com.netease.gacha.module.base.presenter.BaseView;

public interface PasswordLoginContract extends View.OnClickListener, TextView.OnEditorActionListener,BaseView {
    void requestVerificationCode(String mobile);
    boolean isValidMobile(String mobile);
}
