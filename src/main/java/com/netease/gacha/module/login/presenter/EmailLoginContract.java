/*
 * Email login actions: log in with an account and password, and check whether an account is valid.
 */
package com.netease.gacha.module.login.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface EmailLoginContract extends BaseView{
    void login(String account , String password);
    boolean isValidAccount(String account);
}
