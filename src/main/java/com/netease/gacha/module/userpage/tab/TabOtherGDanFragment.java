/*
 * Tab whose presenter is a TabOtherGDanPresenter bound to this fragment.
 */
package com.netease.gacha.module.userpage.tab;

import com.netease.gacha.module.userpage.tab.presenter.TabOtherGDanPresenter;

public class TabOtherGDanFragment extends TabBaseFragment {

	@Override
	protected void initPresenter() {
		presenter = new TabOtherGDanPresenter(this);
	}
}
