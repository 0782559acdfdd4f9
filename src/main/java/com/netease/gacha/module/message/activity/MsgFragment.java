package com.netease.gacha.module.message.activity;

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
import com.netease.gacha.common.widget.AutoSwipeRefreshLayout;
import com.netease.gacha.module.base.activity.BaseActionBarFragment;
import com.netease.gacha.module.login.model.EventLoginSuccess;
import com.netease.gacha.module.mainpage.model.EventMoveTabHost;
import com.netease.gacha.module.message.event.LetterSentEvent;
import com.netease.gacha.module.message.event.UnreadCountsEvent;
import com.netease.gacha.module.message.presenter.MsgCountPresenter;
import com.netease.gacha.module.message.presenter.MsgFragmentPresenter;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * Message tab page. Its view is cached weakly and reused across onCreateView calls. It listens on
 * EventBus for login, unread-count and sent-letter events.
 */
public class MsgFragment extends BaseActionBarFragment<MsgCountPresenter>{
    private AutoSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's lifetime rather than the view's, so events still arrive
        // while the view is detached. This is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view keeps its old parent, and a view can have only one parent, so it is
        // detached before being returned again.
        if (contentViewRef != null && contentViewRef.get() != null) {
            ViewGroup root = (ViewGroup) contentViewRef.get().getParent();
            if (root != null) {
                root.removeView(contentViewRef.get());
            }
        } else {
            // Runs on first creation or after the weak reference was cleared. Only this path loads
            // unread counts and marks everything read.
            super.onCreateView(inflater, container, savedInstanceState);
            initActionBar();
            View subContentView = createContentView(inflater, container);
            contentView.addView(subContentView);
            presenter.loadUnreadCounts();
            presenter.markAllRead();
            // Held weakly so the hierarchy can still be collected. A cleared reference leads back
            // to a full rebuild.
            contentViewRef = new WeakReference<View>(rootView);
        }
        return contentViewRef.get();
    }


    private void initActionBar(){
        navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
        navigationBar.setShowBackButton(false);
        navigationBar.setTitleTextStyle(0);
        navigationBar.setTitle(ResourceUtil.getString(R.string.mainpage_tab_message));
        navigationBar.setTitleColor(getResources().getColor(R.color.black));
        navigationBar.setSepLineVisible(true);
    }

    private View createContentView(LayoutInflater inflater, ViewGroup container){
        View view = inflater.inflate(R.layout.fragment_mainpage_msg, container, false);
        swipeRefreshLayout = (AutoSwipeRefreshLayout) view.findViewById(R.id.srl_msg);
        swipeRefreshLayout.setColorSchemeResources(R.color.green_normal);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh calls loadMore only when hasMore() is false and the app is not
                // in default mode. In every other case it just stops the spinner.
                if (!presenter.hasMore()){
                    if (!AppSettings.isDefaultMode()){
                        presenter.loadMore();
                    }else {
                        stopRefresh();
                    }
                }else {
                    stopRefresh();
                }
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_msg);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Moves of 10 pixels or less are ignored; dy > 0 is posted as scrolling down.
                if (Math.abs(dy) > 10) {
                    boolean scrollingDown = dy > 0;
                    EventMoveTabHost event = EventMoveTabHost.getDefault(scrollingDown, false);
                    EventBus.getDefault().post(event);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    protected void initPresenter() {
        presenter = new MsgFragmentPresenter(this);
    }

    public void setAdapter(RecyclerView.Adapter adapter){
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView(){
        return recyclerView;
    }

    /**
     * EventBus delivers onEventMainThread methods on the main thread.
     */
    public void onEventMainThread(EventLoginSuccess event){
        presenter.markAllRead();
    }

    public void onEventMainThread(UnreadCountsEvent event){
        // Receives the counts array after MsgCommentActivity or MsgLikeActivity zero their slot.
        presenter.setUnreadCounts(event.getData());
    }

    public void onEventMainThread(LetterSentEvent event){
        // A letter sent elsewhere reloads this list.
        presenter.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void stopRefresh(){
        if (swipeRefreshLayout != null){
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Unlike stopRefresh, this has no null check, so call it only after createContentView has run.
     */
    public void setRefreshing(boolean refreshing){
        swipeRefreshLayout.setRefreshing(refreshing);
    }


}
