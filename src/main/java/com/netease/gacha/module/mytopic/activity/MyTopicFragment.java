/*
 * Renders one pager page: a pull-to-refresh RecyclerView driven by a MyTopicListPresenter, which
 * calls back into setAdapter and stopRefresh. The built view is held by a weak reference and
 * reused across onCreateView calls. The page index from the arguments matches the fragment to
 * EventRefreshMyTopic events on the EventBus. Scrolling near the end asks the presenter for more,
 * and the presenter starts while the view is first built.
 */
package com.netease.gacha.module.mytopic.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.gacha.R;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.module.base.activity.BaseFragment;
import com.netease.gacha.module.mytopic.model.EventRefreshMyTopic;
import com.netease.gacha.module.mytopic.presenter.MyTopicListPresenter;
import com.netease.gacha.module.mytopic.presenter.MyTopicPresenter;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class MyTopicFragment extends BaseFragment<MyTopicPresenter> {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private View bottomFoot;
    private int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built on the first call or after the weak reference has been cleared.
        // Otherwise the cached view is detached from its old parent so it can be returned and
        // added again, since a view can have only one parent.
        if (contentViewRef == null || contentViewRef.get() == null) {
            super.onCreateView(inflater, container, savedInstanceState);
            if(getArguments() !=null){
                // The position is read only when building, and without arguments it stays at 0.
                position = getArguments().getInt("position");
            }
            View content = createView(inflater, container);
            contentViewRef = new WeakReference<>(content);
        } else {
            ViewGroup parent = (ViewGroup) contentViewRef.get().getParent();
            if (parent != null) {
                parent.removeView(contentViewRef.get());
            }
        }
        // Registers onEventMainThread for EventBus delivery; the matching unregister call is in
        // onDestroy.
        EventBus.getDefault().register(this);
        return contentViewRef.get();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * onScrolled updates this on every scroll, and onScrollStateChanged reads it when the scroll
     * state changes.
     */
    private int lastVisiblePosition;
    private View createView(LayoutInflater inflater, ViewGroup container){
        View content = inflater.inflate(R.layout.fragment_my_topic, container, false);
        refreshLayout = (SwipeRefreshLayout) content.findViewById(R.id.swiperefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.green_normal);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
        bottomFoot = content.findViewById(R.id.bottom_foot);
        recyclerView = (RecyclerView) content.findViewById(R.id.rv_my_topic);
        // A scroll that throws IndexOutOfBoundsException reports 0 pixels moved, so that frame
        // just stays still.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()){
            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                int scrollRange = 0;
                try {
                    scrollRange = super.scrollVerticallyBy(dy, recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    // ignored: the adapter data may change while scrolling
                }
                return scrollRange;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                int countChild = manager.getChildCount();
                int totalItemCount = manager.getItemCount();
                // Loads more when the presenter reports more data, at least one child is laid out,
                // and the last visible item is within 25 of the end. For example, with 40 items, a
                // last visible position of 15 or higher qualifies, since 15 >= 40 - 25. With fewer
                // than 25 items, any position qualifies.
                if (presenter.hasMore() && countChild > 0 && lastVisiblePosition >= totalItemCount - 25) {
                    presenter.loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        // Starts the presenter only after recyclerView is assigned, so a setAdapter call made
        // during start already finds the view.
        presenter.start();
        return content;
    }

    /**
     * The presenter calls this to install its adapter, so it needs createView to have run first
     * because recyclerView is null before then.
     */
    public void setAdapter(RecyclerView.Adapter adapter){
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initPresenter() {
        presenter = new MyTopicListPresenter(this);
    }

    public int getPosition() {
        return position;
    }

    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    public void onEventMainThread(EventRefreshMyTopic refreshMyTopic){
        // Only the fragment whose page index matches the event reacts: it shows the loading
        // dialog, clears the presenter and then refreshes.
        if(refreshMyTopic.getPostion()==getPosition()){
            DialogUtil.showLoadingDialog(getActivity());
            presenter.clear();
            presenter.refresh();
        }
    }
}
