package com.netease.gacha.module.publish.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * Contract for the friend search screen: clear, search by keyword, and show or hide the empty
 * state.
 */
public interface FriendsSearchView extends BaseView {
	
	void init();
	
	void searchFriends(String keyword);
	
	void showEmpty();
	
	void hideEmpty();
	
}
