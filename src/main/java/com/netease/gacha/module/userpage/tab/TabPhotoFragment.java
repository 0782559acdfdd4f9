/*
 * Photo tab that installs a TabPhotoPresenter bound to this fragment.
 */
package com.netease.gacha.module.userpage.tab;

import com.netease.gacha.module.userpage.tab.presenter.TabPhotoPresenter;

public class TabPhotoFragment extends TabBaseFragment {

	@Override
	protected void initPresenter() {
		presenter = new TabPhotoPresenter(this);
	}
}
