/*
 * Shows the comment tab of the message screen as a vertical pull-to-refresh list. The view is
 * built once, kept through the base fragment's weakView, and reattached on later onCreateView
 * calls. The first build also asks the presenter to load data, and the adapter arrives later
 * through setAdapter. onResume refreshes when the pending message tab is "0".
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
import com.netease.gacha.module.base.activity.BaseFragment;
import com.netease.gacha.module.message.presenter.MsgCommentPresenter;
import com.netease.gacha.module.message.presenter.MsgPresenter;

import java.lang.ref.WeakReference;

public class MsgCommentSubFragment extends BaseFragment<MsgPresenter>{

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
        // The view is rebuilt only when none was built yet or the weak reference has lost it.
        // Otherwise the old view is reused, which skips both the inflation and the data load.
        if(weakView == null || weakView.get() == null){
            super.onCreateView(inflater, container, savedInstanceState);
            weakView = new WeakReference<View>(initView(inflater, container));
        } else {
            // A view can have only one parent, and Android throws when a view that still has a
            // parent is added again, so the cached view is detached before it is returned.
            ViewGroup parent = (ViewGroup) weakView.get().getParent();
            if(parent!= null){
                parent.removeView(weakView.get());
            }
        }
        return weakView.get();
    }

    /**
     * The presenter must already exist when this runs, because loadData is called on it once the
     * list is set up.
     */
    private View initView(LayoutInflater inflater, ViewGroup container){
        View view = inflater.inflate(R.layout.fragment_msg_comment_sub, container, false);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout_msg_comment);
        refreshLayout.setColorSchemeResources(R.color.green_normal);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new CommentRefreshListener(this));

        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview_msg_comment);
        Drawable dividerDrawable = ResourceUtil.getDrawable(R.drawable.divider_message_listview);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), dividerDrawable));
        recyclerView.addOnScrollListener(new CommentScrollListener(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        presenter.loadData();
        return view;
    }

    /**
     * Valid only after onCreateView, because recyclerView is assigned during view creation.
     */
    public void setAdapter(RecyclerView.Adapter adapter){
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

    /**
     * The null check lets this be called before any view exists.
     */
    public void stopRefresh() {
        if(refreshLayout!=null){
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String type = AppSettings.getPendingMsgTab();
        // The pending value is cleared whenever it is set, even when it names another tab. If this
        // fragment resumes first, a value meant for another tab is dropped.
        if(type!=null){
            if (type.equals("0")) {
                presenter.refresh();
            }
            AppSettings.clearPendingMsgTab();
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new MsgCommentPresenter(this);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
