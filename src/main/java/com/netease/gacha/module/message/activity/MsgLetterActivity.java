package com.netease.gacha.module.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.mainpage.model.EventMoveTabHost;
import com.netease.gacha.module.message.presenter.MsgLetterContract;
import com.netease.gacha.module.message.presenter.MsgLetterSubPresenter;

import de.greenrobot.event.EventBus;

/**
 * Private letter list with pull-to-refresh and loading more on reaching the last row.
 */
public class MsgLetterActivity extends BaseActionBarActivity<MsgLetterContract> {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private int lastVisiblePosition;
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    public static void start(Context context) {
        Intent intent = new Intent(context, MsgLetterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initSubView();
    }


    private void initSubView() {
        View view = getLayoutInflater().inflate(R.layout.fragment_msg_letter_sub, null);
        contentView.addView(view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_msg_letter);
        swipeRefreshLayout.setColorSchemeResources(R.color.green_normal);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_msg_letter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager adapter = recyclerView.getLayoutManager();
                int visibleItemCount = adapter.getChildCount();
                int totalItemCount = adapter.getItemCount();
                if (visibleItemCount > 0) {
                    // Unlike the other lists there is no idle check, so loadMore can run on each
                    // state change (dragging, settling, idle) while the last row is visible.
                    if (lastVisiblePosition >= totalItemCount - 1) {
                        presenter.loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Moves of 10 pixels or less are ignored; dy > 0 is posted as scrolling down.
                if (Math.abs(dy) > 10) {
                    boolean scrollingDown = dy > 0;
                    EventMoveTabHost event = EventMoveTabHost.getDefault(scrollingDown, false);
                    EventBus.getDefault().post(event);
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Read by onScrollStateChanged. The cast relies on the LinearLayoutManager
                // subclass set below.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        // Swallow IndexOutOfBoundsException thrown by LinearLayoutManager while scrolling
        LinearLayoutManager layoutManager = new LinearLayoutManager(this){
            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    return super.scrollVerticallyBy(dy, recycler, state);
                }catch (IndexOutOfBoundsException e){
                    // Reporting 0 pixels scrolled makes RecyclerView treat the failed step as no
                    // movement.
                    return 0;
                }
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Loading starts only after the layout manager is attached.
        presenter.loadInitialData();
    }

    private void initTitleBar() {
        navigationBar.setTitle(R.string.chat);
        navigationBar.setSepLineVisible(true);
        // The presenter doubles as the back button's click listener.
        navigationBar.setLeftButtonClick(presenter);
    }

    public void stopRefresh(){
        if (swipeRefreshLayout != null){
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void setAdapter(LoadMoreAdapter adapter){
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initPresenter() {
        this.presenter = new MsgLetterSubPresenter(this);
    }

    public RecyclerView getRecyclerView(){
        return recyclerView;
    }
}
