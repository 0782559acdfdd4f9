package com.netease.gacha.module.publish.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * Contract for the song search screen: attach the list, search by keyword, clear the results and
 * load the next page.
 */
public interface FriendsSearchView extends BaseView {
	
	void init();
	
	void searchSongs(String keyword);
	
	void clearResults();
	
	void loadNextPage();
	
}
