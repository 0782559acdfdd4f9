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
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.mainpage.model.EventMoveTabHost;
import com.netease.gacha.module.message.event.UnreadCountsEvent;
import com.netease.gacha.module.message.presenter.MsgCommentPresenter;
import com.netease.gacha.module.message.presenter.MsgLetterContract;

import de.greenrobot.event.EventBus;

/**
 * Lists comment notifications. Opening it clears the unread count in slot 0 of the session counts.
 */
public class MsgCommentActivity extends BaseActionBarActivity<MsgLetterContract> {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private int lastVisiblePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initSubView();
    }

    private void initSubView(){
        View view = getLayoutInflater().inflate(R.layout.fragment_msg_comment_sub, null);
        contentView.addView(view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout_msg_comment);
        swipeRefreshLayout.setColorSchemeResources(R.color.green_normal);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview_msg_comment);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager adapter = recyclerView.getLayoutManager();
                int visibleItemCount = adapter.getChildCount();
                int totalItemCount = adapter.getItemCount();
                if (visibleItemCount > 0) {
                    // Requests the next page only when scrolling stops with the final row visible.
                    // Empty lists are skipped.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= totalItemCount - 1) {
                        presenter.loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Moves of 10 pixels or less are ignored. Larger ones post the direction in an
                // EventMoveTabHost, where positive dy means scrolling down.
                if (Math.abs(dy) > 10) {
                    boolean scrollingDown = dy > 0;
                    EventMoveTabHost event = EventMoveTabHost.getDefault(scrollingDown, false);
                    EventBus.getDefault().post(event);
                }
                // This cast depends on the LinearLayoutManager set below. The listener is attached
                // first but only fires once the list scrolls.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        presenter.loadInitialData();
        int[] counts = SessionCache.getUnreadCounts();
        // Slot 0 holds the comment count here. The array is written back and broadcast so
        // MsgFragment updates its unread counts.
        counts[0] = 0;
        SessionCache.setUnreadCounts(counts);
        EventBus.getDefault().post(new UnreadCountsEvent(counts));
    }

    private void initTitleBar(){
        navigationBar.setTitle(R.string.interact);
        navigationBar.setSepLineVisible(true);
        // The presenter doubles as the back button's click listener.
        navigationBar.setLeftButtonClick(presenter);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MsgCommentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initPresenter() {
        presenter = new MsgCommentPresenter(this);
    }

    public void setAdapter(RecyclerView.Adapter adapter){
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void stopRefresh(){
        // The null check tolerates calls before initSubView creates the layout.
        if (swipeRefreshLayout != null){
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public RecyclerView getRecyclerView(){
        return recyclerView;
    }

}
