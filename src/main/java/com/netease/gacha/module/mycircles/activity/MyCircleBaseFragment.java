/*
 * Shows the post list of one circle as a child of MyClassifiedCircleFragment, taking its circle
 * id, request type and tag from arguments. Every scroll is added into scrollY and handed to the
 * parent through updateScrollPosition, so the parent can move its header while this fragment
 * shifts its list background. Loading runs through the presenter: loadCircleList runs when the
 * activity is created, updateCircleSubscription runs when the list settles on its last item, and
 * updateCircleStatus runs when the page becomes visible. EventBus events for a circle or category
 * switch reset or reload the list, but only in the page the user currently sees. The inflated view
 * is kept weakly and reused when the fragment's view is created again.
 */
package com.netease.gacha.module.mycircles.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.netease.gacha.R;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.base.activity.FlexibleSpaceWithImageBaseFragment;
import com.netease.gacha.module.mainpage.model.EventMoveTabHost;
import com.netease.gacha.module.mainpage.model.EventWithoutPosts;
import com.netease.gacha.module.mycircles.model.EventSwitchCategory;
import com.netease.gacha.module.mycircles.presenter.IMyCircleBasePresenter;
import com.netease.gacha.module.mycircles.presenter.MyCircleBasePresenter;
import com.netease.gacha.module.mycircles.viewholder.decoration.CircleDividerItemDecoration;
import com.nineoldandroids.view.ViewHelper;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Class : 圈子帖子列表（作为圈子列表的子fragment显示)
 * 
 */
