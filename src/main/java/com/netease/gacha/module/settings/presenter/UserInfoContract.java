package com.netease.gacha.module.settings.presenter;

import android.view.View;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * User info page actions: save the intro, the sex and the location.
 */
public interface UserInfoContract extends View.OnClickListener, BaseView {
    void saveIntro(String intro);

    void saveSex(int sex);

    void saveLocation(String province, String city);
}
