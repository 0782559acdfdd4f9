/*
 * Shows one list driven by DiscoveryHotArticleDailyPresenter, with pull-to-refresh calling
 * presenter.refresh(). initView builds the view the first time and calls presenter.initData(); the
 * view is then kept in the cachedView weak reference for later onCreateView calls. The presenter
 * sets the adapter, reads the RecyclerView and ends the refresh animation through the public
 * methods, and its isLoading() decides whether touches reach the list.
 */
package com.netease.gacha.module.discovery.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.activity.BaseFragment;
import com.netease.gacha.module.discovery.presenter.DiscoveryCardActions;
import com.netease.gacha.module.discovery.presenter.DiscoveryHotArticleDailyPresenter;

import java.lang.ref.WeakReference;

/**
 * Daily hot-article list, the first tab of the hot-article screen. Like the weekly one, its view
 * is kept and reused across onCreateView calls while the weak reference still holds it.
 */
public class DiscoveryHotArticleDailyFragment extends BaseFragment<DiscoveryCardActions> {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private WeakReference<View> cachedView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result;
        // A view can belong to only one parent, so a cached view is detached from its previous
        // parent before it is returned.
        if (cachedView != null && cachedView.get() != null) {
            result = cachedView.get();
            ViewGroup vp = (ViewGroup) result.getParent();
            if (vp != null) vp.removeView(result);
        } else {
            super.onCreateView(inflater, container, savedInstanceState);
            result = initView(inflater, container);
            cachedView = new WeakReference<>(result);
        }
        // The local result still holds the view strongly, so the weak reference cannot have been
        // cleared here and this returns the same view as result.
        return cachedView.get();
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View result = inflater.inflate(R.layout.activity_discovery_recyclerview_with_swiperefreshlayout, container, false);
        refreshLayout = (SwipeRefreshLayout) result.findViewById(R.id.swiperefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.green_normal);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
        recyclerView = (RecyclerView) result.findViewById(R.id.recyclerview);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);
        // While a request is in flight, touches are consumed so the list does not scroll under it.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false once loading has ended lets RecyclerView handle touches normally
                // again.
                return presenter.isLoading();
            }
        });
        // initData runs once for each built view, after recyclerView and refreshLayout exist, so
        // the presenter can call setAdapter, getRecyclerView and stopRefresh on them.
        presenter.initData();
        return result;
    }

    public void setAdapter(LoadMoreAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * This may be called before any view exists, so it checks for null.
     */
    public void stopRefresh() {
        // refreshLayout is assigned only inside initView, so before that the call does nothing.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new DiscoveryHotArticleDailyPresenter(this);
    }
}
