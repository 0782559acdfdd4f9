/*
 * Presents the full list of circles and a search over it. init hands two adapters to the activity.
 * loadLocalCircles then shows circles from the local repository and always follows with
 * loadAllCircles, which merges network circles, saves them and stores the server timestamp for the
 * next request. The circles array and circlesModel are shared: updateSortLetters tags each circle
 * with an initial letter, and filterCircles matches by name or pinyin and sorts, so both the full
 * list and search results are rebuilt from that state. Search history lives in SessionCache, and
 * EventBus events registered in onCreate update join status and history.
 */
package com.netease.gacha.module.circlemanage.presenter;

import android.text.TextUtils;

import com.netease.pinyin.util.PinyinUtils;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.base.presenter.BaseLifecyclePresenter;
import com.netease.gacha.module.circlemanage.activity.AllCirclesActivity;
import com.netease.gacha.module.circlemanage.request.AllCirclesRequest;
import com.netease.gacha.module.circlemanage.database.CircleRepository;
import com.netease.gacha.module.circlemanage.model.AllCirclesModel;
import com.netease.gacha.module.circlemanage.model.EventAddSearchHistory;
import com.netease.gacha.module.circlemanage.model.EventQuitCircle;
import com.netease.gacha.module.circlemanage.model.EventSearchHistory;
import com.netease.gacha.module.circlemanage.model.SearchHistoryModel;
import com.netease.gacha.module.circlemanage.sort.CircleSortComparator;
import com.netease.gacha.module.circlemanage.viewholder.adapter.AllCirclesAdapter;
import com.netease.gacha.module.circlemanage.viewholder.adapter.SearchCircleAdapter;
import com.netease.gacha.module.mainpage.model.EventRefreshJoinStatus;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AllCirclesPresenter extends BaseLifecyclePresenter<AllCirclesActivity> implements AllCirclesContract {

    private AllCirclesRequest circleRequest;
    /**
     * Holds the all-circle update timestamp that loadAllCircles reads from AppSettings and hands
     * to AllCirclesRequest, not an id.
     */
    private Long userId;
    private CircleSortComparator comparator;
    private AllCirclesAdapter allCirclesAdapter;
    /**
     * At most the first ten circles, passed to the full-list adapter next to the sorted list.
     */
    private List<CircleModel> topCircles;
    /**
     * Working array that updateSortLetters tags and filterCircles reads; event handlers update
     * joined flags through it.
     */
    private CircleModel[] circles;
    private CircleRepository circleDbHelper;
    /**
     * Accumulates local circles and then network circles, so both sources end up in one array in
     * circlesModel.
     */
    private List<CircleModel> allCircleList;
    /**
     * Created only when local loading finishes; until then searchCircles does nothing.
     */
    private AllCirclesModel circlesModel;
    /**
     * Last search keyword, reused to redo the search after a join-status change.
     */
    private String keyword;
    private SearchCircleAdapter searchAdapter;
    private LinkedList<SearchHistoryModel> searchHistory;

    public AllCirclesPresenter(AllCirclesActivity mActivity) {
        super(mActivity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        comparator = new CircleSortComparator();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void init() {
        // The dialog stays until either the local load or the network callback dismisses it.
        DialogUtil.showLoadingDialog(activity);
        allCircleList = new ArrayList<>();
        circleDbHelper = new CircleRepository(activity, SessionCache.getAccountKey());
        allCirclesAdapter = new AllCirclesAdapter(activity);
        activity.setAllCirclesAdapter(allCirclesAdapter);
        // The adapter is set before loading because the load callbacks push data straight into it.
        loadLocalCircles();
        searchAdapter = new SearchCircleAdapter(activity);
        activity.setSearchCircleAdapter(searchAdapter);
        loadSearchHistory();
    }

    /**
     * 获取全部circle，请求网络数据并写入数据库
     */
    public void loadAllCircles() {
        String accountKey = SessionCache.getAccountKey();
        // Guest mode and signed-in accounts keep separate timestamps, so each sends its own value
        // with the request.
        if (AppSettings.isDefaultMode()) {
            userId = AppSettings.getAllCircleUpdateTimestampGuest();
        } else {
            userId = AppSettings.getAllCircleUpdateTimestamp(accountKey);
        }
        circleRequest = new AllCirclesRequest(userId);
        circleRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                AllCirclesModel model = (AllCirclesModel) data;
                long timeStamp = model.getTimestamp();
                CircleModel[] netCircles = model.getCircles();
                List<CircleModel> netList = new ArrayList<>();
                // A null or empty network result leaves allCircleList and circles as they were, so
                // local circles keep showing.
                if (netCircles != null && netCircles.length > 0) {
                    netList = Arrays.asList(netCircles);
                    allCircleList.addAll(netList);
                    circles = netCircles;
                    circlesModel.setCircles(allCircleList.toArray(new CircleModel[allCircleList.size()]));
                }
                // Circles are still null here only when neither local nor network data exist; an
                // empty array lets the later loops and getTopCircles run on zero items.
                if (circles == null) {
                    circles = new CircleModel[0];
                    circlesModel.setCircles(circles);
                }
                // netList is empty when the server sent nothing, so the save receives an empty
                // list then.
                circleDbHelper.saveCircles(netList, null);
                // Top circles are taken from circles in received order, before the sort below
                // runs.
                topCircles = getTopCircles(circles);
                // updateSortLetters takes circlesModel's array, which holds local plus network
                // circles when the server returned any.
                updateSortLetters();
                // An empty filter returns every circle, sorted by the comparator.
                circlesModel.setCircles(filterCircles(""));
                allCirclesAdapter.updateAdapter(circlesModel, topCircles);
                DialogUtil.dismissLoadingDialog();
                // The new timestamp is stored only after a successful response, so a failed
                // request leaves the old one for the next attempt.
                if (AppSettings.isDefaultMode()) {
                    AppSettings.setAllCircleUpdateTimestampGuest(timeStamp);
                } else {
                    AppSettings.setAllCircleUpdateTimestamp(accountKey, timeStamp);
                }
            }

            @Override
            public void onError(int errCode, String serverErrorDesc) {
                Logger.logVerbose(serverErrorDesc);
                DialogUtil.dismissLoadingDialog();
            }
        });
    }

    /**
     * 直接从本地获取circle，并立即访问网络
     */
    public void loadLocalCircles() {
        circleDbHelper.loadCircles(new CircleRepository.CircleListCallback() {
            @Override
            public void onCirclesLoaded(List<CircleModel> localCircles) {
                // circlesModel is created here, and loadAllCircles' success path and searchCircles
                // both rely on it, so this callback must run first.
                circlesModel = new AllCirclesModel();
                if (localCircles.size() == 0) {
                    // 本地无数据，直接请求网络
                    loadAllCircles();
                } else {
                    // Local circles are shown at once and the dialog closed; the network request
                    // then runs anyway to bring them up to date.
                    allCircleList.addAll(localCircles);
                    circlesModel.setCircles(localCircles.toArray(new CircleModel[localCircles.size()]));
                    updateSortLetters();
                    circlesModel.setCircles(filterCircles(""));
                    // Here top circles come from the sorted, filtered array in circlesModel.
                    allCirclesAdapter.updateAdapter(circlesModel, getTopCircles(circlesModel.getCircles()));
                    DialogUtil.dismissLoadingDialog();
                    loadAllCircles();
                }
            }
        });
    }

    /**
     * 为圈子列表里的圈子添加首字母
     */
    private void updateSortLetters() {
        // Reassigns circles to circlesModel's array, so circlesModel must already hold the circles
        // to tag.
        circles = circlesModel.getCircles();
        for (int i = 0; i < circles.length; i++) {
            String pinyin = PinyinUtils.getFirstLetter(AppContext.getContext(), circles[i].getName());
            // Example: a first letter "b" becomes "B"; anything that is not exactly one letter A-Z
            // after upper-casing, such as a digit, is grouped under "#".
            if (pinyin.toUpperCase().matches("[A-Z]")) {
                circles[i].setSortLetters(pinyin.toUpperCase());
            } else {
                circles[i].setSortLetters("#");
            }
        }
    }

    /**
     * 按照搜索栏输入的关键字筛选列表内容
     */
    private CircleModel[] filterCircles(String filterStr) {
        // Returns an empty array when there are no circles.
        CircleModel[] filterCircles = new CircleModel[0];
        if (circles != null && circles.length > 0) {
            List<CircleModel> filterList = new ArrayList<>();
            // Arrays.asList wraps the circles array itself, so the sort below reorders circles in
            // place when no filter is given.
            if (TextUtils.isEmpty(filterStr)) {
                filterList = Arrays.asList(circles);
            } else {
                filterList.clear();
                for (CircleModel circle : circles) {
                    String name = circle.getName();
                    String pinyin = PinyinUtils.getPinyin(AppContext.getContext(), name);
                    // A circle matches when its lower-cased name contains the lower-cased keyword,
                    // or when PinyinUtils.matchesPinyin accepts the keyword against the name and
                    // its pinyin; e.g. keyword "Ab" is compared as "ab".
                    if ((name != null && name.toLowerCase().contains(filterStr.toLowerCase()))
                            || PinyinUtils.matchesPinyin(filterStr.toLowerCase(), name.toLowerCase(), pinyin)) {
                        filterList.add(circle);
                    }
                }
                if (filterList.size() == 0) {
                    if (activity.isSearchShown()) {
                    }
                }
            }
            // Results use CircleSortComparator, so search results and the full list share one
            // order.
            Collections.sort(filterList, comparator);
            filterCircles = filterList.toArray(new CircleModel[filterList.size()]);
        }
        return filterCircles;
    }

    /**
     * 获取CircleModel列表中的前10（如果有的话）个圈子
     */
    private List<CircleModel> getTopCircles(CircleModel[] circles) {
        List<CircleModel> topCircles = new ArrayList<>();
        // Example: 25 circles give the first 10, 4 circles give all 4, and an empty array gives an
        // empty list.
        int size = circles.length > 10 ? 10 : circles.length;
        for (int i = 0; i < size; i++) {
            topCircles.add(circles[i]);
        }
        return topCircles;
    }

    @Override
    public void loadSearchHistory() {
        // The blank state is hidden before history is shown.
        activity.showSearchBlank(false, null);
        searchHistory = SessionCache.getSearchHistory();
        if (searchHistory != null) {
            // Passes mode 0 with the history list, while searchCircles passes 1 with circle
            // results, so one adapter serves both.
            searchAdapter.updateAdapter(searchHistory, 0);
        }
    }

    @Override
    public void searchCircles(String keyword) {
        if (circlesModel != null) {
            // The keyword is kept so the join-status handler can repeat this search later.
            this.keyword = keyword;
            circlesModel.setCircles(filterCircles(keyword));
            // An empty result shows the blank state together with the keyword.
            if (circlesModel.getCircles().length == 0) {
                activity.showSearchBlank(true, keyword);
            } else {
                activity.showSearchBlank(false, keyword);
            }
            searchAdapter.updateAdapter(circlesModel, 1);
        }
    }

    @Override
    public void addSearchHistory(String searchStr) {
        SearchHistoryModel model = new SearchHistoryModel();
        model.setSearchStr(searchStr);
        if (searchHistory == null) {
            searchHistory = new LinkedList<>();
        }
        // contains and remove rely on SearchHistoryModel equality. Example: with [c, b, a], adding
        // d gives [d, c, b] and drops a; adding b instead gives [b, c, a].
        if (!searchHistory.contains(model)) {
            searchHistory.addFirst(model);
            if (searchHistory.size() > 3) {
                searchHistory.removeLast();
            }
        } else {
            searchHistory.remove(model);
            searchHistory.addFirst(model);
        }
        // The whole list is written back so loadSearchHistory reads the new order.
        SessionCache.setSearchHistory(searchHistory);
    }

    /**
     * Updates the joined flag of matching circles in memory and in the repository, then rebuilds
     * the full list and reruns the last search so both views show the new state.
     */
    public void onEventMainThread(EventRefreshJoinStatus event) {
        for (CircleModel circle : circles) {
            if (circle.getId().equals(event.getCircleID())) {
                circle.setIsJoined(event.isJoined());
                // A new repository is built per match with the current account key.
                new CircleRepository(AppContext.getContext(), SessionCache.getAccountKey()).updateCircle(circle);
            }
        }
        circlesModel.setCircles(filterCircles(""));
        allCirclesAdapter.updateAdapter(circlesModel);
        searchCircles(keyword);
    }

    /**
     * Updates the joined flag in memory and in storage only; no view is refreshed here.
     */
    public void onEventMainThread(EventQuitCircle event) {
        for (CircleModel circle : circles) {
            if (circle.getId().equals(event.getCircleID())) {
                circle.setIsJoined(event.isJoined());
                new CircleRepository(AppContext.getContext(), SessionCache.getAccountKey()).updateCircle(circle);
            }
        }
    }

    public void onEventMainThread(EventSearchHistory event) {
        // Type 0 applies the chosen entry in the activity; type 1 deletes it, saves the list and
        // reloads the history view.
        if (event.getType() == 0) {
            activity.applySearchHistory(event.getSearchHistoryModel());
        } else if (event.getType() == 1) {
            SearchHistoryModel model = event.getSearchHistoryModel();
            if (searchHistory.contains(model)) {
                searchHistory.remove(model);
            }
            SessionCache.setSearchHistory(searchHistory);
            loadSearchHistory();
        }
    }

    /**
     * Lets other components add a history entry through the bus.
     */
    public void onEventMainThread(EventAddSearchHistory event) {
        addSearchHistory(event.getFilterStr());
    }
}
