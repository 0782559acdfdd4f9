/*
 * Shows recommended items in a two-column staggered grid with pull-to-refresh, a scroll-to-top
 * button and a bottom footer, using RecommendPresenter as its data source. The content view is
 * built once and kept in the inherited contentViewRef as a weak reference. Later onCreateView
 * calls reuse it after detaching it from its old parent. Two scroll listeners share
 * firstVisiblePosition. The first drives paging, the scroll-to-top button and span re-assignment.
 * The second posts EventMoveTabHost events on fast scrolls. The presenter returns its adapter
 * through setAdapter, and its load state through setRefreshing, setBottomFootVisible,
 * setInvalidateThreshold and setLoadMoreDisabled.
 */
package com.netease.gacha.module.discovery.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.base.activity.BaseFragment;
import com.netease.gacha.module.discovery.presenter.RecommendPresenter;
import com.netease.gacha.module.discovery.viewholder.RecommendDecoration;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryRecommendHotLoadMoreHolderItem;
import com.netease.gacha.module.mainpage.model.EventMoveTabHost;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class RecommendFragment extends BaseFragment<RecommendPresenter> {

    private int scrollState;
    /**
     * The largest of the per-span last visible positions from the latest onScrolled.
     */
    private int lastVisiblePosition;
    private boolean scrollTopVisible = true;
    /**
     * True while the scroll-to-top button's slide animation runs; setScrollTopVisible ignores
     * requests meanwhile.
     */
    private boolean bottomFootAnimating = false;
    private ImageView scrollTopButton;
    private View bottomFoot;
    private RecyclerView recyclerView;
    /**
     * One slot per span, allocated on the first scroll and then reused.
     */
    private int[] spanPositions;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The first visible position in span 0, written by both scroll listeners.
     */
    private int firstVisiblePosition;
    /**
     * When scrolling stops with firstVisiblePosition at or below this value, span assignments are
     * recomputed. The default of 0 does this only at the very top.
     */
    private int invalidateThreshold = 0;
    private boolean loadMoreDisabled = false;
    /**
     * The one "load more" row of this list; the presenter adds it and removes it again when it
     * is tapped.
     */
    private final RecyclerItem loadMoreItem = new DiscoveryRecommendHotLoadMoreHolderItem();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new view is inflated only if none was cached or the weak reference was cleared. A
        // cached view is first removed from its old parent, because a View can have only one
        // parent and the container would reject it otherwise.
        if (contentViewRef == null || contentViewRef.get() == null) {
            super.onCreateView(inflater, container, savedInstanceState);
            View contentView = createContentView(inflater, container);
            contentViewRef = new WeakReference<>(contentView);
        } else {
            ViewGroup parent = (ViewGroup) contentViewRef.get().getParent();
            if (parent != null) {
                parent.removeView(contentViewRef.get());
            }
        }
        return contentViewRef.get();
    }

    private View createContentView(LayoutInflater localInflater, ViewGroup container) {
        View contentView = localInflater.inflate(R.layout.fragment_recommend, container, false);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.srl_content);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_discovery_recommand_recyclerview);
        bottomFoot = contentView.findViewById(R.id.bottom_foot);
        scrollTopButton = (ImageView) contentView.findViewById(R.id.iv_scroll_to_top);
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL){};
        // With gap handling off, the layout manager does not reshuffle items to close gaps;
        // invalidateSpanAssignments is instead called when scrolling stops near the top.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecommendDecoration());
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                RecyclerView.LayoutManager currentLayoutManager = recyclerView.getLayoutManager();
                int pageCount = currentLayoutManager.getChildCount();
                int itemCount = currentLayoutManager.getItemCount();
                // The load threshold is half the last page size. For example, a last page of 20
                // gives 10, so with 60 items a load starts once lastVisiblePosition reaches 49.
                // When the presenter's page count is 6, only the very last item being visible
                // appends the load-more footer.
                int pagesize = presenter.getLastPageSize()/2;
                int adpterSize = presenter.getPageCount();
                if (pageCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adpterSize != 6){
                        if (!loadMoreDisabled && lastVisiblePosition >= itemCount - pagesize - 1) {
                            presenter.loadMoreRecommend();
                        }
                    }else{
                        if (lastVisiblePosition >= itemCount - 1){
                            presenter.appendLoadMoreFooter();
                        }
                    }
                }
                // The hide is retried after 1000 ms because setScrollTopVisible returns early
                // while a slide is still running, so the first call can be dropped.
                if (firstVisiblePosition < 2) {
                    setScrollTopVisible(false);
                    scrollTopButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setScrollTopVisible(false);
                        }
                    }, 1000);
                }
                if(firstVisiblePosition<=invalidateThreshold){
                    layoutManager.invalidateSpanAssignments();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The array is sized from the layout manager's span count, which is 2 here.
                if (spanPositions == null) {
                    spanPositions = new int[layoutManager.getSpanCount()];
                }
                layoutManager.findLastVisibleItemPositions(spanPositions);
                lastVisiblePosition = findMaxPosition(spanPositions);
                // Passing null makes the layout manager allocate a new array; index 0 is the first
                // span.
                firstVisiblePosition = layoutManager.findFirstVisibleItemPositions(null)[0];
                // Near the top, positions 0 and 1, the button is always hidden. Otherwise it hides
                // on dy above 50 and shows on dy below -50.
                if (dy > 50 || firstVisiblePosition < 2) {//向下滚动
                    setScrollTopVisible(false);
                } else if (dy < -50 && firstVisiblePosition > 0) {//向上滚动
                    setScrollTopVisible(true);
                }
            }
        });
        // Posted so the refresh spinner is switched on after the layout has been attached.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
            }
        });
        presenter.initAdapter();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisiblePosition = layoutManager.findFirstVisibleItemPositions(null)[0];
                // Only scrolls of more than 50 px per callback post a tab-host event, with dy > 0
                // as its first argument.
                if (Math.abs(dy) > 50) {
                    EventMoveTabHost eventMoveTabHost = EventMoveTabHost.getDefault(dy > 0, false);
                    EventBus.getDefault().post(eventMoveTabHost);
                }
            }
        });
        refreshLayout.setColorSchemeResources(R.color.green_normal);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh(true);
            }
        });
        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        return contentView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private int findMaxPosition(int[] lastPositions) {
        // Needs a non-empty array. For example, {13, 15} returns 15.
        int lastPos = lastPositions[0];
        for (int pos : lastPositions) {
            if (pos > lastPos) {
                lastPos = pos;
            }
        }
        return lastPos;
    }

    public int getLastVisiblePosition() {
        return lastVisiblePosition;
    }

    @Override
    protected void initPresenter() {
        presenter = new RecommendPresenter(this);
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    public void scrollToPosition(int position) {
        RecyclerView.LayoutManager manager = getRecyclerView().getLayoutManager();
        ((StaggeredGridLayoutManager) manager).smoothScrollToPosition(getRecyclerView(), null, position);
    }

    /**
     * Shown means moved up by the button's height plus 22 dp, and hidden means moved down by the
     * same amount. For example, a 40 px button at a density where 22 dp is 66 px moves to -106 or
     * 106. The overshoot tension is 1.2 when showing and -1.2 when hiding.
     */
    public void setScrollTopVisible(final boolean visible) {
        if (bottomFootAnimating || scrollTopVisible == visible) {
            return;
        }
        int travelDistance = visible ? -(scrollTopButton.getMeasuredHeight() + ScreenUtil.dpToPx(22.0F)) : scrollTopButton.getMeasuredHeight() + ScreenUtil.dpToPx(22.0F);
        ViewPropertyAnimator.animate(scrollTopButton)
            .setInterpolator(new OvershootInterpolator(visible ? 1.2f : -1.2f))
            .translationY(travelDistance)
            .setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    bottomFootAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    bottomFootAnimating = false;
                    scrollTopVisible = visible;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    bottomFootAnimating = false;
                    scrollTopVisible = visible;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
    }

    public void setBottomFootVisible(boolean visible) {
        bottomFoot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setInvalidateThreshold(int invalidateThreshold) {
        this.invalidateThreshold = invalidateThreshold;
    }

    /**
     * Set while the whole list fits on screen, so that scrolling does not ask for more pages.
     */
    public RecyclerItem getLoadMoreItem() {
        // Always returns the same final instance, so callers that compare rows by identity find
        // this exact row.
        return loadMoreItem;
    }

    public void setLoadMoreDisabled(boolean loadMoreDisabled) {
        // While set, the idle-scroll handler skips loadMoreRecommend, but the page-count-6 footer
        // path still runs.
        this.loadMoreDisabled = loadMoreDisabled;
    }
}
