/*
 * Subscribe tab: it installs a SubscribeTabPresenter bound to this fragment, which the base class
 * then drives.
 */
package com.netease.gacha.module.userpage.tab;

import com.netease.gacha.module.userpage.tab.presenter.SubscribeTabPresenter;
import com.netease.gacha.module.userpage.tab.presenter.TabPresenter;

public class TabSubscribeFragment extends TabBaseFragment<TabPresenter> {

	@Override
	protected void initPresenter() {
		presenter = new SubscribeTabPresenter(this);
	}
}
