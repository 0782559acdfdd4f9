/*
 * Rebuilds the session list from SessionStore on the first load, on every refresh, and whenever
 * FansUpdateEvent or EventRefreshSession arrives, refilling the adapter's list in place. When
 * there are no sessions, or no signed-in account, the list holds a single NullItem placeholder.
 * Each rebuild also sets the footer to FOOTER_NO and calls stopRefresh, so a pull to refresh ends
 * even though nothing is fetched.
 */
package com.netease.gacha.module.message.presenter;

import android.util.SparseArray;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.message.activity.MsgLetterActivity;
import com.netease.gacha.module.message.event.EventRefreshSession;
import com.netease.gacha.module.message.event.FansUpdateEvent;
import com.netease.gacha.module.message.model.SessionModel;
import com.netease.gacha.module.message.recycleview.item.NullItem;
import com.netease.gacha.module.message.recycleview.viewholder.MsgCommonBlankViewHolder;
import com.netease.gacha.module.message.recycleview.viewholder.MsgLetterNetErrorViewHolder;
import com.netease.gacha.module.message.recycleview.viewholder.MsgSessionViewHolder;
import com.netease.gacha.module.message.store.SessionStore;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the private-letter session list. The sessions live in the local session store (the
 * chat and the push receivers write them), newest first; a saved or deleted session reloads the
 * list. Everything is local, so there is never a further page.
 */
public class MsgLetterSubPresenter extends BasePresenter<MsgLetterActivity> implements MsgLetterContract {

    /**
     * 1 session row, 2 blank placeholder (NullItem), 3 error row with the view type LoadMoreItem
     * uses; refresh itself only creates types 1 and 2.
     */
    private static SparseArray<Class> viewTypes = new SparseArray<>();

    static {
        viewTypes.put(1, MsgSessionViewHolder.class);
        viewTypes.put(2, MsgCommonBlankViewHolder.class);
        viewTypes.put(3, MsgLetterNetErrorViewHolder.class);
    }

    private List<RecyclerItem> items = new ArrayList<>();

    /**
     * Field initializers run after the super constructor, so the activity passed to BasePresenter
     * is available here.
     */
    private LoadMoreAdapter adapter = new LoadMoreAdapter(activity, viewTypes, items);

    public MsgLetterSubPresenter(MsgLetterActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Lets the two onEventMainThread handlers reload the list; onDestroy unregisters so no
        // reload reaches a finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadInitialData() {
        // The adapter is attached before the first refresh fills it.
        activity.setAdapter(adapter);
        refresh();
    }

    @Override
    public void refresh() {
        items.clear();
        String account = SessionCache.getAccountKey();
        List<SessionModel> sessions = account == null ? null : new SessionStore(activity, account).getSessions();
        if (sessions != null) {
            for (SessionModel session : sessions) {
                items.add(new SessionItem(session));
            }
        }
        // Covers both an account without sessions and no account: the list shows one blank row
        // instead of nothing.
        if (items.isEmpty()) {
            items.add(new NullItem());
        }
        // Set on every rebuild, since there is never a further page to load.
        adapter.setFooterType(LoadMoreAdapter.FOOTER_NO);
        adapter.notifyDataSetChanged();
        // Runs on every path, including event-driven reloads, so a pull started in the meantime
        // also ends.
        activity.stopRefresh();
    }

    /**
     * Does nothing: refresh already loads every stored session.
     */
    @Override
    public void loadMore() {
    }

    /**
     * The event's contents are not read; it only triggers a full reload.
     */
    public void onEventMainThread(FansUpdateEvent event) {
        refresh();
    }

    /**
     * Any session change reloads the whole list; the event carries nothing that is read.
     */
    public void onEventMainThread(EventRefreshSession event) {
        refresh();
    }

    @Override
    public void onClick(View v) {
        // Only the left navigation container is handled, and it closes the screen; any other view
        // using this listener is ignored.
        switch (v.getId()) {
            case R.id.nav_left_container:
                activity.finish();
                break;
            default:
                break;
        }
    }

    private static class SessionItem implements RecyclerItem {
        private final SessionModel session;

        SessionItem(SessionModel session) {
            this.session = session;
        }

        @Override
        public int getViewType() {
            // Fixed type 1, the key viewTypes maps to MsgSessionViewHolder.
            return 1;
        }

        @Override
        public Object getDataModel() {
            return session;
        }
    }
}
