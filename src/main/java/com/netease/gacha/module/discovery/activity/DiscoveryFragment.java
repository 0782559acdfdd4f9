/*
 * Shows a single list driven by DiscoveryPresenter, and swaps it for a retry text when a load
 * produced nothing to show. The content view is inflated once and kept through contentViewRef; on
 * reuse it is detached from its old parent, and presenter.initList() runs only on first creation.
 * Pull-to-refresh and a tap on the retry text both call presenter.reset(). The presenter reports a
 * result in two steps: showContent stores whether there is content, then showLoadResult applies it
 * to the indicator, the list and the retry text, so that order must be kept.
 */
package com.netease.gacha.module.discovery.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.activity.BaseFragment;
import com.netease.gacha.module.discovery.presenter.DiscoveryPresenter;
import com.netease.gacha.module.discovery.presenter.SearchHistoryContract;

import java.lang.ref.WeakReference;

/**
 * 旧版发现页：banner、热门入口、热门圈子、新圈子、G单、达人和插画/COS，一个列表。
 * The list shows when a load succeeded; otherwise a "tap to retry" text takes its place.
 */
public class DiscoveryFragment extends BaseFragment<SearchHistoryContract> {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView retryText;
    /**
     * Written only by showContent and read only by showLoadResult; false until the first load
     * reports its result.
     */
    private boolean hasContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentViewRef == null || contentViewRef.get() == null) {
            super.onCreateView(inflater, container, savedInstanceState);
            View contentView = inflater.inflate(R.layout.fragment_discovery, container, false);
            refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swiperefreshlayout);
            recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_discovery);
            retryText = (TextView) contentView.findViewById(R.id.tv_discovery_retry);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            refreshLayout.setColorSchemeResources(R.color.green_normal);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    presenter.reset();
                }
            });
            retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.reset();
                }
            });
            contentViewRef = new WeakReference<>(contentView);
            presenter.initList();
        } else {
            ViewGroup parent = (ViewGroup) contentViewRef.get().getParent();
            if (parent != null) {
                parent.removeView(contentViewRef.get());
            }
        }
        return contentViewRef.get();
    }

    public void setAdapter(LoadMoreAdapter adapter) {
        // There is no same-adapter check here, so every call attaches the adapter again.
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Called when a load starts: the refresh indicator runs until the load ends.
     */
    public void startRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    public void showContent(boolean hasContent) {
        this.hasContent = hasContent;
    }

    /**
     * Called when a load ends, with showContent set just before.
     */
    public void showLoadResult() {
        // The indicator follows presenter.isLoading() instead of simply being switched off, so it
        // keeps spinning while another load is still running.
        refreshLayout.setRefreshing(presenter.isLoading());
        // The list and the retry text always take opposite visibilities, so exactly one of them is
        // shown.
        recyclerView.setVisibility(hasContent ? View.VISIBLE : View.GONE);
        retryText.setVisibility(hasContent ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initPresenter() {
        presenter = new DiscoveryPresenter(this);
    }
}
