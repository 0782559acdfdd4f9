package com.netease.gacha.module.settings.presenter;

import android.view.View;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * User info page actions: show text, a length count, and name/value pairs.
 */
public interface UserInfoContract extends View.OnClickListener, BaseView {
    void showText(String nickname);

    void showCount(int length);

    void showNamedValue(String name, String value);
}
