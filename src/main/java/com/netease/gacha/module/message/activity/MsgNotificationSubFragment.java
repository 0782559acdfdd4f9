/*
 * Shows the notification tab of the message screen as a vertical pull-to-refresh list. No view is
 * cached: each onCreateView call inflates a fresh view, reassigns the list and refresh fields, and
 * asks the presenter to load again. The adapter comes later through setAdapter. onResume refreshes
 * when the pending message tab is "3".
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
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.view.recycleview.DividerItemDecoration;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreRecycleView;
import com.netease.gacha.module.base.activity.BaseFragment;
import com.netease.gacha.module.message.presenter.MsgNotificationPresenter;
import com.netease.gacha.module.message.presenter.MsgPresenter;

public class MsgNotificationSubFragment extends BaseFragment<MsgPresenter>{

    private RecyclerView recyclerView;

    private SwipeRefreshLayout refreshLayout;

    int loadedPage;

    int pageOffset = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_msg_notice_sub, container, false);
        // The view with this id in the shared layout must be a LoadMoreRecycleView, or the cast
        // throws ClassCastException.
        recyclerView = (LoadMoreRecycleView) view.findViewById(R.id.recycleview_msg);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout_msg);
        refreshLayout.setColorSchemeResources(R.color.green_normal);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new NotificationRefreshListener(this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        Drawable dividerDrawable = ResourceUtil.getDrawable(R.drawable.divider_message_listview);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), dividerDrawable));

        recyclerView.addOnScrollListener(new NotificationScrollListener(this));
        // This runs on every onCreateView call, so recreating the view starts a new load each
        // time.
        presenter.loadData();
        return view;
    }

    /**
     * refreshLayout is null until onCreateView runs, so the check avoids a crash on an early call.
     */
    public void stopRefresh() {
        if(refreshLayout!=null){
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Call only after onCreateView, because recyclerView is assigned there.
     */
    public void setAdapter(RecyclerView.Adapter adapter){
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        String type = AppSettings.getPendingMsgTab();
        // A pending value naming another tab is also cleared here, so it is dropped if this
        // fragment resumes before that tab's fragment.
        if(type!=null){
            if (type.equals("3")) {
                presenter.refresh();
            }
            AppSettings.clearPendingMsgTab();
        }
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
        presenter = new MsgNotificationPresenter(this);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
