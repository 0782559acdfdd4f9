/*
 * Shows a vertically scrolling list inside a pull-to-refresh layout, with a footer view that can
 * be shown or hidden, and hands list events to a presenter created in initPresenter. onCreateView
 * builds and wires the layout only when no cached view exists. It keeps the root view behind a
 * weak reference and, on later calls, returns that same view after detaching it from its old
 * parent. The presenter calls back into setAdapter, stopRefreshing and setBottomFootVisible. A
 * pull-to-refresh calls presenter.showEmpty, and a scroll that settles on the last item calls
 * presenter.hideLoading.
 */
package com.netease.gacha.module.userpage.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.gacha.R;
import com.netease.gacha.module.base.activity.BaseFragment;
import com.netease.gacha.module.userpage.presenter.FriendsListContract;
import com.netease.gacha.module.userpage.presenter.MyCreationPresenter;

import java.lang.ref.WeakReference;

public class MyCreationFragment extends BaseFragment<FriendsListContract> {
    private RecyclerView recyclerView;
    /**
     * Adapter position of the last visible row. It is updated on every scroll and read when
     * scrolling stops, and it stays 0 until the first scroll.
     */
    private int lastVisiblePosition;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View bottomFoot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when nothing is cached or the weak reference has been
        // cleared; otherwise the old hierarchy, with its listeners and adapter, is handed back
        // again.
        if (contentViewRef == null || contentViewRef.get() == null) {
            super.onCreateView(inflater, container, savedInstanceState);
            View rootView = initContentView(inflater, container);
            // Once nothing else holds the view it can be collected, and the next call then
            // rebuilds it from scratch.
            contentViewRef = new WeakReference<View>(rootView);
        } else {
            // Reuse the cached view after detaching it from its old parent
            ViewGroup parent = (ViewGroup) contentViewRef.get().getParent();
            if (parent != null) {
                parent.removeView(contentViewRef.get());
            }
        }
        return contentViewRef.get();
    }

    private View initContentView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the returned view is attached to the container by the
        // fragment manager, not here.
        View rootView = inflater.inflate(R.layout.fragment_gbill_my_creation, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefreshlayout_my_creation);
        swipeRefreshLayout.setColorSchemeResources(R.color.green_normal);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.showEmpty();
            }
        });
        bottomFoot = rootView.findViewById(R.id.bottom_foot);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleview_creation);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // getChildCount counts laid-out child views rather than adapter items; the check
                // below only needs it to be non-zero, meaning rows are on screen.
                int totalItemCount = layoutManager.getChildCount();
                int loadMorePosition = layoutManager.getItemCount() - 1;
                // Fires only when scrolling stops with the last adapter item visible. For example,
                // with 20 items loadMorePosition is 19, so it fires once lastVisiblePosition
                // reaches 19. With no rows, childCount is 0 and nothing fires.
                if (totalItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= loadMorePosition) {
                    presenter.hideLoading();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The cast holds because the manager installed below is a LinearLayoutManager.
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // These run once per inflation, after recyclerView and its layout manager are assigned, so
        // any callback into setAdapter or getRecyclerView made here finds them ready.
        presenter.showError();
        presenter.showLoading();

        return rootView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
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
     * The null check covers calls that arrive before the layout has been inflated.
     */
    public void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden footer takes no space; this must not be called
     * before the layout is inflated.
     */
    public void setBottomFootVisible(boolean visible) {
        bottomFoot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initPresenter() {
        // The presenter receives this fragment as its view.
        presenter = new MyCreationPresenter(this);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
