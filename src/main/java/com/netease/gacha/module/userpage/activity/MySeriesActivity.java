/*
 * Shows a list of series: onCreate builds the toolbar and a vertical RecyclerView inside a
 * SwipeRefreshLayout, then calls presenter.onRefresh for the first load. From then on the
 * presenter drives the screen through the public methods: it attaches the adapter, stops the
 * spinner and toggles the bottom footer. The view reports three gestures back to the presenter: a
 * pull-down calls onShow, a scroll that stops on the last item calls onHide, and every touch asks
 * isSelected whether to swallow it. lastVisiblePosition is the only state shared between the two
 * scroll callbacks.
 */
package com.netease.gacha.module.userpage.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.userpage.presenter.ProfileClickContract;
import com.netease.gacha.module.userpage.presenter.MySeriesPresenter;

public class MySeriesActivity extends BaseActionBarActivity<ProfileClickContract> {

    /**
     * Last adapter position seen on screen. It is written on each scroll callback and read when
     * scrolling stops, and it stays 0 until the first onScrolled.
     */
    private int lastVisiblePosition;

    private View bottomFoot;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar();
        // The views must exist before the first presenter call below, because the presenter
        // reaches back into setAdapter and getRecyclerView.
        initView();

        presenter.onRefresh();
    }

    private void initToolbar() {
        navigationBar.setTitle(R.string.my_series);
        navigationBar.setSepLineVisible(true);
        // The presenter object itself is the left button's click listener.
        navigationBar.setLeftButtonClick(presenter);
    }

    private void initView() {
        View rootView = getLayoutInflater().inflate(R.layout.activity_my_series, null);
        contentView.addView(rootView);

        bottomFoot = rootView.findViewById(R.id.bottom_foot);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_my_series);
        refreshLayout.setColorSchemeResources(R.color.green_normal);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.onShow();
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_my_series);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks the touch as consumed, so while presenter.isSelected() is
                // true the list takes no scrolls or item taps.
                return presenter.isSelected();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int itemCount = layoutManager.getChildCount();
                int totalCount = layoutManager.getItemCount();
                // Fires only when scrolling settles with rows on screen and the last visible row
                // is the final item. With 20 items, position 19 passes (19 >= 19) and position 18
                // does not.
                if (itemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= totalCount - 1) {
                    presenter.onHide();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The cast holds because initView installs a LinearLayoutManager on this list.
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
        });
    }

    public void setAdapter(LoadMoreAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void stopRefresh() {
        // The null check turns the call into a no-op if it arrives before initView has assigned
        // the layout.
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
    }

    public void setBottomFootVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden footer also gives up its layout space.
        bottomFoot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initPresenter() {
        presenter = new MySeriesPresenter(this);
    }

}
