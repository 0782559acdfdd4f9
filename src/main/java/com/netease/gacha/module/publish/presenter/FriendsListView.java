/*
 * Presenter calls for the friends picker: setup, loading, keyword search and index-letter lookup.
 */
package com.netease.gacha.module.publish.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface FriendsListView extends BaseView {
	
	void init();
	
	void search(String keyword);
	
	int getSectionPosition(String string);
	
	void loadFriends();
	
}
