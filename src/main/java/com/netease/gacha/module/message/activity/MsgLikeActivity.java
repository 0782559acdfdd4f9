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
import com.netease.gacha.module.mainpage.model.EventMoveTabHost;
import com.netease.gacha.module.message.event.UnreadCountsEvent;
import com.netease.gacha.module.message.presenter.MsgLetterContract;
import com.netease.gacha.module.message.presenter.MsgLikePresenter;

import de.greenrobot.event.EventBus;

/**
 * Lists like notifications. Opening it clears the unread count in slot 1 of the session counts.
 */
public class MsgLikeActivity extends BaseActionBarActivity<MsgLetterContract>{
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    private int lastVisiblePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initSubView();
    }

    private void initSubView() {
        View view = getLayoutInflater().inflate(R.layout.fragment_msg_notice_sub, null);
        contentView.addView(view);
        // The layout's list must be a LoadMoreRecycleView or this cast throws. It is kept as a
        // plain RecyclerView.
        recyclerView = (LoadMoreRecycleView) view.findViewById(R.id.recycleview_msg);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout_msg);
        swipeRefreshLayout.setColorSchemeResources(R.color.green_normal);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Set before the listeners, whose casts to LinearLayoutManager depend on it.
        recyclerView.setLayoutManager(layoutManager);
        // The first listener only posts scroll direction, and only for moves above 10 pixels.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (Math.abs(dy) > 10) {
                    boolean scrollingDown = dy > 0;
                    EventMoveTabHost event = EventMoveTabHost.getDefault(scrollingDown, false);
                    EventBus.getDefault().post(event);
                }
            }
        });

        // The second listener tracks the last visible row and asks for the next page when
        // scrolling stops on it. Both listeners receive every scroll.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                RecyclerView.LayoutManager adapter = recyclerView.getLayoutManager();
                int visibleItemCount = adapter.getChildCount();
                int totalItemCount = adapter.getItemCount();
                if (visibleItemCount > 0) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= totalItemCount - 1) {
                            presenter.loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        presenter.loadInitialData();
        int[] counts = SessionCache.getUnreadCounts();
        // Slot 1 is the like count here; MsgCommentActivity clears slot 0. The array is written
        // back and broadcast so MsgFragment refreshes its counts.
        counts[1] = 0;
        SessionCache.setUnreadCounts(counts);
        EventBus.getDefault().post(new UnreadCountsEvent(counts));
    }

    private void initTitleBar(){
        navigationBar.setTitle(R.string.like);
        navigationBar.setSepLineVisible(true);
        // The presenter doubles as the back button's click listener.
        navigationBar.setLeftButtonClick(presenter);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MsgLikeActivity.class);
        context.startActivity(intent);
    }

    public void stopRefresh(){
        // The null check tolerates calls before initSubView creates the layout.
        if (swipeRefreshLayout != null){
            swipeRefreshLayout.setRefreshing(false);
        }
    }
    public void setAdapter(LoadMoreAdapter adapter){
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

    @Override
    protected void initPresenter() {
        this.presenter = new MsgLikePresenter(this);
    }

    public RecyclerView getRecyclerView(){
        return recyclerView;
    }
}
