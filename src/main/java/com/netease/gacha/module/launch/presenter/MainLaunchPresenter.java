/*
 * Lets the launch screen ask whether to divert to the invitation screen.
 */
package com.netease.gacha.module.launch.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface MainLaunchPresenter extends BaseView {
    boolean shouldShowInvitation();
}
