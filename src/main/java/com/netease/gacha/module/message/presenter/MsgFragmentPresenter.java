/*
 * Builds the tab's rows on every refresh from two local sources: the unread counts in SessionCache
 * and the signed-in account's sessions in SessionStore. Every entry point ends in refresh, which
 * rebuilds the whole list and notifies the adapter. refresh does nothing until loadUnreadCounts
 * has created the adapter. setUnreadCounts writes the cache first and then redraws, so the rows
 * always mirror the cache.
 */
package com.netease.gacha.module.message.presenter;

import android.util.SparseArray;

import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.message.activity.MsgFragment;
import com.netease.gacha.module.message.model.MsgTypeModel;
import com.netease.gacha.module.message.model.SessionModel;
import com.netease.gacha.module.message.recycleview.viewholder.MsgItemViewHolder;
import com.netease.gacha.module.message.recycleview.viewholder.MsgSessionViewHolder;
import com.netease.gacha.module.message.store.SessionStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the messages tab. The rows are the four message types (comments, likes, letters,
 * notices) with the unread counts kept in SessionCache, followed by the letter sessions of the
 * local session store. Everything is local, so there is never a further page.
 */
public class MsgFragmentPresenter extends BasePresenter<MsgFragment> implements MsgCountPresenter {

    /**
     * 0 message-type row, 1 session row; Row instances must use only these keys.
     */
    private static SparseArray<Class> viewTypes = new SparseArray<>();

    static {
        viewTypes.put(0, MsgItemViewHolder.class);
        viewTypes.put(1, MsgSessionViewHolder.class);
    }

    /**
     * The adapter reads this list directly; refresh clears and refills it rather than replacing
     * it, so the adapter keeps seeing the current rows.
     */
    private List<RecyclerItem> items = new ArrayList<>();
    private LoadMoreAdapter adapter;

    public MsgFragmentPresenter(MsgFragment fragment) {
        super(fragment);
    }

    /**
     * The adapter is created and attached only once; later calls just refresh.
     */
    @Override
    public void loadUnreadCounts() {
        if (adapter == null) {
            adapter = new LoadMoreAdapter(fragment.getActivity(), viewTypes, items);
            fragment.setAdapter(adapter);
        }
        refresh();
    }

    /**
     * Changes no counts itself: it redraws from the cache as it stands.
     */
    @Override
    public void markAllRead() {
        refresh();
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    /**
     * With no further page, paging only redraws and then calls stopRefresh on the fragment.
     */
    @Override
    public void loadMore() {
        refresh();
        fragment.stopRefresh();
    }

    /**
     * Counts are indexed by message type; the cache is updated before the redraw reads it back.
     */
    @Override
    public void setUnreadCounts(int[] counts) {
        SessionCache.setUnreadCounts(counts);
        refresh();
    }

    @Override
    public void refresh() {
        if (adapter == null) {
            return;
        }
        items.clear();
        int[] counts = SessionCache.getUnreadCounts();
        // Always four type rows in type order, whatever the cache length; e.g. a cache of {3, 1}
        // gives counts 3, 1, 0, 0.
        for (int type = 0; type < 4; type++) {
            MsgTypeModel model = new MsgTypeModel();
            model.setMsgType(type);
            model.setMsgNumber(type < counts.length ? counts[type] : 0);
            items.add(new Row(0, model));
        }
        // Without a signed-in account the tab shows only the four type rows.
        String account = SessionCache.getAccountKey();
        // The store answers null, not an empty list, for an account without letters.
        List<SessionModel> sessions = account == null ? null : new SessionStore(fragment.getActivity(), account).getSessions();
        if (sessions != null) {
            for (SessionModel session : sessions) {
                items.add(new Row(1, session));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Carries a MsgTypeModel under type 0 or a SessionModel under type 1; the view type must match
     * the model passed with it.
     */
    private static class Row implements RecyclerItem {
        private final int viewType;
        private final Object model;

        Row(int viewType, Object model) {
            this.viewType = viewType;
            this.model = model;
        }

        @Override
        public int getViewType() {
            return viewType;
        }

        @Override
        public Object getDataModel() {
            return model;
        }
    }
}
