/*
 * Drives the notification screen: it fetches notices in pages of 10, keeps them in notices and
 * turns them into rows through addNoticeItems. addNoticeItems inserts a SystemNoticeItem after a
 * notice when the time gap to the next notice is exceeded, and after the last notice.
 * loadInitialData loads the first page. refresh, whether called directly or from an EventBus
 * event, goes through loadNextPage, which continues from the last held notice's timestamp or falls
 * back to loadInitialData when nothing is held. loadMore has an empty body, so further pages are
 * requested only through refresh.
 */
package com.netease.gacha.module.message.presenter;

import android.util.SparseArray;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.TimeUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.mainpage.model.EventUpdatePosts;
import com.netease.gacha.module.message.activity.MsgNotificationActivity;
import com.netease.gacha.module.message.request.NoticeListRequest;
import com.netease.gacha.module.message.model.NoticeListModel;
import com.netease.gacha.module.message.model.NoticeMsg;
import com.netease.gacha.module.message.recycleview.item.NoticeItem;
import com.netease.gacha.module.message.recycleview.item.SystemNoticeItem;
import com.netease.gacha.module.message.recycleview.item.NullItem;
import com.netease.gacha.module.message.recycleview.item.LoadMoreItem;
import com.netease.gacha.module.message.recycleview.viewholder.MsgCommonBlankViewHolder;
import com.netease.gacha.module.message.recycleview.viewholder.MsgNoticeBaseViewHolder;
import com.netease.gacha.module.message.recycleview.viewholder.MsgNoticeNetErrorViewHolder;
import com.netease.gacha.module.message.recycleview.viewholder.NoticeTimeStampViewHolder;
import com.netease.gacha.module.message.event.NoticeUpdateEvent;
import com.netease.gacha.network.ApiRequest;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MsgNotificationPresenter extends BasePresenter<MsgNotificationActivity>
        implements MsgLetterContract {

    private boolean loading = false;

    /**
     * True after a full page of 10 notices. Error handlers also set it to true.
     */
    private boolean hasMore = false;

    /**
     * Static table filled once by the static block. Unlike the other message screens, it also maps
     * key 1, to NoticeTimeStampViewHolder.
     */
    private static SparseArray<Class> viewTypes = new SparseArray<>();

    private ApiRequest request;

    private List<RecyclerItem> items = new ArrayList<>();

    /**
     * Notices in the order received. The timestamp of its last element is the cursor for the next
     * page.
     */
    private List<NoticeMsg> notices = new ArrayList<>();

    /**
     * Wraps the same items list that addNoticeItems and the callbacks fill, so changes show once
     * the adapter is notified.
     */
    private LoadMoreAdapter adapter =
            new LoadMoreAdapter(activity, viewTypes,items);

    static {
        viewTypes.put(0, MsgNoticeBaseViewHolder.class);
        viewTypes.put(1, NoticeTimeStampViewHolder.class);
        viewTypes.put(2, MsgCommonBlankViewHolder.class);
        viewTypes.put(3, MsgNoticeNetErrorViewHolder.class);
    }

    public MsgNotificationPresenter(MsgNotificationActivity activity) {
        super(activity);
    }

    @Override
    public void loadInitialData() {
        activity.setAdapter(adapter);
        // Like the other message presenters, this one sets loading here, so refresh is blocked
        // until this reply arrives.
        loading = true;
        notices.clear();
        items.clear();
        request = new NoticeListRequest(DeviceUtil.getServerTimeMillis(), 10);
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                DialogUtil.dismissLoadingDialog();
                loading = false;
                NoticeListModel model = (NoticeListModel) o;
                if (model != null) {
                    List<NoticeMsg> list = model.getCircleNoticeList();
                    if (list != null && list.size() > 0) {
                        if (list.size() < 10) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        List<NoticeMsg> notices = model.getCircleNoticeList();
                        MsgNotificationPresenter.this.notices.addAll(notices);
                        // notices was cleared before the request, so it holds only this page. The
                        // rows built from it therefore match the list exactly.
                        addNoticeItems(MsgNotificationPresenter.this.notices);
                    } else {
                        // An empty or missing first page becomes a single NullItem row.
                        hasMore = false;
                        items.clear();
                        items.add(new NullItem());
                    }
                    adapter.notifyDataSetChanged(activity.getRecyclerView());
                }
            }

            @Override
            public void onError(int i, String s) {
                DialogUtil.dismissLoadingDialog();
                // A failed first load replaces everything with a LoadMoreItem row and leaves
                // notices empty, so the next refresh retries through loadInitialData.
                items.clear();
                loading = false;
                hasMore = true;
                items.add(new LoadMoreItem());
                adapter.notifyDataSetChanged(activity.getRecyclerView());
            }
        });
    }

    @Override
    public void loadMore() {
    }

    /**
     * Advances from the last held notice. When none is held it reloads from scratch, and when a
     * request is already running it only stops the refresh indicator.
     */
    private void loadNextPage() {
        if (!loading) {
            loading = true;
            activity.stopRefreshing();
            DeviceUtil.getServerTimeMillis();
            // loadInitialData sets loading itself and does not check it, so the flag set just
            // above does not block it.
            if (notices.size() == 0) {
                loadInitialData();
            } else {
                // Both branches pick the same element: for 1 notice index 0 is the last, and for 5
                // notices index 4 is.
                long timestamp = (notices.size() == 1) ? notices.get(0).getTimestamp() : notices
                        .get(notices.size() - 1).getTimestamp();
                request = new NoticeListRequest(timestamp, 10);
                request.send(new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        loading = false;
                        NoticeListModel model = (NoticeListModel) o;
                        if (model != null) {
                            List<NoticeMsg> list = model.getCircleNoticeList();
                            if (list != null && list.size() > 0) {
                                if (list.size() < 10) {
                                    hasMore = false;
                                } else {
                                    hasMore = true;
                                }
                                List<NoticeMsg> notices = model.getCircleNoticeList();
                                MsgNotificationPresenter.this.notices.addAll(notices);
                                // Only the new page becomes rows, so the gap check runs within
                                // this page, and addNoticeItems adds a trailing SystemNoticeItem
                                // after the page's last notice.
                                addNoticeItems(notices);
                            } else {
                                hasMore = false;
                            }
                            // Reached only if notices is still empty. The rows then end as a
                            // single NullItem.
                            if (MsgNotificationPresenter.this.notices.size() == 0) {
                                items.add(new NullItem());
                                items.clear();
                                items.add(new NullItem());
                            }
                            adapter.notifyDataSetChanged(activity.getRecyclerView());
                        } else {
                            adapter.notifyDataSetChanged(activity.getRecyclerView());
                        }

                    }

                    @Override
                    public void onError(int i, String s) {
                        // On failure the rows are rebuilt from every held notice, which is
                        // non-empty on this path, and then a LoadMoreItem row is appended after
                        // them.
                        items.clear();
                        addNoticeItems(MsgNotificationPresenter.this.notices);
                        loading = false;
                        hasMore = true;
                        activity.stopRefreshing();
                        items.add(new LoadMoreItem());
                        adapter.notifyDataSetChanged(activity.getRecyclerView());
                    }
                });
            }
        } else {
            activity.stopRefreshing();
        }
    }

    /**
     * Appends one NoticeItem per notice. After a notice it appends a SystemNoticeItem built from
     * that notice when TimeUtil.isTimeGapExceeded(5, its timestamp, the next one's) is true.
     * Example: notices A, B, C with a gap only between B and C give the rows A, B, S(B), C, S(C).
     * The list must be non-empty because its last element is read at the end; both callers pass
     * non-empty lists.
     */
    private void addNoticeItems(List<NoticeMsg> list) {
        for (int i = 0; i < list.size(); i++) {
            NoticeMsg now = list.get(i);
            items.add(new NoticeItem(now));
            int index = list.indexOf(now);
            if (index < list.size() - 1) {
                NoticeMsg next = list.get(index + 1);
                if (TimeUtil.isTimeGapExceeded(5, now.getTimestamp(), next.getTimestamp())) {
                    items.add(new SystemNoticeItem(now));
                }
            }
        }
        // The final notice always gets a trailing SystemNoticeItem, even without a gap check.
        items.add(new SystemNoticeItem(list.get(list.size() - 1)));
        adapter.notifyDataSetChanged();
    }

    /**
     * Refresh does not restart from the current time. It pages on from the last held notice
     * through loadNextPage.
     */
    @Override
    public void refresh() {
        loadNextPage();
    }

    @Override
    public void onCreate() {
        // This registration pairs with the unregister call in onDestroy. The dialog is dismissed
        // by the loadInitialData reply.
        EventBus.getDefault().register(this);
        super.onCreate();
        DialogUtil.showLoadingDialog(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus calls these handlers on the main thread; both event types lead to
     * refresh.
     */
    public void onEventMainThread(EventUpdatePosts event) {
        refresh();
    }

    public void onEventMainThread(NoticeUpdateEvent event) {
        refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The left navigation container closes the screen; other clicks are ignored.
        case R.id.nav_left_container:
            activity.finish();
            break;
        default:
            break;
        }
    }
}
