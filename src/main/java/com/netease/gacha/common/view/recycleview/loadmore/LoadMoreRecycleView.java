/*
 * Extends RecyclerView to ask a listener for more data when scrolling stops at the end of the list
 * while a LoadMoreAdapter shows its loading-more footer. Each scroll records the last visible
 * position, and the idle event compares it with the item count. The adapter is captured in
 * setAdapter, so the check works only when a LoadMoreAdapter is set there.
 */
package com.netease.gacha.common.view.recycleview.loadmore;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class LoadMoreRecycleView extends RecyclerView {
    /**
     * Updated on every scroll; the cast there needs a LinearLayoutManager.
     */
    private int lastVisiblePosition;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private View loadingMoreView;
    private LoadMoreAdapter loadMoreAdapter;
    private OnLoadMoreListener loadMoreListener;

    public LoadMoreRecycleView(Context context) {
        super(context);
        initScrollListener();
    }

    public LoadMoreRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public LoadMoreRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    private void initScrollListener() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                if (loadMoreAdapter != null && loadMoreAdapter.getFooterType() == LoadMoreAdapter.FOOTER_LOADING_MORE) {
                    // Fires when rows are shown, scrolling has stopped, and the last visible row
                    // is the final one. With 11 items (10 data rows plus the footer), a last
                    // visible position of 10 meets 10 >= 10.
                    if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition >= totalItemCount - 1)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LayoutManager layoutManager = recyclerView.getLayoutManager();
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
        });
    }

    public void setLoadingMoreView(View view) {
        this.loadingMoreView = view;
    }

    public View getLoadingMoreView() {
        return loadingMoreView;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Any other adapter type leaves the previous LoadMoreAdapter reference in place.
        if (adapter instanceof LoadMoreAdapter) {
            loadMoreAdapter = (LoadMoreAdapter) adapter;
        }
        super.setAdapter(adapter);
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

}
