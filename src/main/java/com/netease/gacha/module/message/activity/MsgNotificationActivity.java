/*
 * onCreate builds the title bar, then inflates the notice list into the base activity's content
 * area and hands loading to MsgNotificationPresenter. The presenter drives the screen back through
 * stopRefreshing, setAdapter and getRecyclerView, and those views are in place before
 * loadInitialData is called. After the first load starts, the shared unread array is edited and
 * posted on EventBus as a whole.
 */
package com.netease.gacha.module.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreRecycleView;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.message.event.UnreadCountsEvent;
import com.netease.gacha.module.message.presenter.MsgLetterContract;
import com.netease.gacha.module.message.presenter.MsgNotificationPresenter;

import de.greenrobot.event.EventBus;

/**
 * Lists system and circle notices. Opening it clears the unread count in slot 3 of the session
 * counts. Pulling down loads the page after the last loaded notice.
 */
public class MsgNotificationActivity extends BaseActionBarActivity<MsgLetterContract> {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers use the presenter field, so it must already be set when super.onCreate
        // returns.
        initTitleBar();
        initSubView();
    }

    private void initSubView() {
        // No parent is passed, so the root's layout attributes are not applied during inflation;
        // the view is attached to contentView on the next line.
        View view = getLayoutInflater().inflate(R.layout.fragment_msg_notice_sub, null);
        contentView.addView(view);
        // The cast checks the layout's list type, but the field keeps it as a plain RecyclerView.
        recyclerView = (LoadMoreRecycleView) view.findViewById(R.id.recycleview_msg);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout_msg);
        swipeRefreshLayout.setColorSchemeResources(R.color.green_normal);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Nothing in this class turns the spinner off on its own; the presenter must call
                // stopRefreshing after each refresh, whether it succeeds or fails.
                presenter.refresh();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Started after the layout manager is set, so setAdapter can be called at any point from
        // here on.
        presenter.loadInitialData();
        // The array is edited in place, stored back and then posted; for example {2, 0, 1, 5}
        // becomes {2, 0, 1, 0}. It needs at least four entries for index 3 to exist.
        int[] counts = SessionCache.getUnreadCounts();
        counts[3] = 0;
        SessionCache.setUnreadCounts(counts);
        EventBus.getDefault().post(new UnreadCountsEvent(counts));
    }

    private void initTitleBar() {
        navigationBar.setTitle(R.string.notification);
        navigationBar.setSepLineVisible(true);
        navigationBar.setLeftButtonClick(presenter);
    }

    /**
     * Starts the screen with no extras; everything it shows comes from the presenter.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MsgNotificationActivity.class);
        context.startActivity(intent);
    }

    public void stopRefreshing() {
        // Null-guarded so a call that comes before initSubView has run does nothing.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void setAdapter(LoadMoreAdapter adapter) {
        // Replaces any earlier adapter; recyclerView must already be set by initSubView.
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initPresenter() {
        // Supplies the presenter that the rest of this class reaches through the presenter field.
        this.presenter = new MsgNotificationPresenter(this);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
