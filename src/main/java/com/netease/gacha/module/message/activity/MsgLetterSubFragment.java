/*
 * Shows the letter tab of the message screen as a vertical pull-to-refresh list. The view is built
 * once inside onCreateView, kept through weakView, and reattached on later calls, and only that
 * first build asks the presenter to load data. The adapter is supplied later through setAdapter.
 * onResume refreshes when the pending message tab is "1".
 */
package com.netease.gacha.module.message.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.activity.BaseFragment;
import com.netease.gacha.module.message.presenter.MsgLetterSubPresenter;
import com.netease.gacha.module.message.presenter.MsgPresenter;

import java.lang.ref.WeakReference;

public class MsgLetterSubFragment extends BaseFragment<MsgPresenter>{
    
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private int pageOffset = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is rebuilt only when no view exists or the weak reference was cleared.
        // Otherwise the cached view is reused, and neither inflation nor loadData runs again.
        if(weakView == null || weakView.get() == null){
            super.onCreateView(inflater,container, savedInstanceState);
            View view = inflater.inflate(R.layout.fragment_msg_letter_sub, container, false);
            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_msg_letter);
            refreshLayout.setColorSchemeResources(R.color.green_normal);
            refreshLayout.setEnabled(true);
            refreshLayout.setOnRefreshListener(new LetterRefreshListener(this));

            recyclerView = (RecyclerView) view.findViewById(R.id.rv_msg_letter);
            Drawable dividerDrawable = ResourceUtil.getDrawable(R.drawable.divider_message_listview);
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), dividerDrawable));
            recyclerView.addOnScrollListener(new LetterScrollListener(this));
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            // presenter must be set before this point, and setAdapter must not run until
            // recyclerView has been assigned above.
            presenter.loadData();
            weakView = new WeakReference<View>(view);
        } else {
            // Android throws when a view that still has a parent is added again, so the cached
            // view is removed from its old parent before it is returned.
            ViewGroup parent = (ViewGroup) weakView.get().getParent();
            if(parent!= null){
                parent.removeView(weakView.get());
            }
        }
        return weakView.get();
    }

    /**
     * Safe to call before the view is built, because refreshLayout stays null until then.
     */
    public void stopRefresh() {
        if(refreshLayout!=null){
            refreshLayout.setRefreshing(false);
        }
    }

    public void setAdapter(LoadMoreAdapter adapter){
        recyclerView.setAdapter(adapter);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        String type = AppSettings.getPendingMsgTab();
        // Any pending value is cleared here, even one for another tab. A value meant for another
        // tab is lost if this fragment resumes before that tab's fragment.
        if(type!=null){
            if (type.equals("1")) {
                presenter.refresh();
            }
            AppSettings.clearPendingMsgTab();
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new MsgLetterSubPresenter(this);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
