/*
 * Drives the discovery search screen of a fragment: it runs a combined circle, user and tag
 * search, and for the idle state it loads hot tags together with the search history cached in
 * SessionCache. It keeps that history as a most-recent-first list. It registers on the default
 * EventBus in onCreate and unregisters in onDestroy, so the onEventMainThread handlers only fire
 * between those calls. Search results, history loads and join refreshes all go through the
 * adapter, so initView must run before them. A JsEvent starts a circle join; on success the join
 * updates the stored joined state, posts refresh events and redraws the list.
 */
package com.netease.gacha.module.discovery.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.LogUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.model.SearchCircleModel;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.base.request.AddCirclesRequest;
import com.netease.gacha.module.circlemanage.database.CircleRepository;
import com.netease.gacha.module.circlemanage.model.EventDiscoverySearchHistory;
import com.netease.gacha.module.circlemanage.model.EventJoinCircle;
import com.netease.gacha.module.discovery.activity.DiscoveryParentFragment;
import com.netease.gacha.module.discovery.model.EventGuestDismissNewGuide;
import com.netease.gacha.module.discovery.model.DiscoverySearchHistoryModel;
import com.netease.gacha.module.discovery.model.EventRequestToDiscoveryMainPage;
import com.netease.gacha.module.discovery.model.EventUpdateDiscoverySearchHistory;
import com.netease.gacha.module.discovery.model.HotTagModel;
import com.netease.gacha.module.discovery.model.SearchCirclesAndUsersModel;
import com.netease.gacha.module.discovery.request.HotTagRequest;
import com.netease.gacha.module.discovery.request.SearchCirclesAndUsersRequest;
import com.netease.gacha.module.discovery.viewholder.adapter.SearchCircleAndUsersAdapter;
import com.netease.gacha.module.dynamic.event.JsEvent;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.login.model.EventLoginSuccess;
import com.netease.gacha.module.mainpage.model.EventRefreshCircleList;
import com.netease.gacha.module.mainpage.model.EventRefreshJoinStatus;
import com.netease.gacha.network.ApiRequest;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DiscoverySearchPresenter extends BasePresenter<DiscoveryParentFragment>
		implements SearchTabContract {

	/**
	 * Circles from the latest accepted search response; join-status events and JsEvent joins
	 * change their joined flag in place.
	 */
	private SearchCircleModel[] circles;
	private int circleNum;
	private int userNum;
	private SearchCircleAndUsersAdapter adapter;
	/**
	 * Overwritten by both searchAll and loadHistory, so it only references the most recently sent
	 * request.
	 */
	private ApiRequest request;
	/**
	 * Replaced in loadHistory by the SessionCache value, which may be null; while it is null,
	 * addHistory stores nothing and the delete and clear events skip their edits.
	 */
	private LinkedList<DiscoverySearchHistoryModel> searchHistory = new LinkedList<DiscoverySearchHistoryModel>();
	private AddCirclesRequest joinRequest;
	private final int defaultOffset = 0;
	ArrayList<HotTagModel> hotTags = new ArrayList<HotTagModel>();
	/**
	 * Starts true and is recomputed only when a successful hot-tag load reaches the adapter
	 * branch; hasHotTags reports it.
	 */
	private Boolean hotTagsAvailable = true;

	public DiscoverySearchPresenter(DiscoveryParentFragment parent) {
		super(parent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void initView() {
		adapter = new SearchCircleAndUsersAdapter(getContext());
		view.setSearchAdapter(adapter);
		view.showSearchBlank();
	}

	@Override
	public void searchAll(final String content, int circlesOffset,
			int circlesCount, int usersOffset, int usersCount, int tagsCount) {
		request = new SearchCirclesAndUsersRequest(content, circlesOffset,
				circlesCount, usersOffset, usersCount, tagsCount);
		// Responses can arrive after the user has typed something else, so the callback checks the
		// box against the captured content before touching any state.
		request.send(new ResultCallback() {
			@Override
			public void onSuccess(Object o) {
				// Ignore results for a query that is no longer in the search box
				if (TextUtils.isEmpty(view.getSearchText())
						|| !view.getSearchText().equals(content))
					return;
				SearchCirclesAndUsersModel model = (SearchCirclesAndUsersModel) o;
				if (model != null) {
					circleNum = model.getCircleNum();
					userNum = model.getUserNum();
					circles = model.getCircles();
					// Stays 0 when the tags array is null, so a response with no circles, no users
					// and null tags counts as empty.
					int hotTagSize = 0;
					if (!(model.getTags() == null)) {
						hotTagSize = model.getTags().length;
					}
					// For example, circleNum 0, userNum 0 and no tags show the tip for the query
					// with type 1; any nonzero count shows the list instead.
					if (circleNum == 0 && userNum == 0 && hotTagSize == 0) {
						view.setSearchListBackground(true);
						view.showSearchTips(content, 1);
					} else {
						view.setSearchListBackground(false);
						view.showSearchList();
					}

					// Runs in both branches, so stale rows from an earlier query are always
					// replaced.
					adapter.updateAdapter(model, 1, content, circleNum,
							userNum);
				}
			}

			@Override
			public void onError(int code, String msg) {
				// Failures only log and toast; the current list or tip stays on screen.
				LogUtil.error(msg);
				ToastUtil.showErrorToast(R.string.http_error);
			}
		});
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public boolean hasHotTags() {
		return hotTagsAvailable;
	}

	@Override
	public void loadHistory(final boolean isLocalLoad) {
		// Hot tags are fetched first, and the history is read from SessionCache only inside the
		// callback, so nothing is shown until the network answers.
		request = new HotTagRequest();
		request.sendList(new ResultCallback() {
			@Override
			public void onSuccess(Object resultList) {
				hotTags.clear();
				ArrayList<HotTagModel> models = (ArrayList<HotTagModel>) resultList;
				List<HotTagModel> lockedTags = new ArrayList<HotTagModel>();
				List<HotTagModel> unLockedTags = new ArrayList<HotTagModel>();
				// Locked tags come first; each group is shuffled on its own
				if (models != null && models.size() > 0) {
					for (int i = 0; i < models.size(); i++) {
						if (models.get(i).isLocked()) {
							lockedTags.add(models.get(i));
						} else {
							unLockedTags.add(models.get(i));
						}
					}
					Collections.shuffle(lockedTags);
					Collections.shuffle(unLockedTags);
					hotTags.addAll(lockedTags);
					hotTags.addAll(unLockedTags);
				}
				view.setSearchListBackground(true);
				searchHistory = SessionCache.getDiscoverySearchHistory();
				// The empty tip appears only when the history is null and there are no tags; an
				// empty but non-null history still goes to the adapter.
				if (searchHistory == null && hotTags.size() == 0) {
					view.showSearchTips(view.getResources().getString(
							R.string.discovery_search_empty_history), 0);
				} else {
					if (hotTags.size() > 0)
						hotTagsAvailable = true;
					else
						hotTagsAvailable = false;
					adapter.updateAdapter(searchHistory, hotTags, 0, isLocalLoad);
				}
			}

			@Override
			public void onError(int code, String msg) {
				LogUtil.error(msg);
				ToastUtil.showErrorToast(R.string.http_error);
				// Falls back to the empty tip only if the history held from earlier is null or
				// empty; otherwise the screen keeps what it had.
				if (searchHistory == null || searchHistory.size() == 0)
					view.showSearchTips(ResourceUtil.getString(R.string.discovery_search_empty_history), 0);
			}
		});
	}

	@Override
	public void addHistory(String str, boolean isLocalLoad) {
		// contains and remove match entries through DiscoverySearchHistoryModel.equals, so a fresh
		// model with the same text finds the stored one.
		DiscoverySearchHistoryModel model = new DiscoverySearchHistoryModel();
		model.setSearchStr(str);
		if (searchHistory != null) {
			// Most recent search first, at most 10 entries
			if (!searchHistory.contains(model)) {
				searchHistory.addFirst(model);
				// With 10 stored entries, a new term makes 11 and the oldest is dropped, bringing
				// the list back to 10. A repeated term is only moved to the front, so the size
				// does not change.
				if (searchHistory.size() > 10) {
					searchHistory.removeLast();
				}
			} else {
				searchHistory.remove(model);
				searchHistory.addFirst(model);
			}
			SessionCache.setDiscoverySearchHistory(searchHistory);
			// Rebuilds the history view only for non-local adds; local adds just update the cache.
			if (!isLocalLoad)
				loadHistory(false);
		}
	}

	public void onEventMainThread(EventDiscoverySearchHistory event) {
		// Type 0 fills the search box, type 1 deletes one entry and type 2 clears all. Types 1 and
		// 2 reload even when the history is null. Other types do nothing.
		if (event.getType() == 0) {
			view.fillSearchText(event.getSearchHistoryModel());
		} else if (event.getType() == 1) {
			DiscoverySearchHistoryModel model = event.getSearchHistoryModel();
			if (searchHistory != null && searchHistory.contains(model)) {
				searchHistory.remove(model);
			}
			if (searchHistory != null)
				SessionCache.setDiscoverySearchHistory(searchHistory);
			loadHistory(false);
		} else if (event.getType() == 2) {
			if (searchHistory != null) {
				searchHistory.clear();
				SessionCache.setDiscoverySearchHistory(searchHistory);
			}
			loadHistory(false);
		}
	}

	public void onEventMainThread(EventUpdateDiscoverySearchHistory event) {
		// A keyword from hot tags passes isLocalLoad false, so the history view is reloaded right
		// away; other keywords are only stored.
		addHistory(event.getKeyWord(), !event.isFromHotTags());
	}

	public void onEventMainThread(EventRefreshJoinStatus event) {
		// Circles are matched by cid, and the adapter is notified even when there are no search
		// results.
		if (circles != null) {
			for (SearchCircleModel model : circles) {
				if (model.getCid().equals(event.getCircleID())) {
					model.setIsJoined(event.isJoined());
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	public void onEventMainThread(EventRequestToDiscoveryMainPage event) {
		view.exitSearchMode();
	}

	public void onEventMainThread(JsEvent event) {
		// Only index 0 means a join, and only circles from the current search results can be
		// joined. Each entry whose cid equals the event name sends its own request.
		if (event.getIndex() == 0 && circles != null) {
			for (int i = 0; i < circles.length; i++) {
				if (circles[i].getCid().equals(event.getName())) {
					final SearchCircleModel circle = circles[i];
					joinRequest = new AddCirclesRequest(new String[] { event
							.getName() });
					joinRequest.send(new ResultCallback() {
						@Override
						public void onSuccess(Object o) {
							ToastUtil.showSuccessToast(R.string.join_succuss);
							// The local row is updated before the events are posted, so this list
							// already shows the joined state when the other screens refresh.
							circle.setIsJoined(true);
							adapter.notifyDataSetChanged();
							EventBus.getDefault().post(new EventJoinCircle(false));
							EventRefreshCircleList event = new EventRefreshCircleList();
							event.setIsForceRefreshCircleList(true);
							EventBus.getDefault().post(event);
							// Records the join in the store of the current user id so later reads
							// see it.
							CircleRepository repository = new CircleRepository(
									AppContext.getContext(), AppSettings.getUserId());
							repository.updateJoinedState(circle.getCid(), true);
						}

						@Override
						public void onError(int code, String msg) {
							ToastUtil.showErrorToast(R.string.join_failure);
							LogUtil.error(msg);
						}
					});
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_back:
			view.exitSearchMode();
			break;
		case R.id.tv_login:
			// The login screen opens in floating mode only when login is still needed; otherwise
			// the tap does nothing.
			if (AppSettings.needLogin()) {
				Intent intent = new Intent(view.getActivity(), LoginActivity.class);
				intent.putExtra("com.netease.gacha.EXTRA_isFloatingMode", true);
				view.getActivity().startActivity(intent);
			}
			break;
		}
	}

	public void onEventMainThread(EventLoginSuccess event) {
		view.updateLoginState(true);
	}

	public void onEventMainThread(EventGuestDismissNewGuide event) {
		view.dismissNewGuide();
	}
}