public class MyCircleBaseFragment
        extends FlexibleSpaceWithImageBaseFragment<IMyCircleBasePresenter, ObservableRecyclerView>{

    private SwipeRefreshLayout refreshLayout;
    private LinearLayout updateLayout;
    private TextView updateTextView;
    private CircleDividerItemDecoration dividerDecoration;
    private ObservableRecyclerView recyclerView;
    protected String circleId;
    protected String tagName = null;
    /**
     * Cleared at the start of each visible-page check in setUserVisibleHint.
     */
    private boolean pendingVisibleLoad = true;
    /**
     * Stays true until the first time the page becomes visible with scrollY at or past the header
     * threshold, which triggers updateCircleStatus once.
     */
    private boolean initialLoadPending = true;
    private boolean firstVisible = true;
    /**
     * Keeps load-more to one request at a time: it is set true before updateCircleSubscription and
     * cleared only through setLoading.
     */
    private boolean loading;
    /**
     * Visibility hints that arrive before onActivityCreated are ignored, because the initial load
     * happens there.
     */
    private boolean activityCreated = false;
    /**
     * Written in onScrolled and read in onScrollStateChanged to decide whether the end of the list
     * is reached.
     */
    private int lastVisibleItem;
    private int firstItemTop;
    private int firstItemBottom;
    /**
     * Initial scroll offset taken from the ARG_SCROLL_Y argument.
     */
    private int scrollYArg;
    /**
     * Running vertical scroll of the list in pixels, compared against the parent's scroll limit.
     */
    private int scrollY;
    /**
     * Defaults to -1 when the argument is missing; -1 makes the fragment post EventWithoutPosts.
     */
    private int requestPostType;
    private int scrollState;
    private View refreshContainer;
    private MyClassifiedCircleFragment parentFragment = null;

    public String getCircleId() {
        return circleId;
    }

    public String getTagName() {
        return tagName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be nested inside MyClassifiedCircleFragment, otherwise this cast
        // throws; setupViews reads the scroll limit from this parent.
        parentFragment = (MyClassifiedCircleFragment) getParentFragment();
        // The argument keys here (CIRCLE_ID, REQUEST_POST_TYPE, TAG_NAME) differ from the
        // activity's circleID and tagName keys.
        circleId = getArguments().getString("CIRCLE_ID");
        requestPostType = getArguments().getInt("REQUEST_POST_TYPE", -1);
        tagName = getArguments().getString("TAG_NAME");
        // Stays registered until onDestroy, so events keep arriving while the view is torn down
        // and recreated.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned for reuse.
        if (contentViewRef != null && contentViewRef.get() != null) {
            ViewGroup parent = (ViewGroup) contentViewRef.get().getParent();
            if (parent != null) {
                parent.removeView(contentViewRef.get());
            }
        } else {
            // Inflation and view setup happen only when no cached view survives, for example after
            // the weak reference has been cleared.
            super.onCreateView(inflater, container, savedInstanceState);
            rootView = inflater.inflate(R.layout.fragment_my_circle_base, container, false);
            setupViews(rootView);
            contentViewRef = new WeakReference<>(rootView);
        }

        return contentViewRef.get();
    }

    private View setupViews(View root) {
        recyclerView = (ObservableRecyclerView) root.findViewById(R.id.scroll);
        dividerDecoration = new CircleDividerItemDecoration(getActivity());
        refreshContainer = root.findViewById(R.id.container_mycircle_refresh);
        updateLayout = (LinearLayout) root.findViewById(R.id.mycircle_update);
        updateTextView = (TextView) root.findViewById(R.id.mycircle_update_txt);
        recyclerView.addItemDecoration(dividerDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(false);
        CircleModel circleModel = new CircleModel();
        // Read once and captured for the layout runnable below.
        final int scrollLimit = parentFragment.getScrollLimit();

        recyclerView.setTouchInterceptionViewGroup((ViewGroup) root.findViewById(R.id.fragment_root));
        Bundle args = getArguments();
        // When a scroll offset is passed in, the list jumps after layout to item 0 with offset
        // -(scrollYArg % scrollLimit); for example, 500 % 300 gives -200. The header and
        // background are placed at once through updateScrollPosition.
        if (args != null && args.containsKey("ARG_SCROLL_Y")) {
            scrollYArg = args.getInt("ARG_SCROLL_Y", 0);
            ScrollUtils.addOnGlobalLayoutListener(recyclerView, new Runnable() {
                @Override
                public void run() {
                    int recyclerScrollY = scrollYArg % scrollLimit;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        if (layoutManager instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, -recyclerScrollY);
                        }
                    }
                }
            });
            updateScrollPosition(scrollYArg, root);
        } else {
            updateScrollPosition(0, root);
        }
        recyclerView.setScrollViewCallbacks(this);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch while the presenter reports an empty list,
                // so the list cannot be dragged.
                if (presenter.isCircleListEmpty()) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A negative running value is reset to 0, and the dy of that callback is dropped.
                if (scrollY < 0) {
                    scrollY = 0;
                } else {
                    scrollY += dy;
                }
                // Only moves of more than 30 px in one callback post EventMoveTabHost; a positive
                // dy means the content scrolls toward later items.
                if (Math.abs(dy) > 30) {
                    boolean directionDown = dy > 0;
                    EventMoveTabHost event = EventMoveTabHost.getDefault(directionDown, false);
                    EventBus.getDefault().post(event);
                }
                View firstVisibleItem = null;
                // The top and bottom of item 0 are recorded only while it is the first visible
                // item.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    firstVisibleItem = layoutManager.findViewByPosition(0);
                    firstItemTop = firstVisibleItem.getTop();
                    firstItemBottom = firstVisibleItem.getBottom();
                }
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // Load more once the list has settled on its last item
                if (!loading && visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem >= totalItemCount - 1) {
                    // Example: with 25 items, lastVisibleItem 24 reaches totalItemCount - 1 and
                    // requests 20 more. Setting loading first stops repeated idle events from
                    // sending the request again.
                    if (presenter.hasMoreData()) {
                        loading = true;
                        presenter.updateCircleSubscription(circleId, 20);
                    }
                }
            }
        });
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swiperefreshlayout_mycircle_posts);
        refreshLayout.setColorSchemeResources(R.color.green_normal);
        // Pull-to-refresh starts disabled; onResume turns it on only when circleId is non-empty.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(presenter);
        return root;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        if (requestPostType == -1) {
            EventWithoutPosts event = new EventWithoutPosts();
            EventBus.getDefault().post(event);
        }
        // Posted so that the spinner is set once the layout has been laid out rather than during
        // creation.
        refreshLayout.post(new Runnable() {

            @Override
            public void run() {
                showRefreshing();
            }
        });
        presenter.loadCircleList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only when the fragment becomes visible while attached and after onActivityCreated.
        if (isVisibleToUser && getActivity() != null && activityCreated) {
            pendingVisibleLoad = false;
            // The threshold is the scroll limit minus the tab height; with a limit of 600 and a
            // tab height of 100, scrollY below 500 takes this branch.
            if (scrollY < parentFragment.getScrollLimit() - parentFragment.getTabHeight()) {
                checkVisiblePosition();
                if (!pendingVisibleLoad) {
                    presenter.updateCircleStatus(circleId, 20);
                }
            } else {
                // Past the threshold, the status request is sent only on the first such
                // visibility; later visits only check the position.
                if (initialLoadPending) {
                    presenter.updateCircleStatus(circleId, 20);
                    initialLoadPending = false;
                    checkVisiblePosition();
                } else {
                    checkVisiblePosition();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refresh is enabled only for a non-empty circle id.
        boolean enabled = circleId != null && !TextUtils.isEmpty(circleId);
        refreshLayout.setEnabled(enabled);
    }

    @Override
    public void onSaveInstanceState(Bundle args) {
        super.onSaveInstanceState(args);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void scrollContentTo(int scrollDistance, int oldScrollOffsetByTouch) {
        View root = getView();
        if (root == null) {
            return;
        }

        ObservableRecyclerView recyclerView = (ObservableRecyclerView) root.findViewById(R.id.scroll);
        if (recyclerView == null) {
            return;
        }

        View firstChild = recyclerView.getChildAt(0);
        // An empty list has no child to measure, so nothing is scrolled.
        if (firstChild == null) {
            return;
        }
        int itemHeight = 0;
        int position = 0;

        if (oldScrollOffsetByTouch < scrollDistance) {
            itemHeight = firstChild.getHeight();
            position = (int) Math.floor(scrollDistance / itemHeight);

            scrollDistance = scrollDistance % itemHeight;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, -scrollDistance);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void updateScrollPosition(int scrollY, final View root) {
        this.scrollY = scrollY;
        int scrollLimit = parentFragment.getScrollLimit();
        // Offset the list background by the header space left after scrolling.
        if (root != null) {
            View listBackgroundView = root.findViewById(R.id.list_background);
            // With a scroll limit of 400, scrollY 150 moves the background down 250 px, while
            // scrollY 500 clamps it to 0.
            ViewHelper.setTranslationY(listBackgroundView, Math.max(0, scrollLimit + -scrollY));
        }
        final MyClassifiedCircleFragment parentFragment = (MyClassifiedCircleFragment) getParentFragment();
        if (parentFragment != null && root != null) {
            // The parent receives the new scrollY together with this page's list.
            parentFragment.onChildScrollChanged(scrollY, (ObservableRecyclerView) root.findViewById(R.id.scroll));
        }
    }

    /**
     * The first call creates the LoadMoreAdapter from array and modelList. Later calls ignore
     * both, change the footer only when footerStatus is non-null, and refresh the data, so callers
     * must update the list instance they passed the first time.
     */
    public void setupAdapter(SparseArray<Class> array, List<RecyclerItem> modelList, @Nullable Integer footerStatus) {
        if (getActivity() == null || recyclerView == null) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter instanceof LoadMoreAdapter) {
            if (footerStatus != null) {
                ((LoadMoreAdapter) adapter).setFooterType(footerStatus);
            }
            adapter.notifyDataSetChanged();
            return;
        }
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(getActivity(), array, modelList);
        if (footerStatus != null) {
            loadMoreAdapter.setFooterType(footerStatus);
        }
        recyclerView.setAdapter(loadMoreAdapter);
        dividerDecoration = new CircleDividerItemDecoration(getActivity());
        recyclerView.addItemDecoration(dividerDecoration);
    }

    public void scrollToTop() {

        recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, 0);
    }

    public boolean isNearTop() {
        // True within 10 px of zero in either direction.
        return Math.abs(scrollY) < 10;
    }

    public void onScrollIdle() {}

    /**
     * When the header is not fully collapsed and the last item is completely visible, so the whole
     * list fits on screen, this resets the list, scrollY and the applied scroll to the top.
     * scrollContentTo(0, limit) then lands on position 0 at offset 0. Any exception is logged
     * verbosely and ignored.
     */
    private void checkVisiblePosition() {
        if (scrollY < parentFragment.getScrollLimit()) {
            try {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                if (recyclerView.getAdapter() != null
                        && lastPosition == recyclerView.getAdapter().getItemCount() - 1) {
                    layoutManager.smoothScrollToPosition(recyclerView, null, 0);
                    scrollY = 0;
                    scrollContentTo(0, parentFragment.getScrollLimit());
                    applyScrollY(0);
                }
            } catch (Exception e) {
                Logger.logVerbose("checkVisiblePosition():" + e.toString());
            }
        }
    }

    public void showRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    public void hideRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    public void hideRefreshLayout() {
        // INVISIBLE hides the layout but keeps its space.
        refreshLayout.setVisibility(View.INVISIBLE);
    }

    public void showRefreshLayout() {
        refreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only the attached page the user currently sees reacts. It tells the parent, moves the list
     * and header back to the top, and reloads when the model carries a name outside the
     * single-fragment activity (switching circleId) or when the model's id is empty.
     */
    public void onEventMainThread(CircleModel model) {
        if (getActivity() == null || !getUserVisibleHint()) {
            return;
        }
        Logger.logWarning("event", "onEventMainThread:switchCircle\ntype:" + requestPostType);
        if (getActivity() != null && getUserVisibleHint()) {
            parentFragment.refreshOnVisible(model);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPosition(0);
            scrollContentTo(0, parentFragment.getScrollLimit());
            applyScrollY(0);
            if (requestPostType == -1) {
                EventWithoutPosts event = new EventWithoutPosts();
                EventBus.getDefault().post(event);
            }
            if (model != null && model.getName() != null && !parentFragment.isFromSingleFragmentActivity()) {
                circleId = model.getId();
                presenter.loadCircleList();
            } else if (TextUtils.isEmpty(model.getId())) {
                presenter.loadCircleList();
            }
        } else {
            circleId = model.getId();
            initialLoadPending = true;
        }
    }

    /**
     * Logs before the visibility check, and applies the same reload rules as the circle event
     * without resetting the scroll position; a null model is ignored.
     */
    public void onEventMainThread(EventSwitchCategory event) {
        CircleModel circleModel = event.getCircleModel();
        Logger.logWarning("event", "onEventMainThread:switchCategory\ntype:" + requestPostType);
        if (getActivity() == null || !getUserVisibleHint()) {
            return;
        }
        if (requestPostType == -1) {
            EventWithoutPosts eventWithoutPosts = new EventWithoutPosts();
            EventBus.getDefault().post(eventWithoutPosts);
        }
        if (circleModel != null && circleModel.getName() != null) {
            circleId = circleModel.getId();
            presenter.loadCircleList();
        } else if (circleModel != null && TextUtils.isEmpty(circleModel.getId())) {
            presenter.loadCircleList();
        }
    }

    @Override
    protected void initPresenter() {
        // The presenter is bound to this fragment and also serves as the refresh listener set in
        // setupViews.
        presenter = new MyCircleBasePresenter(this);

    }
}
