package com.netease.gacha.module.userpage.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * Lifecycle callbacks, plus a flag for whether a load is running.
 */
public interface SettingsContract extends BaseView{
    void onStart();

    void onStop();

    void onResume();

    void onPause();

    boolean isLoading();
}
