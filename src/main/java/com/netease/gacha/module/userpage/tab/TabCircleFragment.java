/*
 * Circle tab: it supplies a TabCirclePresenter as the presenter that the base fragment drives.
 */
package com.netease.gacha.module.userpage.tab;

import com.netease.gacha.module.userpage.tab.presenter.TabCirclePresenter;
import com.netease.gacha.module.userpage.tab.presenter.TabPresenter;

public class TabCircleFragment extends TabBaseFragment<TabPresenter> {

	@Override
	protected void initPresenter() {
		presenter = new TabCirclePresenter(this);
	}
}
