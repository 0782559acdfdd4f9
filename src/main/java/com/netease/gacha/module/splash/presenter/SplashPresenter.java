/*
 * Contract the splash screen relies on: start fetching the splash configuration, and act on a
 * tapped splash image.
 */
package com.netease.gacha.module.splash.presenter;

import com.netease.gacha.module.base.presenter.BaseView;
import com.netease.gacha.module.splash.model.GetSpalshResultModel;

public interface SplashPresenter extends BaseView {

    void requestSplash();

    void handleSplashResult(GetSpalshResultModel model, boolean loggedin, boolean resumed);
}
