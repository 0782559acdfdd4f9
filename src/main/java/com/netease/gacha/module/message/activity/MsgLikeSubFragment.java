/*
 * Shows the like tab of the message screen as a vertical pull-to-refresh list. The view is built
 * once through initView, kept through weakView, and reattached on later onCreateView calls, and
 * only that build triggers the presenter's first load. Unlike the comment, letter and notification
 * tabs, it has no onResume check of the pending message tab. It also attaches both a scroll
 * listener and a load-more listener.
 */
package com.netease.gacha.module.message.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.view.recycleview.DividerItemDecoration;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreRecycleView;
import com.netease.gacha.module.base.activity.BaseFragment;
import com.netease.gacha.module.message.presenter.MsgLikePresenter;
import com.netease.gacha.module.message.presenter.MsgPresenter;

import java.lang.ref.WeakReference;

public class MsgLikeSubFragment extends BaseFragment<MsgPresenter>{

    private RecyclerView recyclerView;

    private SwipeRefreshLayout refreshLayout;

    int pageOffset = 0;
    int loadedPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is built only when none is cached or the weak reference was cleared, so
        // loadData runs once per built view.
        if(weakView == null || weakView.get() == null){
            super.onCreateView(inflater, container, savedInstanceState);
            weakView = new WeakReference<View>(initView(inflater, container));
        } else {
            // A view still attached to a parent cannot be added elsewhere, so it is detached
            // before being returned for reuse.
            ViewGroup parent = (ViewGroup) weakView.get().getParent();
            if(parent!= null){
                parent.removeView(weakView.get());
            }
        }

        return weakView.get();
    }

    private View initView(LayoutInflater inflater, ViewGroup container){
        // This layout is shared with the notification tab. The view with this id must be a
        // LoadMoreRecycleView, or the cast throws ClassCastException.
        View view = inflater.inflate(R.layout.fragment_msg_notice_sub, container, false);
        recyclerView = (LoadMoreRecycleView) view.findViewById(R.id.recycleview_msg);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout_msg);
        refreshLayout.setColorSchemeResources(R.color.green_normal);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new LikeRefreshListener(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        Drawable dividerDrawable = ResourceUtil.getDrawable(R.drawable.divider_message_listview);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), dividerDrawable));
        recyclerView.addOnScrollListener(new LikeScrollListener(this));
        // Both listeners are attached to the same list, so each receives its scroll events.
        recyclerView.addOnScrollListener(new LikeLoadMoreListener(this));

        // presenter must already exist here, because the first load is requested as soon as the
        // list is set up.
        presenter.loadData();
        return view;
    }

    
    /**
     * The null check makes this callable before the view has been created.
     */
    public void stopRefresh() {
        if(refreshLayout!=null){
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Must follow onCreateView, since recyclerView is assigned in initView.
     */
    public void setAdapter(LoadMoreAdapter adapter){
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStart(){
        super.onStart();
    }
    
    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    protected void initPresenter() {
        presenter = new MsgLikePresenter(this);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
