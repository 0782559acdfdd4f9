package com.netease.gacha.module.settings.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * Watermark and authorization switches, plus the authorization policy text.
 */
public interface CopyRightContract extends BaseView {
	void setAuthorizedEnabled(int enabled);
	void setWatermarkEnabled(int enabled);
	void loadCopyRightText();
	void reloadCopyRightSettings();
}
