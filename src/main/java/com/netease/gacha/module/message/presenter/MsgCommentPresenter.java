/*
 * Drives the comment-message screen: it fetches comment messages from the server in pages of 10
 * and keeps two parallel lists, comments (the raw CommentMsg data) and items (the rows the
 * LoadMoreAdapter shows). loadInitialData attaches the adapter and loads the first page. refresh
 * replaces the list with the newest page. loadMore schedules loadNextPage, which appends the page
 * that follows the last comment held. All three paths share the loading and hasMore flags to keep
 * requests from overlapping and to decide whether another page is worth asking for, while EventBus
 * events trigger refresh between onCreate and onDestroy.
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
import com.netease.gacha.module.message.activity.MsgCommentActivity;
import com.netease.gacha.module.message.request.CommentListRequest;
import com.netease.gacha.module.message.model.CommentListModel;
import com.netease.gacha.module.message.model.CommentMsg;
import com.netease.gacha.module.message.recycleview.item.CommentMsgItem;
import com.netease.gacha.module.message.recycleview.item.NullItem;
import com.netease.gacha.module.message.recycleview.item.LoadMoreItem;
import com.netease.gacha.module.message.recycleview.viewholder.MsgCommentBaseViewHolder;
import com.netease.gacha.module.message.recycleview.viewholder.MsgCommentNetErrorViewHolder;
import com.netease.gacha.module.message.recycleview.viewholder.MsgCommonBlankViewHolder;
import com.netease.gacha.module.message.event.SessionUpdateEvent;
import com.netease.gacha.network.ApiRequest;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MsgCommentPresenter extends BasePresenter<MsgCommentActivity>
        implements MsgLetterContract {

    /**
     * True when the last page with data came back full (10 entries). loadMore requests nothing
     * while it is false.
     */
    private boolean hasMore = false;

    /**
     * Blocks overlapping refresh and loadNextPage requests. loadInitialData sets it too, and
     * each reply clears it.
     */
    private boolean loading = false;

    /**
     * Static, so it is shared by every instance and filled once by the static block. It maps
     * view-type keys 0, 2 and 3 to holder classes; key 1 has no entry here.
     */
    private static SparseArray<Class> viewTypes = new SparseArray<>();

    private ApiRequest request;

    /**
     * Rows handed to the adapter: one CommentMsgItem per fetched comment, or a single NullItem or
     * LoadMoreItem placeholder.
     */
    private List<RecyclerItem> items = new ArrayList<>();

    /**
     * Raw messages in the order received. Its last element supplies the createTime cursor for
     * loadNextPage, so it must be non-empty by then, which loadMore checks before scheduling.
     */
    private List<CommentMsg> comments = new ArrayList<>();

    /**
     * Field initialisers run after the super constructor returns, so activity here is whatever
     * BasePresenter's constructor stored. The adapter keeps this same items list, so later edits
     * to items appear after a notifyDataSetChanged call.
     */
    private LoadMoreAdapter adapter =
            new LoadMoreAdapter(activity, viewTypes,items);

    static {
        // The message presenters in this document share key 2 for MsgCommonBlankViewHolder and
        // each registers its own holders under 0 and 3.
        viewTypes.put(0, MsgCommentBaseViewHolder.class);
        viewTypes.put(2, MsgCommonBlankViewHolder.class);
        viewTypes.put(3, MsgCommentNetErrorViewHolder.class);
    }

    public MsgCommentPresenter(MsgCommentActivity activity) {
        super(activity);
    }

    /**
     * Reloads the newest page, using the current server time as cursor and a size of 10. When that
     * page has data, it replaces both lists instead of appending to them. The call is ignored
     * while any other request is running.
     */
    @Override
    public void refresh() {
        if (!loading) {
            loading = true;
            request = new CommentListRequest(null, DeviceUtil.getServerTimeMillis(), 10);
            request.send(new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    loading = false;
                    CommentListModel model = (CommentListModel) o;
                    if (model != null) {
                        List<CommentMsg> list = model.getCommentList();
                        if (list != null && list.size() > 0) {
                            // Example: 10 entries set hasMore true and footer type 1. 4 entries
                            // set hasMore false, and the else branch below only sets type 2 when
                            // the list has 10 or more entries, so the footer keeps its previous
                            // type.
                            if (list.size() < 10) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            List<CommentMsg> comments = model.getCommentList();
                            // Both lists are cleared only after a non-empty page has arrived, so
                            // an empty reply keeps the rows already on screen.
                            MsgCommentPresenter.this.comments.clear();
                            items.clear();
                            MsgCommentPresenter.this.comments.addAll(comments);
                            for (CommentMsg comment : comments) {
                                items.add(new CommentMsgItem(comment));
                            }
                        } else {
                            hasMore = false;
                        }
                        if (hasMore) {
                            adapter.setFooterType(1);
                        } else {
                            if (list != null && list.size() >= 10) {
                                adapter.setFooterType(2);
                            }
                        }
                        // This is reached only when nothing is held at all, for example an empty
                        // first page with no earlier data. The rows then become a single NullItem
                        // and the footer becomes type 0.
                        if (MsgCommentPresenter.this.comments.size() == 0) {
                            hasMore = false;
                            items.clear();
                            items.add(new NullItem());
                            adapter.setFooterType(0);
                        }
                        adapter.notifyDataSetChanged(activity.getRecyclerView());
                    } else {
                        // A null model leaves the rows untouched and only shows a toast.
                        ToastUtil.showToast(R.string.no_more_notification);
                    }
                    // This runs for null and non-null models alike, so activity.stopRefresh is
                    // called on every successful reply.
                    activity.stopRefresh();
                }

                @Override
                public void onError(int i, String s) {
                    // The rows are replaced by a LoadMoreItem, and comments is cleared with them.
                    // hasMore is set so a later scroll can try again.
                    MsgCommentPresenter.this.comments.clear();
                    items.clear();
                    ToastUtil.showToast(R.string.http_error);
                    loading = false;
                    hasMore = true;
                    activity.stopRefresh();
                    items.add(new LoadMoreItem());
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Attaches the adapter and requests the first page from scratch. Unlike refresh it does not
     * check loading first, and it appends to lists it has just cleared. The loading dialog that
     * onCreate shows is dismissed on both success and error.
     */
    @Override
    public void loadInitialData() {
        activity.setAdapter(adapter);
        comments.clear();
        items.clear();
        loading = true;
        request = new CommentListRequest(null, DeviceUtil.getServerTimeMillis(),
                10);
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                DialogUtil.dismissLoadingDialog();
                loading = false;
                CommentListModel model = (CommentListModel) o;
                // A null model changes no rows and triggers no redraw; only the dialog and the
                // loading flag above have been handled.
                if (model != null) {
                    List<CommentMsg> list = model.getCommentList();
                    if (list != null && list.size() > 0) {
                        if (list.size() < 10) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        List<CommentMsg> comments = model.getCommentList();
                        MsgCommentPresenter.this.comments.addAll(comments);
                        for (CommentMsg comment : comments) {
                            items.add(new CommentMsgItem(comment));
                        }
                        if (hasMore) {
                            adapter.setFooterType(1);
                        } else {
                            // This branch runs only when hasMore is false, and for a non-empty
                            // list that means fewer than 10 entries, so in practice footer type 0
                            // is the one set.
                            if (list.size() < 10) {
                                adapter.setFooterType(0);
                            } else {
                                adapter.setFooterType(2);
                            }
                        }
                    } else {
                        // An empty or missing list shows a single NullItem row with footer type 0.
                        hasMore = false;
                        items.add(new NullItem());
                        adapter.setFooterType(0);
                    }
                    adapter.notifyDataSetChanged(activity.getRecyclerView());
                }
            }

            @Override
            public void onError(int i, String s) {
                DialogUtil.dismissLoadingDialog();
                loading = false;
                hasMore = true;
                items.clear();
                // A LoadMoreItem row replaces everything. comments stays empty, so loadMore will
                // not fire until a refresh succeeds with data.
                items.add(new LoadMoreItem());
                adapter.notifyDataSetChanged(activity.getRecyclerView());
            }
        });
    }

    /**
     * Schedules the next page only when no request is running, more data is expected and at least
     * one comment exists to act as the cursor.
     */
    @Override
    public void loadMore() {
        if (!loading && hasMore && comments.size() > 0) {
            // loadNextPage runs 500 ms later and checks loading again, because a refresh may start
            // during the delay.
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNextPage();
                }
            }, 500L);
        }
    }

    /**
     * Fetches up to 10 messages using the createTime of the last held comment as the cursor, then
     * appends them to both lists. It clears no rows.
     */
    private void loadNextPage() {
        if (!loading) {
            loading = true;
            activity.stopRefresh();
            // Example: if the last held comment has createTime T, the request is built with (null,
            // T, 10).
            request = new CommentListRequest(null, comments.get(comments.size() - 1).getCreateTime
                    (), 10);
            request.send(new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    loading = false;
                    CommentListModel model = (CommentListModel) o;
                    if (model != null) {
                        List<CommentMsg> list = model.getCommentList();
                        if (list != null && list.size() > 0) {
                            if (list.size() < 10) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            List<CommentMsg> comments = model.getCommentList();
                            MsgCommentPresenter.this.comments.addAll(comments);
                            for (CommentMsg comment : comments) {
                                items.add(new CommentMsgItem(comment));
                            }
                        } else {
                            hasMore = false;
                        }
                        if (hasMore) {
                            adapter.setFooterType(1);
                        } else {
                            // Here a short page or an empty page gets footer type 2.
                            // loadInitialData instead uses type 0 for a short page.
                            adapter.setFooterType(2);
                        }
                        if (MsgCommentPresenter.this.comments.size() == 0) {
                            items.add(new NullItem());
                            adapter.setFooterType(0);
                        }
                        adapter.notifyDataSetChanged(activity.getRecyclerView());
                    } else {
                        // A null model sets footer type 0 and keeps every row.
                        adapter.setFooterType(0);
                        adapter.notifyDataSetChanged(activity.getRecyclerView());
                    }
                }

                @Override
                public void onError(int i, String s) {
                    // On failure the rows stay as they are. Only the footer changes to type 0, and
                    // hasMore becomes true so the next scroll asks again.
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
        // This registration pairs with the unregister call in onDestroy. The dialog shown below is
        // dismissed by the first reply to loadInitialData.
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
     * greenrobot EventBus calls onEventMainThread handlers on the main thread. Either event
     * reloads the newest page through refresh.
     */
    public void onEventMainThread(EventUpdatePosts event) {
        refresh();
    }

    public void onEventMainThread(SessionUpdateEvent event) {
        refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left navigation container closes the screen; clicks on any other view are
            // ignored.
            case R.id.nav_left_container:
                activity.finish();
                break;
            default:
                break;
        }
    }

}
