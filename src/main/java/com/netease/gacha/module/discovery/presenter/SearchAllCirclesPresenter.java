/*
 * Runs a keyword search for circles and shows the results page by page in the search activity.
 * searchUsers sends the first request and, on success, replaces the list with a header item
 * (count, keyword and tips) followed by one row per circle. loadNextPage waits 500 ms, then calls
 * loadMoreCircles with the number of loaded circles as the offset, and appends the returned rows.
 * A page smaller than pageSize clears hasMore, which ends paging and switches the adapter footer
 * off. onCreate must run before init, because init hands the view the adapter that onCreate
 * creates. The EventBus registration made in onCreate and removed in onDestroy lets refresh and
 * join-status events update the list.
 */
package com.netease.gacha.module.discovery.presenter;

import android.util.SparseArray;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.model.SearchCircleModel;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.discovery.activity.DiscoverySearchAllCirclesActivity;
import com.netease.gacha.module.discovery.event.EventRefreshList;
import com.netease.gacha.module.discovery.model.SearchAllAhead;
import com.netease.gacha.module.discovery.model.SearchCirclesAndUsersNewModel;
import com.netease.gacha.module.discovery.request.SearchCirclesAndUsersNewRequest;
import com.netease.gacha.module.discovery.viewholder.SearchAllAheadViewHolder;
import com.netease.gacha.module.discovery.viewholder.SearchAllCirclesViewHolder;
import com.netease.gacha.module.discovery.viewholder.SearchAllFooterViewHolder;
import com.netease.gacha.module.discovery.viewholder.item.SearchAllAheadViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.SearchAllCirclesViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.ViewItemType;
import com.netease.gacha.module.mainpage.model.EventRefreshJoinStatus;
import com.netease.gacha.network.ApiRequest;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchAllCirclesPresenter extends BasePresenter<DiscoverySearchAllCirclesActivity> implements SearchUsersContract {

    private static SparseArray<Class> viewHolderTypes = new SparseArray();
    /**
     * Holds the most recently sent request. Every search or page load replaces it.
     */
    private ApiRequest circleRequest;
    private LoadMoreAdapter adapter;
    /**
     * The adapter is built around this same list object, so the code changes it in place and then
     * calls notifyDataSetChanged.
     */
    private List<RecyclerItem> items = new ArrayList<>();
    /**
     * True only after a page came back with at least pageSize circles. loadNextPage checks it
     * before fetching.
     */
    private boolean hasMore;
    /**
     * Used both as the page size for later pages and as the full-page test. searchUsers tests
     * against this value, not against its own circlesCount argument.
     */
    private int pageSize = 10;
    /**
     * Saved by searchUsers so that loadNextPage can repeat the same search for later pages.
     */
    private String keyword;
    /**
     * Every circle model loaded so far. Its size is the offset of the next page, and the
     * join-status event updates these objects.
     */
    private List<SearchCircleModel> circles = new ArrayList<>();

    static {
        viewHolderTypes.put(ViewItemType.ITEM_SEARCH_CIRCLES, SearchAllCirclesViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_SEARCH_ALL_AHEAD, SearchAllAheadViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_SEARCH_ALL_FOOTER, SearchAllFooterViewHolder.class);
    }

    public SearchAllCirclesPresenter(DiscoverySearchAllCirclesActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        // Registered here and unregistered in onDestroy, so events are delivered only between
        // those two calls.
        EventBus.getDefault().register(this);
        adapter = new LoadMoreAdapter(view, viewHolderTypes, items);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void init() {
        view.setAdapter(adapter);
    }

    @Override
    public void searchUsers(final String searchKeyword, int circlesOffset, int circlesCount, int usersOffset, int usersCount) {
        keyword = searchKeyword;
        circleRequest = new SearchCirclesAndUsersNewRequest(searchKeyword, circlesOffset, circlesCount, usersOffset, usersCount);
        circleRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The old results are cleared only when the response arrives, so they stay visible
                // while the request is in flight. If the request fails, they are kept.
                items.clear();
                circles.clear();
                AppSettings.setSearchKeyword(searchKeyword);

                SearchCirclesAndUsersNewModel searchCirclesModel = (SearchCirclesAndUsersNewModel) data;

                // This local list hides the field of the same name, which is why the field is
                // reached through SearchAllCirclesPresenter.this.
                List<SearchCircleModel> circles = searchCirclesModel.getCircles();

                int circleCount = searchCirclesModel.getCircleNum();
                if (searchCirclesModel != null) {
                    if (circles != null && circles.size() > 0) {
                        view.hideBlank();

                        // A short page marks the last page. With pageSize 10, a first page of 7
                        // circles sets hasMore false and the footer to FOOTER_NO, while 10 circles
                        // keeps paging on.
                        if (circles.size() < pageSize) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        SearchAllCirclesPresenter.this.circles.addAll(circles);
                        SearchAllAhead circleAhead = new SearchAllAhead();
                        circleAhead.setCounts(circleCount);
                        circleAhead.setKeyWord(searchKeyword);
                        circleAhead.setTips(view.getResources().getString(R.string.discovery_search_circles));
                        // The header row goes above the circle rows and shows the total from
                        // getCircleNum, not the number of rows loaded.
                        items.add(new SearchAllAheadViewHolderItem(circleAhead));
                        for (SearchCircleModel circle : circles) {
                            items.add(new SearchAllCirclesViewHolderItem(circle));
                        }
                    } else {
                        hasMore = false;
                    }
                    if (hasMore) {
                        adapter.setFooterType(LoadMoreAdapter.FOOTER_LOADING_MORE);
                    } else {
                        adapter.setFooterType(LoadMoreAdapter.FOOTER_NO);
                    }
                    // No circles means the header is not added and the blank state with the
                    // keyword is shown. hasMore is set false again, so loadNextPage does nothing.
                    if (SearchAllCirclesPresenter.this.circles.size() == 0) {
                        hasMore = false;
                        items.clear();
                        view.showBlank(searchKeyword);
                    }
                    adapter.notifyDataSetChanged();
                    DialogUtil.dismissLoadingDialog();
                }
            }

            @Override
            public void onError(int errNo, String errMsg) {
                Logger.logVerbose(errMsg);
                ToastUtil.showToast(R.string.http_error);
                DialogUtil.dismissLoadingDialog();
            }
        });
    }

    /**
     * Appends one page. The user offset and count are fixed at -1 and 0 here, whatever the first
     * search used.
     */
    public void loadMoreCircles(final String searchKeyword, int start) {
        circleRequest = new SearchCirclesAndUsersNewRequest(searchKeyword, start, pageSize, -1, 0);
        circleRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                AppSettings.setSearchKeyword(searchKeyword);

                SearchCirclesAndUsersNewModel searchCirclesModel = (SearchCirclesAndUsersNewModel) data;
                List<SearchCircleModel> circles = searchCirclesModel.getCircles();
                if (searchCirclesModel != null) {
                    if (circles != null && circles.size() > 0) {
                        view.hideBlank();

                        if (circles.size() < pageSize) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        // Later pages only append rows. The header from the first page stays in
                        // place and its count is not changed.
                        SearchAllCirclesPresenter.this.circles.addAll(circles);
                        for (SearchCircleModel circle : circles) {
                            items.add(new SearchAllCirclesViewHolderItem(circle));
                        }
                    } else {
                        hasMore = false;
                    }
                    if (hasMore) {
                        adapter.setFooterType(LoadMoreAdapter.FOOTER_LOADING_MORE);
                    } else {
                        adapter.setFooterType(LoadMoreAdapter.FOOTER_NO);
                    }

                    adapter.notifyDataSetChanged();
                    DialogUtil.dismissLoadingDialog();
                }
            }

            @Override
            public void onError(int errNo, String errMsg) {
                Logger.logVerbose(errMsg);
                ToastUtil.showToast(R.string.http_error);
                DialogUtil.dismissLoadingDialog();
            }
        });
    }

    @Override
    public void loadNextPage() {
        // Both conditions must hold. Before any successful search, or after an empty one, the
        // circles list is empty and no request is scheduled.
        if (hasMore && circles.size() > 0) {
            // The page request is sent 500 ms later on the main thread. Nothing stops a second
            // call during that wait from scheduling a second request with the same offset.
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // the number of loaded circles is the offset of the next page
                    int listSize = circles.size();
                    loadMoreCircles(keyword, listSize);
                }
            }, 500);
        }
    }

    @Override
    public void clearItems() {
        // Only the displayed rows are removed. circles, keyword and hasMore stay unchanged, so
        // loadNextPage would still use the old offset.
        items.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread, so the view can be refreshed
     * directly.
     */
    public void onEventMainThread(EventRefreshList event) {
        view.refreshList();
    }

    public void onEventMainThread(EventRefreshJoinStatus event) {
        // Every loaded circle whose id equals the event's circle id gets the new joined state. The
        // models are changed in place before the view is told to refresh.
        for (SearchCircleModel circle : circles) {
            if (circle.getCid().equals(event.getCircleID())) {
                circle.setIsJoined(event.isJoined());
            }
        }

        view.refreshList();
    }
}
