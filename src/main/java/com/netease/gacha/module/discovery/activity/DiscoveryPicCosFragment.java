/*
 * Shows one picture channel, chosen by the "TYPE" argument that newInstance sets, as a two-column
 * staggered grid filled by DiscoveryPicCosPresenter. The view is inflated once and kept in
 * contentViewRef; later onCreateView calls detach and reuse it, and only the first one calls
 * presenter.refresh(). Scroll callbacks load more pages near the end while fewer than
 * AUTO_LOAD_PAGES exist, toggle the scroll-to-top button and post EventMoveTabHost for large
 * vertical moves. findLastVisiblePosition reduces the grid's per-column positions to one number,
 * reusing the spanPositions buffer.
 */
package com.netease.gacha.module.discovery.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.gacha.R;
import com.netease.gacha.module.base.activity.BaseFragment;
import com.netease.gacha.module.discovery.presenter.DiscoveryHeaderActions;
import com.netease.gacha.module.discovery.presenter.DiscoveryPicCosPresenter;
import com.netease.gacha.module.mainpage.model.EventMoveTabHost;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 发现-插画/COS频道. The argument "TYPE" picks the channel: 2 illustration, 3 cos. Grid posts share
 * a row of a two-column staggered grid, every other row spans it.
 */
public class DiscoveryPicCosFragment extends BaseFragment<DiscoveryHeaderActions> {

    /**
     * Pages loaded by scrolling; from then on the list ends with a load-more row.
     */
    private static final int AUTO_LOAD_PAGES = 5;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ImageView scrollTopButton;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Buffer for findLastVisibleItemPositions with one slot per column; it is created on first use
     * and then reused on every idle check.
     */
    private int[] spanPositions;

    public static DiscoveryPicCosFragment newInstance(int type) {
        DiscoveryPicCosFragment fragment = new DiscoveryPicCosFragment();
        Bundle args = new Bundle();
        // Stored as a fragment argument, so the value survives when the system recreates the
        // fragment.
        args.putInt("TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is built, and the presenter refreshed, only when no view is held; otherwise
        // the held view is detached from its old parent and returned.
        if (contentViewRef == null || contentViewRef.get() == null) {
            super.onCreateView(inflater, container, savedInstanceState);
            View contentView = createContentView(inflater, container);
            contentViewRef = new WeakReference<>(contentView);
            presenter.refresh();
        } else {
            ViewGroup parent = (ViewGroup) contentViewRef.get().getParent();
            if (parent != null) {
                parent.removeView(contentViewRef.get());
            }
        }
        return contentViewRef.get();
    }

    private View createContentView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.fragment_discovery_pic_cos, container, false);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_discovery_pic_cos);
        scrollTopButton = (ImageView) contentView.findViewById(R.id.iv_scroll_to_top);
        // Two columns, scrolling vertically.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Same trigger as a linear list, except that the last visible position is the
                // largest one across both columns. Example: with 30 items and columns ending at 25
                // and 27, 27 >= 30 - 4 holds, so loadMore runs.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.getChildCount() > 0
                        && presenter.getPageCount() < AUTO_LOAD_PAGES
                        && findLastVisiblePosition() >= layoutManager.getItemCount() - 4) {
                    presenter.loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Passing null makes the layout manager return a new array. Only the first
                // column's first visible position decides the button, which shows from position 3
                // on.
                int first = layoutManager.findFirstVisibleItemPositions(null)[0];
                scrollTopButton.setVisibility(first > 2 ? View.VISIBLE : View.GONE);
                // Only a move of more than 50 pixels in one scroll callback posts
                // EventMoveTabHost, with dy > 0 passed as the first argument.
                if (Math.abs(dy) > 50) {
                    EventBus.getDefault().post(EventMoveTabHost.getDefault(dy > 0, false));
                }
            }
        });
        refreshLayout.setColorSchemeResources(R.color.green_normal);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
        scrollTopButton.setVisibility(View.GONE);
        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        return contentView;
    }

    private int findLastVisiblePosition() {
        if (spanPositions == null) {
            // The constructor fixes the span count at 2, so a buffer sized once stays valid.
            spanPositions = new int[layoutManager.getSpanCount()];
        }
        layoutManager.findLastVisibleItemPositions(spanPositions);
        // The two columns end at different positions, and a column with nothing visible reports
        // RecyclerView.NO_POSITION (-1), so taking the maximum gives the true last item whenever
        // either column shows one.
        int last = spanPositions[0];
        for (int position : spanPositions) {
            if (position > last) {
                last = position;
            }
        }
        return last;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // The adapter is attached only when it differs from the current one, so repeated presenter
        // calls with the same adapter leave the grid as it is.
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
    }

    public void startRefresh() {
        // refreshLayout stays null until createContentView has run, so startRefresh and
        // stopRefresh do nothing before then.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    public void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new DiscoveryPicCosPresenter(this);
    }
}
