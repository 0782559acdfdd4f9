/*
 * Drives a paged list of entries for the account key held in the session cache. A count request
 * fills a shared count model shown by a header item, and a list request then fetches pages of up
 * to 10 entries, each mirrored as a row in the adapter's item list. showLoading does the first
 * load (count, then first page), showEmpty reloads the count and then rebuilds the list from the
 * first page, and hideLoading asks for the next page while more are expected. Event-bus handlers,
 * registered between onCreate and onDestroy, patch the rows in place when entries are added,
 * edited, removed or lose a post.
 */
package com.netease.gacha.module.userpage.presenter;

import android.util.SparseArray;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.RecyclerUtils;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.collect.model.EventUpdateCollect;
import com.netease.gacha.module.userpage.activity.MyCreationFragment;
import com.netease.gacha.module.userpage.model.EventGDanPostRemoved;
import com.netease.gacha.module.userpage.model.EventNotifyMyCreationList;
import com.netease.gacha.module.userpage.model.MyFavCreationModel;
import com.netease.gacha.module.userpage.model.MyGDanCountModel;
import com.netease.gacha.module.userpage.request.CollectCountRequest;
import com.netease.gacha.module.userpage.request.MyFavCreationRequest;
import com.netease.gacha.module.userpage.viewholder.MyCreationGBillListViewHolder;
import com.netease.gacha.module.userpage.viewholder.MyFavCreationGDanBlankViewHolder;
import com.netease.gacha.module.userpage.viewholder.MyFavCreationHeaderViewHolder;
import com.netease.gacha.module.userpage.viewholder.item.MyCreationGBillListViewHolderItem;
import com.netease.gacha.module.userpage.viewholder.item.MyFavCreationGDanBlankViewHolderItem;
import com.netease.gacha.module.userpage.viewholder.item.MyFavCreationHeaderViewHolderItem;
import com.netease.gacha.network.ApiRequest;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyCreationPresenter extends BasePresenter<MyCreationFragment> implements FriendsListContract {
    /**
     * Maps adapter view-type ids to holder classes: 14 for the header, 15 for an entry row and 33
     * for the blank placeholder. It is static, so every instance shares one map.
     */
    private static SparseArray<Class> viewHolderTypes = new SparseArray<>();

    static {
        viewHolderTypes.put(14, MyFavCreationHeaderViewHolder.class);
        viewHolderTypes.put(15, MyCreationGBillListViewHolder.class);
        viewHolderTypes.put(33, MyFavCreationGDanBlankViewHolder.class);
    }

    private LoadMoreAdapter loadMoreAdapter;
    /**
     * Rows the adapter renders, in display order: a header first, then one row per entry, or a
     * single blank item when there are none.
     */
    private List<RecyclerItem> items = new ArrayList<>();
    private ApiRequest countRequest;
    private ApiRequest listRequest;
    private MyGDanCountModel countModel;
    /**
     * Entry models received so far, in the order pages arrived. The last one's update time is the
     * paging key for the next request, and rows wrap these same model objects.
     */
    private List<MyFavCreationModel> creations = new ArrayList<>();
    /**
     * Set when the last page came back full (10 entries), so another page may exist. It gates
     * hideLoading and picks the footer type.
     */
    private boolean hasMore = false;

    public MyCreationPresenter(MyCreationFragment creationFragment) {
        super(creationFragment);
        // items is handed over once here and afterwards only cleared and refilled, never
        // reassigned, which is how later changes reach the adapter after a notify call.
        this.loadMoreAdapter = new LoadMoreAdapter(fragment.getActivity(), viewHolderTypes, items);
    }

    @Override
    public void showError() {
        // Only attaches the adapter; no request is sent.
        fragment.setAdapter(loadMoreAdapter);
    }

    @Override
    public void showEmpty() {
        String uid = SessionCache.getAccountKey();
        // Footer type 0 is the same value used whenever the list is empty or fits on one screen,
        // and it is set before the reload starts.
        loadMoreAdapter.setFooterType(0);
        // The count is reloaded first, and the list is refreshed only once a non-null count
        // arrives. A failed count leaves the old rows and just ends the refresh spinner.
        countRequest = new CollectCountRequest(uid);
        countRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    // The callback data is cast to Integer, so any other type throws here.
                    int remoteSize = (Integer) data;
                    // countModel is created in showLoading, or here when that call did not
                    // succeed. Updating it in place changes the count on every header item that
                    // shares it.
                    if (countModel == null) {
                        countModel = new MyGDanCountModel();
                    }
                    countModel.setCount(remoteSize);
                    // Chained after the count so that the header rebuilt by refreshList shows the
                    // new number.
                    refreshList();
                }
            }

            @Override
            public void onError(int code, String rawMessage) {
                ToastUtil.showToast(com.netease.gacha.R.string.http_error);
                fragment.stopRefreshing();
            }
        });
    }

    /**
     * Runs 300 ms later on the main thread, after the notify calls that precede it. It sets footer
     * type 1 when another page is expected and 2 when not, then measures the rows; if they do not
     * exceed one screen, the in-list footer becomes type 0 and the fragment's bottom footer is
     * shown instead.
     */
    private void updateFooter() {
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasMore) {
                    loadMoreAdapter.setFooterType(1);
                } else {
                    loadMoreAdapter.setFooterType(2);
                }
                // For example, on a 1920 px tall screen at density 3, 130 dp is 390 px, so the
                // rows must exceed 1530 px to count as more than one screen.
                boolean moreThanOneScreen = RecyclerUtils.exceedsHeight(fragment.getRecyclerView(), ScreenUtil.screenHeight - ScreenUtil.dpToPx(130f));
                if (moreThanOneScreen) {
                    fragment.setBottomFootVisible(false);
                } else {
                    fragment.setBottomFootVisible(true);
                    loadMoreAdapter.setFooterType(0);
                    loadMoreAdapter.notifyDataSetChanged();
                }
            }
        }, 300);
    }

    @Override
    public void showLoading() {
        String uid = SessionCache.getAccountKey();
        countRequest = new CollectCountRequest(uid);
        countRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    int remoteSize = (Integer) data;
                    countModel = new MyGDanCountModel();
                    countModel.setCount(remoteSize);
                    // A count of zero gets no header, so an empty result later leaves the blank
                    // item standing alone.
                    if (countModel.getCount() > 0) {
                        items.add(new MyFavCreationHeaderViewHolderItem(countModel));
                    }
                    // The page request starts only after the count arrives, so the header is added
                    // before any row. A failed or null count sends no page request at all.
                    loadCreations();
                }
            }

            @Override
            public void onError(int code, String rawMessage) {
                ToastUtil.showToast(com.netease.gacha.R.string.http_error);
            }
        });
    }

    /**
     * Fetches one page of up to 10 entries. With nothing loaded it asks for the first page;
     * otherwise it passes the update time of the last entry held as the paging key.
     */
    private void loadCreations() {
        String uid = SessionCache.getAccountKey();
        if (creations.size() == 0) {
            listRequest = new MyFavCreationRequest(uid, 10);
        } else {
            // For example, after two full pages creations holds 20 models, and the key is the
            // update time of the 20th.
            listRequest = new MyFavCreationRequest(uid, creations.get(creations.size() - 1).getUpdate_time(), 10);
        }
        listRequest.sendList(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                ArrayList<MyFavCreationModel> remoteList = (ArrayList<MyFavCreationModel>) data;
                if (remoteList != null && remoteList.size() > 0) {
                    // A page shorter than 10 is treated as the last one: 10 results set hasMore,
                    // while 7 clear it.
                    if (remoteList.size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    creations.addAll(remoteList);
                    for (MyFavCreationModel model : remoteList) {
                        items.add(new MyCreationGBillListViewHolderItem(model));
                    }
                    loadMoreAdapter.notifyDataSetChanged(fragment.getRecyclerView());
                    updateFooter();
                } else {
                    // An empty or null page ends paging and drops the footer, and rows already
                    // shown stay in place.
                    hasMore = false;
                    loadMoreAdapter.setFooterType(0);
                    loadMoreAdapter.notifyDataSetChanged(fragment.getRecyclerView());
                }
                // Runs after either branch. If nothing at all has been loaded, every row,
                // including a header, is replaced by one blank item.
                if (creations.size() == 0) {
                    hasMore = false;
                    items.clear();
                    items.add(new MyFavCreationGDanBlankViewHolderItem());
                    loadMoreAdapter.setFooterType(0);
                    loadMoreAdapter.notifyDataSetChanged(fragment.getRecyclerView());
                }
            }

            @Override
            public void onError(int code, String rawMessage) {
                Logger.logVerbose(rawMessage);
                ToastUtil.showToast(com.netease.gacha.R.string.http_error);
            }
        });
    }

    /**
     * Reloads from the first page. creations is emptied as soon as a response arrives, but items
     * is rebuilt only when the page has entries; an empty page leaves creations empty, so the
     * check below swaps in the blank item. The refresh spinner stops on both success and failure.
     */
    public void refreshList() {
        String uid = SessionCache.getAccountKey();
        listRequest = new MyFavCreationRequest(uid, 10);
        listRequest.sendList(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                creations.clear();
                ArrayList<MyFavCreationModel> remoteList = (ArrayList<MyFavCreationModel>) data;
                if (remoteList != null && remoteList.size() > 0) {
                    if (remoteList.size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    items.clear();
                    creations.addAll(remoteList);
                    // Unlike showLoading, the header is always added here, even at count zero, and
                    // it reuses the shared countModel that the caller has just updated.
                    items.add(new MyFavCreationHeaderViewHolderItem(countModel));
                    for (MyFavCreationModel model : remoteList) {
                        items.add(new MyCreationGBillListViewHolderItem(model));
                    }
                    loadMoreAdapter.notifyDataSetChanged(fragment.getRecyclerView());
                    updateFooter();
                } else {
                    hasMore = false;
                }
                if (creations.size() == 0) {
                    hasMore = false;
                    items.clear();
                    items.add(new MyFavCreationGDanBlankViewHolderItem());
                    loadMoreAdapter.setFooterType(0);
                    loadMoreAdapter.notifyDataSetChanged(fragment.getRecyclerView());
                }
                fragment.stopRefreshing();
            }

            @Override
            public void onError(int code, String rawMessage) {
                ToastUtil.showToast(com.netease.gacha.R.string.http_error);
                fragment.stopRefreshing();
                // items is left as it was, and the adapter is only asked to redraw.
                loadMoreAdapter.notifyDataSetChanged(fragment.getRecyclerView());
            }
        });
    }

    @Override
    public void hideLoading() {
        // Schedules the next page 500 ms later, but only when the last page was full and at least
        // one entry is loaded; otherwise the call does nothing.
        if (hasMore && creations.size() > 0) {
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadCreations();
                }
            }, 500);
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Registration is what lets the onEventMainThread handlers below receive events on the
        // main thread, and onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    public void onEventMainThread(EventNotifyMyCreationList event) {
        // Requires countModel to exist, which means a count request has already succeeded. The
        // header reads the bumped value once refreshList rebuilds the rows.
        countModel.setCount(countModel.getCount() + 1);
        refreshList();
    }

    /**
     * 收录信息变化时更新对应条目；类型为1时数量减一并移除该条目
     */
    public void onEventMainThread(EventUpdateCollect event) {
        for (RecyclerItem item : items) {
            if (!(item instanceof MyCreationGBillListViewHolderItem)) {
                continue;
            }
            MyFavCreationModel model = (MyFavCreationModel) item.getDataModel();
            // Ids are compared as strings, so a model id of 42 matches an event collect id of
            // "42".
            if (event.getCollectId().equals("" + model.getId())) {
                // Any type other than 1 edits the name and privacy of the matched model in place
                // and stops at the first match.
                if (event.getType() != 1) {
                    model.setCollect_name(event.getCollectName());
                    model.setIsPrivate(event.isPrivate());
                    loadMoreAdapter.notifyDataSetChanged();
                    break;
                } else {
                    int count = countModel.getCount();
                    // The shared count drops by one before the membership check below.
                    countModel.setCount(count - 1);
                    if (creations.contains(model)) {
                        creations.remove(model);
                        // items is rebuilt from creations instead of having one row removed; a
                        // header goes first only while entries remain.
                        items.clear();
                        if (creations.size() > 0) {
                            items.add(new MyFavCreationHeaderViewHolderItem(countModel));
                            for (MyFavCreationModel _model : creations) {
                                items.add(new MyCreationGBillListViewHolderItem(_model));
                            }
                        } else {
                            items.add(new MyFavCreationGDanBlankViewHolderItem());
                        }
                        loadMoreAdapter.notifyDataSetChanged();
                        // Leaving the loop here matters: items was just modified, so continuing
                        // the for-each could throw ConcurrentModificationException.
                        break;
                    }

                }
            }
        }
    }

    /**
     * 对应条目的帖子数减一，最小为0
     */
    public void onEventMainThread(EventGDanPostRemoved value) {
        // Searches creations rather than items. The rows wrap these same model objects, so the new
        // post count shows after the notify below.
        for (MyFavCreationModel model : creations) {
            if (model.getId().equals(value.getValue())) {
                int count = model.getPost_count() - 1;
                model.setPost_count(count <= 0 ? 0 : count);
                break;
            }
        }
        // Redraws even when no id matched.
        loadMoreAdapter.notifyDataSetChanged();
    }
}
