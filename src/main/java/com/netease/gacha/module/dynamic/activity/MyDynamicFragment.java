/*
 * Builds the feed screen as a fragment whose content depends on AppSettings.isDefaultMode():
 * either a guest layout with login and register buttons, or a pull-to-refresh RecyclerView list
 * with a draft hint bar. onCreateView runs setupTitleBar and then setupContent once, and keeps the
 * root in a WeakReference so it can be reused. The presenter made in initPresenter receives the
 * clicks set up here and the list callbacks: it is given the RecyclerView, asked to refresh on
 * pull, and asked to load more when the list settles at its end. It drives this fragment back
 * through setRefreshing, setAdapter and the scroll methods. resetContent later swaps the guest
 * content for the user layout.
 */
package com.netease.gacha.module.dynamic.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.storage.KeyValueStorage;
import com.netease.gacha.common.view.recycleview.animation.SlideItemAnimator;
import com.netease.gacha.common.view.recycleview.decoration.DrawableDecoration;
import com.netease.gacha.common.view.recycleview.layoutmanager.CustomScrollLinearLayoutManager;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.common.widget.AutoSwipeRefreshLayout;
import com.netease.gacha.model.MyCirclesStatusModel;
import com.netease.gacha.module.base.activity.BaseActionBarFragment;
import com.netease.gacha.module.dynamic.home.DynamicView;
import com.netease.gacha.module.dynamic.home.MyDynamicPresenter;
import com.netease.gacha.module.mainpage.model.EventMoveTabHost;
import com.netease.gacha.module.mycircles.model.CircleStatus;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class MyDynamicFragment extends BaseActionBarFragment<DynamicView> {

    private AutoSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private DrawableDecoration itemDecoration;
    /**
     * Adapter position of the last item seen on screen; updated on each scroll so the idle check
     * can tell whether the end of the list is showing.
     */
    private int lastVisiblePosition;
    private ImageView nightModeIcon;
    private LinearLayout draftHint;
    private Button loginButton, registerButton;
    /**
     * Running sum of vertical scroll deltas in pixels; isAtTop reads it.
     */
    private int scrollOffset;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds a new view only when nothing is cached or the weak reference has been cleared.
        if (contentViewRef == null || contentViewRef.get() == null) {
            super.onCreateView(inflater, container, savedInstanceState);
            setupTitleBar();
            setupContent(inflater);
            // Caches rootView, which super.onCreateView fills in, so a later call returns the same
            // view tree with its list state kept.
            contentViewRef = new WeakReference<>(rootView);
        } else {
            // Reuse the view created before, detached from its old parent
            ViewGroup parent = (ViewGroup) contentViewRef.get().getParent();
            // A View can have only one parent, so it is taken out of its old container before
            // being returned for reattachment.
            if (parent != null) {
                parent.removeView(contentViewRef.get());
            }
        }
        return contentViewRef.get();
    }

    /**
     * Needs nightModeIcon, which only setupTitleBarButtons assigns.
     */
    public void initNavigationBar() {
        nightModeIcon.setVisibility(View.GONE);
    }

    /**
     * Shows the icon as soon as any cached circle status reports an update, then stops scanning.
     * If no status does, or the cache or its list is null, the icon keeps its current visibility.
     */
    public void initContentView() {
        MyCirclesStatusModel myDynamicCircleStatus = SessionCache.getMyCirclesStatus();
        if (myDynamicCircleStatus != null && myDynamicCircleStatus.getCirclesStatus() != null) {
            for (CircleStatus circleStatus : myDynamicCircleStatus.getCirclesStatus()) {
                if (circleStatus.isUpdate()) {
                    nightModeIcon.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
    }

    /**
     * In logged-in mode the bar gets the icon and publish buttons; in default mode the back button
     * is only hidden.
     */
    public void setupTitleBar() {
        navigationBar.setTitle(R.string.gacha);
        navigationBar.setTitleTextStyle(Typeface.BOLD);
        if (!AppSettings.isDefaultMode()) {
            setupTitleBarButtons();
        } else {
            navigationBar.setShowBackButton(false);
        }
    }

    public void setupContent(LayoutInflater inflater) {
        if (AppSettings.isDefaultMode()) {
            setupGuestView(inflater);
        } else {
            setupUserView(inflater);
        }
    }

    /**
     * Switches to the logged-in variant: rebuilds the title buttons, removes the first child of
     * rootView (expected to be the earlier content), then inflates the user layout.
     */
    public void resetContent() {
        setupTitleBarButtons();
        rootView.removeViewAt(0);
        setupUserView(getActivity().getLayoutInflater());
    }

    private void setupTitleBarButtons() {
        RelativeLayout layoutIcon = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.drag_home_icon_view, null);
        nightModeIcon = (ImageView) layoutIcon.findViewById(R.id.night_mode_popo);
        if (SessionCache.getUserDb() != null && SessionCache.getUserDb().shouldShowNightModeDialog()) {
            nightModeIcon.setVisibility(View.VISIBLE);
        }
        navigationBar.setLeftView(layoutIcon);
        navigationBar.setLeftButtonClick(presenter);
        navigationBar.setRightImageResource(R.drawable.topic_publish);
        navigationBar.setRightButtonClick(presenter);
    }

    private void setupGuestView(LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.activity_dynmic_guest, null);
        super.setContentView(view);
        loginButton = (Button) view.findViewById(R.id.login_button);
        registerButton = (Button) view.findViewById(R.id.register_button);
        loginButton.setOnClickListener(presenter);
        registerButton.setOnClickListener(presenter);
    }

    private void setupUserView(LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.fragment_my_dynamic, null);
        super.setContentView(view);
        swipeRefreshLayout = (AutoSwipeRefreshLayout) view.findViewById(R.id.srl_my_dynamic);

        final int actionBarHeight = ResourceUtil.getDimensionPixelSize(R.dimen.action_bar_height);
        // The spinner starts at the bottom edge of the action bar and travels 25dp further. For
        // example, a 96px bar at 2x density gives 96 to 146px, which keeps the spinner out from
        // under the bar.
        swipeRefreshLayout.setProgressViewOffset(false, actionBarHeight, ScreenUtil.dpToPx(25.0F) + actionBarHeight);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_my_dynamic);

        draftHint = (LinearLayout) inflater.inflate(R.layout.view_post_draft_hint, null);
        // The hint bar is 40dp tall, and its top margin of one action-bar height puts it just
        // below the bar, over the content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(40.0F));
        params.setMargins(0, ResourceUtil.getDimensionPixelSize(R.dimen.action_bar_height), 0, 0);
        contentView.addView(draftHint, params);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull passes false as the second argument, unlike the startup path that runs
                // when a stored feed string exists.
                presenter.refresh(true, false);
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.green_normal);

        final CustomScrollLinearLayoutManager layoutManager = new CustomScrollLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false, 1000);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new SlideItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                int visibleItemCount = lm.getChildCount();
                int totalItemCount = lm.getItemCount();
                // Asks for the next page only when scrolling has stopped, nothing is loading, the
                // list has children and the last visible position is the final item. With 20
                // items, position 19 triggers it and 18 does not.
                if (!presenter.isLoading() && visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition >= totalItemCount - 1) {
                    presenter.loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Once the sum goes below zero, the next event resets it to 0 instead of adding
                // that event's dy.
                if (scrollOffset < 0) scrollOffset = 0;
                else scrollOffset += dy;

                // Only moves larger than 50px in a single callback post EventMoveTabHost, with dy
                // > 0 (moving toward later items) as its first argument; smaller moves post
                // nothing.
                if (Math.abs(dy) > 50) {
                    EventMoveTabHost event = EventMoveTabHost.getDefault(dy > 0, false);
                    EventBus.getDefault().post(event);
                }

                // Updated after every move so that onScrollStateChanged sees the position from the
                // last move before idle.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        itemDecoration = new DrawableDecoration(getActivity(), ResourceUtil.getDrawable(R.drawable.divider_mycircle_post_listview));
        recyclerView.addItemDecoration(itemDecoration);
        presenter.setRecyclerView(recyclerView);

        draftHint.setOnClickListener(presenter);
        // A non-empty string stored under dynamicHome leads to refresh(true, true) at once;
        // otherwise the swipe layout's autoRefresh runs instead.
        if (!StringUtil.isEmpty(KeyValueStorage.getInstance(getActivity()).getString("dynamicHome"))) {
            presenter.refresh(true, true);
        } else {
            // Posted to the view's queue instead of called directly, so it runs after this setup
            // returns and the list is attached.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.autoRefresh();
                }
            });
        }
        updateDraftHintVisibility();
    }

    /**
     * Needs draftHint, which only setupUserView assigns.
     */
    public void updateDraftHintVisibility() {
        draftHint.setVisibility(SessionCache.getShowHasDraft(false) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initPresenter() {
        presenter = new MyDynamicPresenter(this);
    }

    /**
     * setRefreshing, setAdapter and the scroll methods use fields that only setupUserView sets, so
     * they apply to the logged-in layout.
     */
    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public void setAdapter(LoadMoreAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Counts as top while the summed offset is within 20px in either direction. For example, 15 is
     * top and 20 is not.
     */
    public boolean isAtTop() {
        return Math.abs(scrollOffset) < 20;
    }

    /**
     * Animates back to position 0; scrollToTop jumps there without animation.
     */
    public void smoothScrollToTop() {
        recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, 0);
    }

    public void scrollToTop() {
        recyclerView.getLayoutManager().scrollToPosition(0);
    }
}
