/*
 * Post tab: it builds a PostTabPresenter with the "other" flag read from its arguments, which is
 * false when that key is absent.
 */
package com.netease.gacha.module.userpage.tab;

import com.netease.gacha.module.userpage.tab.presenter.PostTabPresenter;
import com.netease.gacha.module.userpage.tab.presenter.TabPresenter;

public class TabPostFragment extends TabBaseFragment<TabPresenter> {
	
	@Override
	protected void initPresenter() {
		presenter = new PostTabPresenter(this, getArguments().getBoolean("other"));
	}
}
