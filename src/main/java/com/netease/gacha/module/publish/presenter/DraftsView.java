/*
 * The single call through which the drafts screen asks its presenter to fill its list.
 */
package com.netease.gacha.module.publish.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface DraftsView extends BaseView {
	
	void loadDrafts();
}
