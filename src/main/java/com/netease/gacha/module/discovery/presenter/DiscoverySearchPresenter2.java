/*
 * Drives the discovery search screen: before a search it shows the saved search history plus hot
 * tags, and after a search it shows the matching circles, users and tags. initView installs the
 * adapter and starts the first history load. searchCircles and loadSearchData both write into the
 * shared adapter, and results for a keyword that is no longer in the view are dropped. History is
 * kept in searchHistory, capped when new keywords arrive and written back to SessionCache after
 * each change. EventBus handlers, registered in onCreate, pick, delete or clear history entries
 * and update circle join flags.
 */
package com.netease.gacha.module.discovery.presenter;

import android.text.TextUtils;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.model.SearchCircleModel;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.circlemanage.model.EventDiscoverySearchHistory;
import com.netease.gacha.module.discovery.activity.DiscoverySearchActivity;
import com.netease.gacha.module.discovery.model.DiscoverySearchHistoryModel;
import com.netease.gacha.module.discovery.model.EventUpdateDiscoverySearchHistory;
import com.netease.gacha.module.discovery.model.HotTagModel;
import com.netease.gacha.module.discovery.model.SearchCirclesAndUsersModel;
import com.netease.gacha.module.discovery.request.HotTagRequest;
import com.netease.gacha.module.discovery.request.SearchCirclesAndUsersRequest;
import com.netease.gacha.module.discovery.viewholder.adapter.SearchCircleAndUsersAdapter;
import com.netease.gacha.module.mainpage.model.EventRefreshJoinStatus;
import com.netease.gacha.network.ApiRequest;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

