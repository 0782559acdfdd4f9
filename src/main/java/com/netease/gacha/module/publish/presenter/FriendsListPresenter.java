/*
 * Loads the friend list, files each friend under an index letter and serves both the indexed list
 * and keyword search for the friends picker. loadFriends fetches the list and, on a non-empty
 * result, stores the array, assigns sort letters, sorts it through filterFriends and hands it to
 * the main adapter. search reuses the stored array, matching nicknames directly or by pinyin, and
 * passes the result to the search adapter. init gives both adapters to the screen.
 */
package com.netease.gacha.module.publish.presenter;

import android.text.TextUtils;

import com.netease.gacha.application.AppContext;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.publish.activity.FriendsListActivity;
import com.netease.gacha.module.publish.model.FriendDetailModel;
import com.netease.gacha.module.publish.model.FriendsModel;
import com.netease.gacha.module.publish.request.FriendsListRequest;
import com.netease.gacha.module.publish.sort.FriendSortComparator;
import com.netease.gacha.module.publish.viewholder.adapter.PublishFriendsListAdapter;
import com.netease.gacha.module.publish.viewholder.adapter.SearchFriendsListAdapter;
import com.netease.gacha.network.ResultCallback;
import com.netease.pinyin.util.PinyinUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FriendsListPresenter extends BasePresenter<FriendsListActivity> implements FriendsListView {
	
	private PublishFriendsListAdapter friendsAdapter;
	private SearchFriendsListAdapter searchAdapter;
	private String keyword;
	private FriendSortComparator comparator;
	private FriendsListRequest friendsRequest;
	private FriendsModel friendsModel;
	private FriendDetailModel[] allFriends;
	private FriendDetailModel[] filteredFriends;
	
	public FriendsListPresenter(FriendsListActivity activity) {
		super(activity);
		friendsAdapter = new PublishFriendsListAdapter(activity);
		searchAdapter = new SearchFriendsListAdapter(activity);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// filterFriends sorts with this comparator, so onCreate must run before any loaded or
		// searched list is sorted.
		comparator = new FriendSortComparator();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void init() {
		activity.setFriendsAdapter(friendsAdapter);
		loadFriends();
		activity.setSearchAdapter(searchAdapter);
	}
	
	@Override
	public int getSectionPosition(String section) {
		// Only the first character of the section is used, so the string must not be empty.
		return friendsAdapter.getPositionForSection(section.charAt(0));
	}
	
	@Override
	public void loadFriends() {
		//朋友们
		friendsRequest = new FriendsListRequest();
		friendsRequest.send(new ResultCallback() {
			@Override
			public void onSuccess(final Object model) {
				activity.showNetError(false);
				FriendsModel result = (FriendsModel) model;
				// A null result only dismisses the loading dialog, and an empty list shows the
				// blank state but leaves allFriends unset, so search stays inactive.
				if (result != null) {
					if (result.getList().length == 0) {
						activity.showSearchBlank("");
					} else {
						activity.showSearchBar();
						friendsModel = result;
						allFriends = friendsModel.getList();
						sortLetters();
						// An empty keyword returns every friend in sorted order, and that sort
						// also reorders allFriends itself.
						friendsModel.setList(filterFriends(""));
						friendsAdapter.updateAdapter(friendsModel);//用models替换
					}
				}
				DialogUtil.dismissLoadingDialog();
			}
			
			@Override
			public void onError(int errorCode, String msg) {
				Logger.logVerbose(msg);
				activity.showNetError(true);
				DialogUtil.dismissLoadingDialog();
			}
		});
	}
	
	@Override
	public void search(String keyword) {
		// Does nothing until a non-empty friend list has been loaded.
		if (allFriends != null) {
			this.keyword = keyword;
			filteredFriends = filterFriends(keyword);
			if (filteredFriends.length == 0) {
				activity.showNoSearchResult(keyword);
			} else {
				activity.showSearchList();
				searchAdapter.updateAdapter(filteredFriends);
			}
		}
	}
	
	private void sortLetters() {
		for (int i = 0; i < allFriends.length; i++) {
			// Example: a first letter of b becomes B, while anything outside A to Z after
			// upper-casing, such as a digit, files the friend under #.
			String pinYin = PinyinUtils.getFirstLetter(AppContext.getContext(), allFriends[i].getNickName());
			if (pinYin.toUpperCase().matches("[A-Z]")) {
				allFriends[i].setSortLetters(pinYin.toUpperCase());
			} else {
				allFriends[i].setSortLetters("#");
			}
		}
	}
	
	private FriendDetailModel[] filterFriends(String keyword) {
		// Returns null when no friends are loaded.
		FriendDetailModel[] filter = null;
		if (allFriends != null && allFriends.length > 0) {
			List<FriendDetailModel> friends = new ArrayList<>();
			if (TextUtils.isEmpty(keyword)) {
				// Arrays.asList wraps allFriends without copying, so the sort below reorders
				// allFriends in place.
				friends = Arrays.asList(allFriends);
			} else {
				friends.clear();
				for (FriendDetailModel friend : allFriends) {
					String fullname = friend.getNickName();
					String quanPin = PinyinUtils.getFullPinyin(AppContext.getContext(), fullname);
					// A friend matches when the nickname contains the keyword ignoring case, or
					// when PinyinUtils matches the keyword against the nickname and its full
					// pinyin; a null nickname never matches.
					if (fullname != null && (fullname.toLowerCase().contains(keyword.toLowerCase()) || PinyinUtils.matchesKeyword(keyword.toLowerCase(), fullname.toLowerCase(), quanPin))) {
						friends.add(friend);
					}
				}
				if (friends.size() == 0) {
				
				}
			}
			Collections.sort(friends, comparator);
			filter = friends.toArray(new FriendDetailModel[friends.size()]);
		}
		return filter;
	}
	
}
