/*
 * Drives the like-message screen the same way the comment presenter drives its own: pages of 10
 * LikeMsg entries are held in likes, and matching LikeMsgItem rows are held in items for a
 * LoadMoreAdapter. loadInitialData attaches the adapter and loads the first page, refresh swaps in
 * the newest page, and loadMore schedules loadNextPage to append the page after the last like
 * held. The loading flag blocks overlapping requests, and hasMore together with a non-empty likes
 * list gates paging. EventUpdatePosts and ActivityUpdateEvent events trigger refresh between
 * onCreate and onDestroy.
 */
package com.netease.gacha.module.message.presenter;

import android.util.SparseArray;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.mainpage.model.EventUpdatePosts;
import com.netease.gacha.module.message.activity.MsgLikeActivity;
import com.netease.gacha.module.message.request.LikeListRequest;
import com.netease.gacha.module.message.model.LikeListModel;
import com.netease.gacha.module.message.model.LikeMsg;
import com.netease.gacha.module.message.recycleview.item.LikeMsgItem;
import com.netease.gacha.module.message.recycleview.item.NullItem;
import com.netease.gacha.module.message.recycleview.item.LoadMoreItem;
import com.netease.gacha.module.message.recycleview.viewholder.MsgCommonBlankViewHolder;
import com.netease.gacha.module.message.recycleview.viewholder.MsgLikeBaseViewHolder;
import com.netease.gacha.module.message.recycleview.viewholder.MsgLikeNetErrorViewHolder;
import com.netease.gacha.module.message.event.ActivityUpdateEvent;
import com.netease.gacha.network.ApiRequest;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MsgLikePresenter extends BasePresenter<MsgLikeActivity>
        implements MsgLetterContract {

    private ApiRequest request;

    /**
     * Set while a request is in flight. Every reply, success or error, clears it.
     */
    private boolean loading = false;

    /**
     * True after a page with data came back full (10 entries). Error handlers also set it to true.
     */
    private boolean hasMore = false;

    /**
     * Raw likes in the order received. loadNextPage reads the createTime of its last element as
     * the cursor, so it must be non-empty at that point.
     */
    private List<LikeMsg> likes = new ArrayList<>();

    /**
     * Shared static table filled once by the static block, mapping view-type keys 0, 2 and 3 to
     * like-specific and shared holder classes.
     */
    private static SparseArray<Class> viewTypes = new SparseArray<>();

    private List<RecyclerItem> items = new ArrayList<>();

    /**
     * Built after the super constructor has run, around the same items list that the callbacks
     * below edit in place.
     */
    private LoadMoreAdapter adapter =
            new LoadMoreAdapter(activity, viewTypes,items);

    static {
        viewTypes.put(0, MsgLikeBaseViewHolder.class);
        viewTypes.put(2, MsgCommonBlankViewHolder.class);
        viewTypes.put(3, MsgLikeNetErrorViewHolder.class);
    }

    public MsgLikePresenter(MsgLikeActivity activity) {
        super(activity);
    }

    /**
     * Reloads the newest 10 likes with the current server time as cursor. A page with data
     * replaces both lists; an empty page keeps the current rows. Ignored while loading is true.
     */
    @Override
    public void refresh() {
        if (!loading) {
            loading = true;
            request = new LikeListRequest(null, DeviceUtil.getServerTimeMillis(), 10);
            request.send(new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    loading = false;
                    LikeListModel model = (LikeListModel) o;

                    if (model != null) {
                        List<LikeMsg> list = model.getLikeList();

                        if (list != null && list.size() > 0) {
                            // Example: 10 entries set hasMore true and footer type 1; 6 entries
                            // set hasMore false and, through the else branch below, footer type 0.
                            if (list.size() < 10) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            List<LikeMsg> likes = model.getLikeList();
                            MsgLikePresenter.this.likes.clear();
                            items.clear();
                            MsgLikePresenter.this.likes.addAll(likes);
                            for (LikeMsg like : likes) {
                                items.add(new LikeMsgItem(like));
                            }
                        } else {
                            hasMore = false;
                        }
                        if (hasMore) {
                            adapter.setFooterType(1);
                        } else {
                            // A list of 10 or more always sets hasMore true above, so in this
                            // branch footer type 0 is the one chosen whenever there is a list.
                            if (list == null || list.size() < 10) {
                                adapter.setFooterType(0);
                            } else {
                                adapter.setFooterType(2);
                            }
                        }
                        // If no like is held after this reply, the rows collapse to a single
                        // NullItem, hasMore is forced false and the footer becomes type 0.
                        if (MsgLikePresenter.this.likes.size() == 0) {
                            hasMore = false;
                            items.clear();
                            items.add(new NullItem());
                            adapter.setFooterType(0);
                        }
                        adapter.notifyDataSetChanged(activity.getRecyclerView());
                    } else {
                        // For a null model the toast appears only when some likes are already
                        // shown. An empty screen gets no message.
                        if (likes.size() != 0) {
                            ToastUtil.showToast(R.string.no_more_notification);
                        }

                    }
                    // This runs for null and non-null models, so every successful reply reaches
                    // activity.stopRefresh.
                    activity.stopRefresh();

                }

                @Override
                public void onError(int i, String s) {
                    // The rows are replaced by a LoadMoreItem, and likes is emptied to match.
                    items.clear();
                    likes.clear();
                    ToastUtil.showToast(R.string.http_error);
                    loading = false;
                    hasMore = true;
                    activity.stopRefresh();
                    items.add(new LoadMoreItem());
                    adapter.notifyDataSetChanged(activity.getRecyclerView());
                }
            });
        }
    }

    /**
     * Clears both lists, attaches the adapter and requests the first page. It sets loading without
     * checking it, and the dialog from onCreate is dismissed whichever way the reply ends.
     */
    @Override
    public void loadInitialData() {
        activity.setAdapter(adapter);
        likes.clear();
        items.clear();
        loading = true;
        request = new LikeListRequest(null, DeviceUtil.getServerTimeMillis(),
                10);
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                DialogUtil.dismissLoadingDialog();
                loading = false;
                LikeListModel model = (LikeListModel) o;

                if (model != null) {
                    List<LikeMsg> list = model.getLikeList();
                    if (list != null && list.size() > 0) {
                        if (list.size() < 10) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        List<LikeMsg> likes = model.getLikeList();
                        MsgLikePresenter.this.likes.addAll(likes);
                        for (LikeMsg like : likes) {
                            items.add(new LikeMsgItem(like));
                        }
                        if (hasMore) {
                            adapter.setFooterType(1);
                        } else {
                            if (list.size() < 10) {
                                adapter.setFooterType(0);
                            } else {
                                adapter.setFooterType(2);
                            }
                        }
                    } else {
                        // An empty first page sets hasMore true, but loadMore still requests
                        // nothing because likes is empty.
                        hasMore = true;
                        items.add(new NullItem());
                        adapter.setFooterType(0);
                    }
                    adapter.notifyDataSetChanged(activity.getRecyclerView());
                }
            }

            // On failure a single LoadMoreItem replaces the rows. likes stays empty, so paging
            // waits for a refresh that returns data.
            @Override
            public void onError(int i, String s) {
                DialogUtil.dismissLoadingDialog();
                loading = false;
                hasMore = true;
                items.clear();
                items.add(new LoadMoreItem());
                adapter.notifyDataSetChanged(activity.getRecyclerView());
            }
        });
    }

    /**
     * Called as the list nears its end. Nothing is scheduled unless no request is running, more is
     * expected and a cursor exists.
     */
    @Override
    public void loadMore() {
        if (!loading && hasMore && likes.size() > 0) {

            // The 500 ms delay means loadNextPage must recheck loading, since a refresh can start
            // in between.
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNextPage();
                }
            }, 500L);
        }
    }

    /**
     * Requests up to 10 likes after the last held one and appends them to both lists, leaving
     * earlier rows in place.
     */
    private void loadNextPage() {
        if (!loading) {
            loading = true;
            activity.stopRefresh();

            // Example: with a last like of createTime T, the request is built with (null, T, 10).
            request = new LikeListRequest(null, likes.get(likes.size() - 1).getCreateTime(),
                    10);
            request.send(new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    loading = false;
                    LikeListModel model = (LikeListModel) o;
                    if (model != null) {
                        List<LikeMsg> list = model.getLikeList();
                        if (list != null && list.size() > 0) {
                            if (list.size() < 10) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            List<LikeMsg> likes = model.getLikeList();
                            MsgLikePresenter.this.likes.addAll(likes);
                            for (LikeMsg like : likes) {
                                items.add(new LikeMsgItem(like));
                            }

                        } else {
                            hasMore = false;
                        }
                        if (hasMore) {
                            adapter.setFooterType(1);
                        } else {
                            // A short or empty page gets footer type 2 here, whereas
                            // loadInitialData uses 0 for a short first page.
                            adapter.setFooterType(2);
                        }

                        if (MsgLikePresenter.this.likes.size() == 0) {
                            items.add(new NullItem());
                            adapter.setFooterType(0);
                        }
                        adapter.notifyDataSetChanged(activity.getRecyclerView());
                    } else {
                        // A null model only sets footer type 0; the rows stay as they are.
                        adapter.setFooterType(0);
                    }
                    adapter.notifyDataSetChanged(activity.getRecyclerView());
                }

                @Override
                public void onError(int i, String s) {
                    // On failure no rows are removed. The footer changes to type 0, and hasMore
                    // becomes true so the next scroll retries.
                    loading = false;
                    hasMore = true;
                    adapter.setFooterType(0);
                    adapter.notifyDataSetChanged(activity.getRecyclerView());
                }
            });
        }
    }

    @Override
    public void onCreate() {
        // This registration pairs with the unregister call in onDestroy. The loading dialog it
        // opens is closed by the reply to loadInitialData.
        EventBus.getDefault().register(this);
        super.onCreate();
        DialogUtil.showLoadingDialog(activity);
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

    /**
     * greenrobot EventBus calls onEventMainThread handlers on the main thread. Both event types
     * lead to refresh.
     */
    public void onEventMainThread(EventUpdatePosts event) {
        refresh();
    }

    public void onEventMainThread(ActivityUpdateEvent event) {
        refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left navigation container finishes the activity; other clicks do nothing.
            case R.id.nav_left_container:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
