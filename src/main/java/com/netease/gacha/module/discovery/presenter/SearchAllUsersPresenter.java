/*
 * Shows every user matching a keyword as a paged list. searchUsers fetches the first page and
 * rebuilds the rows, loadNextPage schedules loadMoreUsers to append the next page, and clearItems
 * empties the rows. Rows go into the shared items list shown by the LoadMoreAdapter built in
 * onCreate: first a header row with the total user count and keyword, then one row per user.
 * hasMore, set by whether a page came back full, chooses the footer and gates further paging,
 * while the size of users gives the next offset. onCreate must run first, since it creates users
 * and the adapter.
 */
package com.netease.gacha.module.discovery.presenter;

import android.content.res.Resources;
import android.util.SparseArray;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.model.SearchUserInfoModel;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.discovery.activity.DiscoverySearchAllUsersActivity;
import com.netease.gacha.module.discovery.model.SearchAllAhead;
import com.netease.gacha.module.discovery.model.SearchCirclesAndUsersNewModel;
import com.netease.gacha.module.discovery.request.SearchCirclesAndUsersNewRequest;
import com.netease.gacha.module.discovery.viewholder.SearchAllAheadViewHolder;
import com.netease.gacha.module.discovery.viewholder.SearchAllFooterViewHolder;
import com.netease.gacha.module.discovery.viewholder.SearchAllUsersViewHolder;
import com.netease.gacha.module.discovery.viewholder.item.SearchAllAheadViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.SearchAllUsersViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.ViewItemType;
import com.netease.gacha.network.ApiRequest;
import com.netease.gacha.network.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class SearchAllUsersPresenter extends BasePresenter<DiscoverySearchAllUsersActivity> implements SearchAllUsersContract {

    /**
     * Only the latest request is kept; each search or page load replaces it.
     */
    private ApiRequest request;
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * Backing list handed to the adapter in onCreate; changes show after notifyDataSetChanged.
     */
    private List<RecyclerItem> items = new ArrayList<>();
    /**
     * Users loaded so far for the current keyword; its size is the offset for the next page.
     */
    private List<SearchUserInfoModel> users;

    /**
     * Static, so all instances share one mapping.
     */
    private static SparseArray<Class> viewHolderTypes = new SparseArray<>();

    /**
     * Size of follow-up pages and the threshold for deciding whether more pages exist.
     */
    private int pageSize = 10;
    /**
     * True only after a page came back with at least pageSize users.
     */
    private boolean hasMore;
    /**
     * Last keyword passed to searchUsers, reused by loadNextPage.
     */
    private String keyword;

    static {
        //列表的viewholder
        viewHolderTypes.put(ViewItemType.ITEM_SEARCH_USERS, SearchAllUsersViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_SEARCH_ALL_AHEAD, SearchAllAheadViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_SEARCH_ALL_FOOTER, SearchAllFooterViewHolder.class);
    }

    public SearchAllUsersPresenter(DiscoverySearchAllUsersActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        users = new ArrayList<>();
        // The adapter keeps the items list and picks view holders from the shared type map.
        loadMoreAdapter = new LoadMoreAdapter(view, viewHolderTypes, items);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void bindAdapter() {
        view.setAdapter(loadMoreAdapter);
    }

    @Override
    public void searchUsers(final String keyword, int circlesOffset, int circlesCount, int usersOffset, int usersCount) {
        // Saved before sending, so it changes even if this search fails.
        this.keyword = keyword;
        request = new SearchCirclesAndUsersNewRequest(keyword, circlesOffset, circlesCount, usersOffset, usersCount);
        request.send(new ResultCallback() {

            @Override
            public void onSuccess(Object o) {
                // A new search replaces all rows and users rather than appending.
                items.clear();
                users.clear();
                // Stored in AppSettings only once a response arrives.
                AppSettings.setSearchKeyword(keyword);
                SearchCirclesAndUsersNewModel searchModel = (SearchCirclesAndUsersNewModel) o;
                List<SearchUserInfoModel> userList = searchModel.getUsers();
                int userNum = searchModel.getUserNum();
                if (null != searchModel) {
                    if (null == userList || userList.size() <= 0) {
                        hasMore = false;
                    } else {
                        view.hideBlank();
                        // Compared against the pageSize field, not the usersCount parameter. For example, 7
                        // users with a field of 10 means no more pages.
                        if (userList.size() < SearchAllUsersPresenter.this.pageSize) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        users.addAll(userList);

                        Resources res = view.getResources();
                        SearchAllAhead searchAllAhead = new SearchAllAhead();
                        // The header shows the server's total user count, not the size of this
                        // page.
                        searchAllAhead.setCounts(userNum);
                        searchAllAhead.setKeyWord(keyword);
                        searchAllAhead.setTips(res.getString(R.string.discovery_search_users));

                        // Header row goes first, ahead of the user rows.
                        items.add(new SearchAllAheadViewHolderItem(searchAllAhead));

                        for (SearchUserInfoModel userModel : userList) {
                            items.add(new SearchAllUsersViewHolderItem(userModel));
                        }
                    }

                    if (hasMore) {
                        loadMoreAdapter.setFooterType(LoadMoreAdapter.FOOTER_LOADING_MORE);
                    } else {
                        loadMoreAdapter.setFooterType(LoadMoreAdapter.FOOTER_NO);
                    }

                    // An empty first page clears the rows and shows the blank view with the
                    // keyword instead.
                    if (users.size() == 0) {
                        hasMore = false;
                        items.clear();
                        view.showBlank(keyword);
                    }

                    loadMoreAdapter.notifyDataSetChanged();
                    DialogUtil.dismissLoadingDialog();
                }
            }

            @Override
            public void onError(int nErrCode, String strErrMsg) {
                Logger.logVerbose(strErrMsg);
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }

    public void loadMoreUsers(final String keyword, int usersOffset) {
        // usersOffset is the number of users already loaded, supplied by loadNextPage.
        request = new SearchCirclesAndUsersNewRequest(keyword, -1, 0, usersOffset, pageSize);
        request.send(new ResultCallback() {

            @Override
            public void onSuccess(Object o) {
                AppSettings.setSearchKeyword(keyword);
                SearchCirclesAndUsersNewModel searchModel = (SearchCirclesAndUsersNewModel) o;
                List<SearchUserInfoModel> userList = searchModel.getUsers();
                if (null != searchModel) {
                    if (null == userList || userList.size() <= 0) {
                        hasMore = false;
                    } else {
                        view.hideBlank();
                        if (userList.size() < pageSize) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        // Appended, so the next offset grows by this page's size; for example
                        // pages of 10 then 4 users give 14 loaded and hasMore false.
                        users.addAll(userList);

                        for (SearchUserInfoModel userModel : userList) {
                            // No header row here; only user rows are appended after the existing
                            // ones.
                            items.add(new SearchAllUsersViewHolderItem(userModel));
                        }
                    }

                    // Whenever hasMore is false the footer becomes FOOTER_NO, whatever the total size.
                    if (hasMore) {
                        loadMoreAdapter.setFooterType(LoadMoreAdapter.FOOTER_LOADING_MORE);
                    } else {
                        if (users.size() < pageSize) {
                            loadMoreAdapter.setFooterType(LoadMoreAdapter.FOOTER_NO);
                        } else {
                            loadMoreAdapter.setFooterType(LoadMoreAdapter.FOOTER_NO);
                        }
                    }

                    loadMoreAdapter.notifyDataSetChanged();
                    DialogUtil.dismissLoadingDialog();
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
    public void loadNextPage() {
        // Does nothing when the last page was short or nothing has been loaded.
        if (hasMore && users.size() > 0) {
            // Delayed by 500 ms on the main thread; the offset is read when the task runs, not
            // when it is scheduled.
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int usersOffset = users.size();
                    loadMoreUsers(keyword, usersOffset);
                }
            }, 500);
        }
    }

    @Override
    public void clearItems() {
        // Only the rows are emptied; users, hasMore and keyword keep their values.
        items.clear();
        loadMoreAdapter.notifyDataSetChanged();
    }
}
