/*
 * Shows the user's subscriptions in a vertical RecyclerView wrapped in a SwipeRefreshLayout.
 * onCreate builds the views, shows a loading dialog and asks the presenter for content. After
 * that, three triggers reach the presenter: a scroll that stops on the last item calls refresh,
 * while a pull-down and two incoming event types call loadMore. A third event type hands its
 * circle post model to bindSeries. The presenter answers through setAdapter, stopRefresh,
 * setBottomFootVisible and getRecyclerView.
 */
package com.netease.gacha.module.userpage.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.postdetail.model.EventSubscribe;
import com.netease.gacha.module.userpage.model.LocaleDeleteRefreshEvent;
import com.netease.gacha.module.userpage.model.UpdateSubscribeEvent;
import com.netease.gacha.module.userpage.presenter.MySubscribePresenter;
import com.netease.gacha.module.userpage.presenter.SeriesContentContract;

/**
 * 我的订阅列表
 **/
public class MySubscribeActivity extends BaseActionBarActivity<SeriesContentContract> {

    /**
     * Position of the last row on screen, updated in onScrolled and checked when scrolling stops.
     */
    private int lastVisiblePosition;
    private View bottomFoot;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar();
        initView();
        // The dialog goes up before the request so it is on screen while the first content loads.
        DialogUtil.showLoadingDialog(this);
        presenter.showContent();
    }

    private void initToolbar() {
        navigationBar.setTitle(R.string.my_subscribe);
        navigationBar.setLeftButtonClick(presenter);
        navigationBar.setSepLineVisible(true);
    }

    private void initView() {
        View rootView = getLayoutInflater().inflate(R.layout.activity_usercenter_mysubscribe, null);
        contentView.addView(rootView);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleview_mysubscribe);
        bottomFoot = rootView.findViewById(R.id.bottom_foot);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int itemCount = layoutManager.getChildCount();
                int totalCount = layoutManager.getItemCount();
                // Requires visible rows, an idle state and the last row in view. With 8 items, a
                // last visible position of 7 calls presenter.refresh(), and 6 does not.
                if (itemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= totalCount - 1) {
                    presenter.refresh();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
        });
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefreshlayout_subscribe);
        refreshLayout.setColorSchemeResources(R.color.green_normal);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down goes through loadMore, the same path the subscription events below
                // use.
                presenter.loadMore();
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setBottomFootVisible(boolean visible) {
        bottomFoot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hands the circle post model carried by the event straight to presenter.bindSeries, with no
     * reload.
     */
    public void onEventMainThread(LocaleDeleteRefreshEvent event) {
        presenter.bindSeries(event.getCirclePostModel());
    }

    /**
     * Reloads through presenter.loadMore, the same path as a pull-down.
     */
    public void onEventMainThread(UpdateSubscribeEvent event) {
        presenter.loadMore();
    }

    /**
     * Handled exactly like UpdateSubscribeEvent, by calling loadMore.
     */
    public void onEventMainThread(EventSubscribe event) {
        presenter.loadMore();
    }

    @Override
    protected void initPresenter() {
        presenter = new MySubscribePresenter(this);
    }

    public void setAdapter(LoadMoreAdapter adapter) {
        // Only the first adapter is attached. Later calls leave the current one in place, so
        // repeated loads do not swap the adapter out and reset the list.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }
    }

    public void stopRefresh() {
        // The null check makes this a no-op if it is called before initView has assigned the
        // layout.
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
    }
}
