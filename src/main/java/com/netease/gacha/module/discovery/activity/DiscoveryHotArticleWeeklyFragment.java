/*
 * Shows the weekly article page as a vertical list with pull-to-refresh, driven by a presenter
 * created in initPresenter. Within one fragment instance the root view is inflated once and reused
 * through a weak reference, so initView, and with it presenter.initData, runs again only after
 * that view has been garbage-collected. A pull to refresh can flash an update-time banner for two
 * seconds, and asks the presenter to refresh only when both the network and Wi-Fi checks pass;
 * otherwise it stops the spinner at once. The presenter gives back its list adapter through
 * setAdapter and ends refreshing through stopRefreshing.
 */
package com.netease.gacha.module.discovery.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.NetworkUtil;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.activity.BaseFragment;
import com.netease.gacha.module.discovery.presenter.DiscoveryCardActions;
import com.netease.gacha.module.discovery.presenter.DiscoveryHotArticleWeeklyPresenter;

import java.lang.ref.WeakReference;

public class DiscoveryHotArticleWeeklyFragment extends BaseFragment<DiscoveryCardActions>{

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FrameLayout weeklyUpdateLayout;
    private TextView updateTimeText;
    private boolean showUpdateTime;
    /**
     * Weak, so the fragment does not keep the inflated view alive on its own; once it has been
     * collected, the next onCreateView builds a new one.
     */
    private WeakReference<View> cachedView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result;
        if(cachedView != null && cachedView.get() != null){
            result = cachedView.get();
            // A reused view may still be attached to its old container, and Android refuses to add
            // a view that already has a parent, so it is detached first.
            ViewGroup vp = (ViewGroup) result.getParent();
            if(vp != null) vp.removeView(result);
        }else{
            super.onCreateView(inflater, container, savedInstanceState);
            result = initView(inflater,container);
            cachedView = new WeakReference<>(result);
        }
        // In the new-view branch, result still holds the view strongly, so the weak reference
        // cannot have been cleared before this read.
        return cachedView.get();
    }


    private View initView(LayoutInflater inflater, ViewGroup container) {
        View result = inflater.inflate(R.layout.activity_discovery_recyclerview_with_swiperefreshlayout, container, false);
        weeklyUpdateLayout = (FrameLayout) result.findViewById(R.id.fl_weely_update);
        updateTimeText = (TextView) result.findViewById(R.id.discovery_hot_article_update_txt);
        refreshLayout = (SwipeRefreshLayout) result.findViewById(R.id.swiperefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.green_normal);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {

                // showUpdateTime is set from outside through setShowUpdateTime. When it is true,
                // the banner shows the formatted update date and is hidden again 2000 ms later.
                if(showUpdateTime){
                    weeklyUpdateLayout.setVisibility(View.VISIBLE);
                    updateTimeText.setText(StringUtil.format(R.string.discovery_hot_update_time,StringUtil.getUpdateDate()));
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // The delayed task checks getActivity() so that it does nothing once
                            // the fragment has been detached.
                            if(getActivity() != null) {
                                weeklyUpdateLayout.setVisibility(View.GONE);
                            }
                        }
                    }, 2000);
                }else{
                    weeklyUpdateLayout.setVisibility(View.GONE);
                }
                // Both checks must pass, so a pull while on mobile data only hides the spinner and
                // never reaches the presenter.
                if(NetworkUtil.isNetworkAvailable(getActivity()) && NetworkUtil.isWifiAvailable(getActivity())){
                    presenter.refresh();
                }else{
                    stopRefreshing();
                }
            }
        });
        recyclerView = (RecyclerView) result.findViewById(R.id.recyclerview);
        RecyclerView.LayoutManager layout = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layout).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the list ignores touches for as long as
                // the presenter reports that it is loading.
                return presenter.isLoading();
            }
        });
        // Data loading starts while the view is being built, so presenter must already be assigned
        // at this point.
        presenter.initData();
        return result;
    }

    public void setAdapter(LoadMoreAdapter adapter){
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

    public void stopRefreshing(){
        // refreshLayout is null until the view is built, so an early call from the presenter does
        // nothing instead of failing.
        if(refreshLayout != null){
            refreshLayout.setRefreshing(false);
        }
    }
    @Override
    protected void initPresenter() {
        presenter = new DiscoveryHotArticleWeeklyPresenter(this);
    }

    public RecyclerView getRecyclerView(){
        return recyclerView;
    }

    /**
     * Returns the value just stored.
     */
    public boolean setShowUpdateTime(boolean showUpdateTime) {
        this.showUpdateTime = showUpdateTime;
        return this.showUpdateTime;
    }
}
