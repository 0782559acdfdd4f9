/*
 * Declares the three user actions of the about screen, which AboutPresenter implements.
 */
package com.netease.gacha.module.settings.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface AboutContract extends BaseView {

	void sendFeedbackEmail();

	void openFollowPage();

	void openServiceProtocol();

}
