/*
 * Shows a paged, pull-to-refresh list of active users for one tag name taken from the launching
 * intent, with loading handed to ActiveUserPresenter. onCreate reads the tag, builds the action
 * bar and the list views, then asks the presenter to bind its adapter and load the first page. A
 * swipe-down asks the presenter to refresh. A scroll that comes to rest with the last row visible
 * asks it for more. setAdapter, getRecyclerView and stopRefresh are public entry points; the first
 * two need initView to have run first.
 */
package com.netease.gacha.module.tag.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.tag.presenter.ActiveUserPresenter;
import com.netease.gacha.module.tag.presenter.ActiveUserView;

public class ActiveUserActivity extends BaseActionBarActivity<ActiveUserView> {
    private RecyclerView recyclerView;
    private String tagName;
    /**
     * Last state passed to onScrollStateChanged, compared there against SCROLL_STATE_IDLE.
     */
    private int scrollState;
    /**
     * Adapter position of the last visible row, updated on every onScrolled and read when
     * scrolling stops; it stays 0 until the first scroll event.
     */
    private int lastVisiblePosition;
    private boolean isLoading = false;
    /**
     * pageIndex and pageSize are passed only to the first load in onCreate; later pages are asked
     * for by tag name alone.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null if started without the extra; start() always puts it.
        tagName = getIntent().getStringExtra("tagName");
        initActionBar();
        // Views are built before the presenter is called so that recyclerView and refreshLayout
        // already exist when anything reaches them.
        initView();
        presenter.bindAdapter();
        presenter.loadActiveUsers(tagName, pageIndex, pageSize);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Green bar with a fixed title; the left button closes the screen.
     */
    private void initActionBar() {
        navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
        navigationBar.setTitle("活跃用户");
        navigationBar.setTitleTextStyle(Typeface.NORMAL);
        navigationBar.setTitleColor(getResources().getColor(R.color.black));
        navigationBar.setSepLineVisible(true);
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 初始化布局
     */
    @SuppressWarnings("ConstantConditions")
    private void initView() {
        // Inflated without a parent and attached to the base class's contentView at the end of
        // this method.
        View layout = getLayoutInflater().inflate(R.layout.activity_active_user, null);
        refreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.swiperefreshlayout_active_user_list);
        refreshLayout.setColorSchemeResources(R.color.green_normal);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refreshActiveUsers(tagName);
            }
        });
        recyclerView = (RecyclerView) layout.findViewById(R.id.rv_active_user_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Same object as linearLayoutManager, held in a final local so the anonymous listener can
        // read it.
        final LinearLayoutManager linearLayoutManager2 = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // getChildCount counts rows currently laid out, and getItemCount counts all
                // adapter rows; after the decrement, totalCount is the last adapter position. For
                // example, with 10 rows totalCount is 9, so more is asked for only if row 9 was
                // visible when scrolling went idle. With no laid-out rows nothing is asked for.
                int itemCount = layoutManager.getChildCount();
                int totalCount = layoutManager.getItemCount();
                totalCount--;
                if (itemCount > 0) {
                    if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (lastVisiblePosition >= totalCount) {
                            presenter.loadMoreActiveUsers(tagName);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Tracked here because onScrollStateChanged gets no position of its own.
                lastVisiblePosition = linearLayoutManager2.findLastVisibleItemPosition();
            }
        });

        contentView.addView(layout);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Guarded because refreshLayout is null until initView has run.
     */
    public void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void initPresenter() {
        // Base class hook; presenter is the inherited field used throughout.
        presenter = new ActiveUserPresenter(this);
    }

    /**
     * Entry point; tagName becomes the extra that onCreate reads.
     */
    public static void start(Context context, String tagName) {
        Intent intent = new Intent(context, ActiveUserActivity.class);
        intent.putExtra("tagName", tagName);
        context.startActivity(intent);
    }
}
