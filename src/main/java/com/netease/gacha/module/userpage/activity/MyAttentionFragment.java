/*
 * Shows a vertical list inside a SwipeRefreshLayout and leaves its contents to
 * MyFavAttentionPresenter; public methods let other code set the adapter, stop the refresh spinner
 * and toggle the bottom footer. The inflated root is held in contentViewRef, so later onCreateView
 * calls return the same view instead of inflating again. A scroll listener records the last
 * visible row while scrolling and, once scrolling stops at the final item, calls
 * presenter.hideLoading. A pull to refresh calls presenter.showEmpty.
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
import com.netease.gacha.module.userpage.presenter.MyFavAttentionPresenter;

import java.lang.ref.WeakReference;

public class MyAttentionFragment extends BaseFragment<FriendsListContract> {

    private SwipeRefreshLayout refreshLayout;
    private int lastVisiblePosition;
    private RecyclerView recyclerView;
    private View bottomFoot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only when there is no cached view or the weak reference has been cleared; in
        // that case createView builds a new view and reassigns every view field.
        if (contentViewRef == null || contentViewRef.get() == null) {
            super.onCreateView(inflater, container, savedInstanceState);

            View contentView = createView(inflater, container);
            contentViewRef = new WeakReference<View>(contentView);
        } else {
            //Remove parent to avoid IllegalStateException
            ViewGroup parent = (ViewGroup) contentViewRef.get().getParent();
            if (parent != null) {
                parent.removeView(contentViewRef.get());
            }
        }
        return contentViewRef.get();

    }


    private View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_gbill_my_attention, container, false);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout_my_attention);
        refreshLayout.setColorSchemeResources(R.color.green_normal);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The SwipeRefreshLayout keeps showing its spinner until stopRefresh calls
                // setRefreshing(false).
                presenter.showEmpty();
            }
        });
        bottomFoot = view.findViewById(R.id.bottom_foot);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview_attention);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recycleView, int newState) {
                super.onScrollStateChanged(recycleView, newState);

                RecyclerView.LayoutManager linearLayoutManager = recycleView.getLayoutManager();
                // The local lastVisiblePostion holds the index of the final item, not a visible
                // position. With 20 items it is 19, so hideLoading fires once onScrolled has
                // recorded position 19, at least one child is laid out and the list is idle.
                int totalItemCount = linearLayoutManager.getChildCount();
                int lastVisiblePostion = linearLayoutManager.getItemCount() - 1;

                if (totalItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= lastVisiblePostion) {
                    presenter.hideLoading();
                }
            }

            @Override
            public void onScrolled(RecyclerView recycleView, int dx, int dy) {
                super.onScrolled(recycleView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recycleView.getLayoutManager();
                // Updated on every scroll step so the state-change handler above compares against
                // the latest value; the cast relies on the LinearLayoutManager set below.
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // These calls run after the layout manager is set but before any adapter exists, so
        // presenter must already be assigned through initPresenter.
        presenter.showError();
        presenter.showLoading();

        return view;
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

    public void stopRefresh() {
        // refreshLayout is assigned only in createView, so this does nothing if called before the
        // view exists.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void setBottomFootVisible(boolean visibility) {
        // Unlike stopRefresh, this assumes createView has already run.
        bottomFoot.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initPresenter() {
        presenter = new MyFavAttentionPresenter(this);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
