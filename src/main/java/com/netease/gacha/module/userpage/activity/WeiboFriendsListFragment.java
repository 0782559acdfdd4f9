/*
 * Shows a list of Weibo friends with pull-to-refresh and loading more at the list end, handing all
 * data work to WeiboFriendsListPresenter, which toggles the blank, unbind and footer views through
 * the public setters. The inflated view is kept in a weak reference and returned again on later
 * onCreateView calls, so its widgets and scroll listener are set up only once.
 */
package com.netease.gacha.module.userpage.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.module.base.activity.BaseFragment;
import com.netease.gacha.module.userpage.presenter.WeiboFriendsContract;
import com.netease.gacha.module.userpage.presenter.WeiboFriendsListPresenter;

import java.lang.ref.WeakReference;

public class WeiboFriendsListFragment extends BaseFragment<WeiboFriendsContract> {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout blankLayout;
    private LinearLayout unbindLayout;
    private Button bindButton;

    private int scrollState;
    private int lastVisiblePosition;
    private View bottomFootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // A cached view is reused, but it must first be removed from its old parent, since a view
        // can have only one parent.
        if (contentViewRef == null || contentViewRef.get() == null) {
            // The superclass setup runs only when the view is first built.
            super.onCreateView(inflater, container, savedInstanceState);
            view = createContentView(inflater, container);
            contentViewRef = new WeakReference<>(view);
        } else {
            view = contentViewRef.get();
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return contentViewRef.get();
    }

    private View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_userpage_myattention_weibofriends_list, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.green_normal);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reloadList();
            }
        });
        bottomFootView = view.findViewById(R.id.bottom_foot);
        blankLayout = (LinearLayout) view.findViewById(R.id.weibofriends_blank);
        unbindLayout = (LinearLayout) view.findViewById(R.id.ll_unbind_weibofriends);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_userpage_myattention_weibofriends);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        bindButton = (Button) view.findViewById(R.id.btn_bind_weibo);
        // The presenter itself handles the bind button's clicks.
        bindButton.setOnClickListener(presenter);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The visibleItemCount check stops an empty list from loading more: with 0 items,
                // lastVisiblePosition 0 is already >= -1.
                scrollState = newState;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // load the next page once scrolling stops at the last item
                if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= totalItemCount - 1) {
                    presenter.loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated only on scroll events, so before the first scroll it stays 0.
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        // Called last, after the RecyclerView has its layout manager and scroll listener.
        presenter.attachAdapter();
        return view;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setBlankVisible(boolean visible) {
        if (visible) blankLayout.setVisibility(View.VISIBLE);
        else blankLayout.setVisibility(View.GONE);
    }

    public void setBottomFootVisible(boolean visible) {
        bottomFootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * True hides the unbind prompt; false shows it.
     */
    public void setUnbindVisible(boolean isBound) {
        if (isBound) {
            unbindLayout.setVisibility(View.GONE);
        } else {
            unbindLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new WeiboFriendsListPresenter(this);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void stopRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }
}
