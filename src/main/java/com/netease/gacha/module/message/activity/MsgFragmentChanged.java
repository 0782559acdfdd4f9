/*
 * Shows the message tab as a pull-to-refresh vertical list and builds its view only when no cached
 * view survives, otherwise reusing the old one. It listens on EventBus from onCreate to onDestroy,
 * and each MsgChangedEvent hands new data to the presenter and refreshes it on the main thread.
 * The presenter comes from createPresenter. The fragment exposes setAdapter, getRecyclerView and
 * hideRefreshing so outside code can fill the list and stop the spinner.
 */
package com.netease.gacha.module.message.activity;

import android.graphics.Typeface;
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
import com.netease.gacha.common.view.recycleview.decoration.DividerItemDecoration;
import com.netease.gacha.module.base.activity.BaseActionBarFragment;
import com.netease.gacha.module.message.event.MsgChangedEvent;
import com.netease.gacha.module.message.presenter.MsgPresenterBase;
import com.netease.gacha.module.message.presenter.MsgPresenterImpl;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class MsgFragmentChanged extends BaseActionBarFragment<MsgPresenterBase> {
    /**
     * 控件成员
     */
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate, before any view exists, so events can arrive while the
        // list is not yet built; the handler only calls the presenter.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cache is a weak reference, so it may be null on first use or cleared later; either
        // case rebuilds the whole view.
        if (cachedView == null || cachedView.get() == null) {
            // The super call must run first: it sets up the action bar and content container used
            // on the next lines, and the root view that gets cached.
            super.onCreateView(inflater, container, savedInstanceState);
            initActionBar();
            View contentView = createContentView(inflater, container);
            contentContainer.addView(contentView);
            // The first load is triggered only when the view is built, not when a cached view is
            // reused.
            presenter.refresh();
            cachedView = new WeakReference<View>(rootView);
        } else {
            // A reused view may still be attached to the container from a previous onCreateView;
            // Android refuses to add a child that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) cachedView.get().getParent();
            if (parent != null) {
                parent.removeView(cachedView.get());
            }
        }
        return cachedView.get();
    }

    private void initActionBar() {
        actionBarLayout.setBackgroundResource(R.color.green_light_actionbar);
        actionBar.setShowBackButton(false);
        actionBar.setTitleTextStyle(Typeface.NORMAL);
        actionBar.setTitle(ResourceUtil.getString(R.string.mainpage_tab_message));
        actionBar.setTitleColor(getResources().getColor(R.color.black));
        actionBar.setSepLineVisible(true);
    }

    private View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_mainpage_msg, container, false);
        /*下拉刷新*/
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_msg);
        refreshLayout.setColorSchemeResources(R.color.green_normal);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        /*recycleview*/
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_msg);
        Drawable divider = ResourceUtil.getDrawable(R.drawable.divider_message_listview);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),divider));
        recyclerView.addOnScrollListener(new ScrollListener(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        return view;
    }


    @Override
    protected void createPresenter() {
        presenter = new MsgPresenterImpl(this);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
    /**
     * EventBus监听数据改变事件
     *
     * @param msgChangedEvent
     */
    public void onEventMainThread(MsgChangedEvent msgChangedEvent) {
        // Data is set before refresh so the refresh works on the event's data.
        presenter.setData(msgChangedEvent.getData());
        presenter.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate so the bus stops delivering events
        // to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
    /**
     * 隐藏下拉刷新的圈圈
     */
    public void hideRefreshing() {
        // Guards calls made before createContentView has run, when the layout does not exist yet.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
