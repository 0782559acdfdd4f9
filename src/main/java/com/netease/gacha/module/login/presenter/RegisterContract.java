package com.netease.gacha.module.login.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * Registration outcomes: an error message, or a result URL with its account.
 */
public interface RegisterContract extends BaseView{
    void showError(String errorMsg);

    void showResult(String url,String account);
}