public class DiscoverySearchPresenter2 extends BasePresenter<DiscoverySearchActivity> implements
        DiscoverySearchContract {

    /**
     * Created in initView; every callback and event handler writes to it, so initView must run
     * before any of them.
     */
    private SearchCircleAndUsersAdapter adapter;
    /**
     * Holds only the most recently sent request; each search or history load replaces it.
     */
    private ApiRequest request;
    private int circleNum;
    private int userNum;
    /**
     * Circles of the last accepted search; the EventRefreshJoinStatus handler updates their join
     * flags in place.
     */
    private SearchCircleModel[] circles;
    /**
     * Newest entry first. Starts empty, then is replaced by whatever SessionCache returns on each
     * successful hot-tag load, which may be null.
     */
    private LinkedList<DiscoverySearchHistoryModel> searchHistory = new LinkedList<>();
    /**
     * Type passed to the view and adapter for the history and hot-tag display; search results use
     * 1 instead.
     */
    private final int defaultType = 0;
    /**
     * Rebuilt on each successful hot-tag load and left unchanged when that load fails.
     */
    ArrayList<HotTagModel> hotTags = new ArrayList<>();

    public DiscoverySearchPresenter2(DiscoverySearchActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Needed for the onEventMainThread handlers below, which EventBus calls on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        adapter = new SearchCircleAndUsersAdapter(view);
        view.setAdapter(adapter);
        view.hideBlank();

        // rememberPosition is true only for this first load; reloads after history edits pass
        // false.
        loadSearchData(true);
    }

    @Override
    public void searchCircles(final String keyWord, int circlePage, int circleSize, int userPage, int userSize , int tagsCount) {
        request = new SearchCirclesAndUsersRequest(keyWord, circlePage, circleSize, userPage, userSize , tagsCount);
        request.send(new ResultCallback() {

            @Override
            public void onSuccess(Object o) {
                // ignore results for a keyword that is no longer current
                if (TextUtils.isEmpty(view.getKeyWord()) || !view.getKeyWord().equals(keyWord)) {
                    return;
                }
                SearchCirclesAndUsersModel searchCirclesAndUsersModel = (SearchCirclesAndUsersModel) o;
                if (null != searchCirclesAndUsersModel) {
                    circleNum = searchCirclesAndUsersModel.getCircleNum();
                    userNum = searchCirclesAndUsersModel.getUserNum();
                    circles = searchCirclesAndUsersModel.getCircles();
                    // A null tag array counts as zero tags, so a response without tags can still
                    // count as empty.
                    int tagNum = (null == searchCirclesAndUsersModel.getTags() ? 0 : searchCirclesAndUsersModel.getTags().length);
                    // The blank view appears only when circles, users and tags are all zero; for
                    // example 0 circles, 2 users and no tags still hides it.
                    if ((0 == circleNum) && (0 == userNum) && (0 == tagNum)) {
                        view.setListBackground(true);
                        view.showBlank(keyWord, 1);
                    } else {
                        view.setListBackground(false);
                        view.hideBlank();
                    }

                    // The adapter is updated even for an empty result, with type 1 marking search
                    // results.
                    adapter.updateAdapter(searchCirclesAndUsersModel, 1, keyWord, circleNum, userNum);
                }
            }

            @Override
            public void onError(int nErrCode, String strErrMsg) {
                Logger.logVerbose(strErrMsg);
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }

    @Override
    public void loadSearchData(final boolean rememberPosition) {
        view.hideBlank();
        request = new HotTagRequest();
        request.sendList(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                hotTags.clear();
                ArrayList<HotTagModel> models = (ArrayList<HotTagModel>) o;
                ArrayList<HotTagModel> lockModel = new ArrayList<>();
                ArrayList<HotTagModel> unlockModel = new ArrayList<>();
                // A null or empty response leaves hotTags empty, so only the history can fill the
                // list.
                if (null != models && models.size() > 0) {
                    // locked tags first, each group in random order
                    for (int j = 0; j < models.size(); j++) {
                        if(models.get(j).isLocked()){
                            lockModel.add(models.get(j));
                        }else {
                            unlockModel.add(models.get(j));

                        }
                    }
                    Collections.shuffle(lockModel);
                    Collections.shuffle(unlockModel);

                    hotTags.addAll(lockModel);
                    hotTags.addAll(unlockModel);
                }
                view.setListBackground(true);
                searchHistory = SessionCache.getDiscoverySearchHistory();
                // The blank message appears only with no cached history at all and no hot tags; an
                // empty but non-null history still goes to the adapter.
                if (null == searchHistory && hotTags.size() == 0) {
                    view.showBlank(view.getResources().getString(R.string.discovery_search_empty_history), defaultType);
                } else {
                    adapter.updateAdapter(searchHistory, hotTags, defaultType, rememberPosition);
                }
            }

            @Override
            public void onError(int nErrCode, String strErrMsg) {
                Logger.logVerbose(strErrMsg);
                ToastUtil.showToast(R.string.http_error);
                // On failure the blank message depends only on the history, because hot tags from
                // an earlier load are kept.
                if (null == searchHistory || searchHistory.size() == 0) {
                    view.showBlank(view.getResources().getString(R.string.discovery_search_empty_history), defaultType);
                }
            }
        });
    }

    @Override
    public void addSearchHistory(String keyWord, boolean fromHotTags) {
        // A fresh model is built for the keyword; contains and remove below find an existing entry
        // through the model's equals.
        DiscoverySearchHistoryModel historyModel = new DiscoverySearchHistoryModel();
        historyModel.setSearchStr(keyWord);
        // With a null history nothing is recorded or saved.
        if (null != searchHistory) {
            // A repeated keyword moves to the front without changing the count.
            if (searchHistory.contains(historyModel)) {
                searchHistory.remove(historyModel);
                searchHistory.addFirst(historyModel);
            } else {
                searchHistory.addFirst(historyModel);
                // A new keyword that makes six entries drops the oldest; five stored plus one new
                // leaves five.
                if (5 < searchHistory.size()) {
                    searchHistory.removeLast();
                }
            }
            SessionCache.setDiscoverySearchHistory(searchHistory);

            // Hot-tag searches skip the reload; other additions refresh the history display with
            // rememberPosition false.
            if (!fromHotTags) {
                loadSearchData(false);
            }
        }
    }

    public void onEventMainThread(EventDiscoverySearchHistory event) {
        // Type 0 re-runs a search from the chosen entry, 1 removes that entry and 2 clears all
        // history; any other type is ignored.
        if (event.getType() == 0) {
            view.searchFromHistory(event.getSearchHistoryModel());
        } else if (event.getType() == 1) {
            DiscoverySearchHistoryModel model = event.getSearchHistoryModel();
            if (null != searchHistory && searchHistory.contains(model)) {
                searchHistory.remove(model);
            }
            // Saved and reloaded even when the entry was not found.
            SessionCache.setDiscoverySearchHistory(searchHistory);
            loadSearchData(false);
        } else if (event.getType() == 2) {
            if (null != searchHistory) {
                searchHistory.clear();
            }
            SessionCache.setDiscoverySearchHistory(searchHistory);
            loadSearchData(false);
        }
    }

    public void onEventMainThread(EventUpdateDiscoverySearchHistory event) {
        // The event's hot-tag flag is inverted before it is passed, so the list reloads only when
        // isFromHotTags() returns true.
        addSearchHistory(event.getKeyWord(), !event.isFromHotTags());
    }

    /**
     * Matches circles by cid against the event's circle ID and copies the join flag; the adapter
     * is notified even when nothing matched or no search has run yet.
     */
    public void onEventMainThread(EventRefreshJoinStatus event) {
        if (circles != null) {
            for (SearchCircleModel circleModel : circles) {
                if (circleModel.getCid().equals(event.getCircleID())) {
                    circleModel.setIsJoined(event.isJoined());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

}
