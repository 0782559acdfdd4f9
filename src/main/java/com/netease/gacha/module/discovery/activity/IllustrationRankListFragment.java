/*
 * Shows one rank list page as a two-column staggered grid with pull-to-refresh, paging on scroll
 * and a floating scroll-to-top button. Data work goes to an IllustrationRankListPresenter built
 * with the page index from the fragment arguments. The presenter is asked to refresh once a view
 * is inflated and again on each pull, and to load the next page when scrolling stops near the end.
 * The inflated view is held weakly and reused when the fragment's view is rebuilt, so listeners
 * and the first refresh are set up only when a new view is inflated.
 */
package com.netease.gacha.module.discovery.activity;

import android.os.Bundle;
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
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.activity.BaseFragment;
import com.netease.gacha.module.discovery.presenter.DiscoveryFooterActions;
import com.netease.gacha.module.discovery.presenter.IllustrationRankListPresenter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.lang.ref.WeakReference;

public class IllustrationRankListFragment extends BaseFragment<DiscoveryFooterActions> {

    private RecyclerView recyclerView;
    private ImageView scrollToTopButton;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Starts true, so a request to show the button is ignored until the button has been hidden
     * once.
     */
    private boolean scrollButtonShown = true;
    /**
     * Set while a button animation runs; further requests are dropped until that animation ends or
     * is cancelled.
     */
    private boolean animating = false;
    private int lastVisibleItem;
    private int firstVisibleItem;
    private int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the cached view while the weak reference still holds it; otherwise inflates a new
        // one.
        if (contentViewRef == null || contentViewRef.get() == null) {
            super.onCreateView(inflater, container, savedInstanceState);
            if (getArguments() != null) {
                // Without arguments, position stays 0.
                position = getArguments().getInt("position");
            }
            View view = inflateView(inflater, container);
            contentViewRef = new WeakReference<View>(view);

        } else {
            // A view can have only one parent, so the cached view is detached from its old
            // container before it is returned for reuse.
            ViewGroup parent = (ViewGroup) contentViewRef.get().getParent();
            if (parent != null) {
                parent.removeView(contentViewRef.get());
            }

            return contentViewRef.get();
        }
        return contentViewRef.get();
    }

    private View inflateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_discovery_article, container, false);
        scrollToTopButton = (ImageView) view.findViewById(R.id.iv_scroll_to_top);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_discovery_article);
        // With no item animator, changes to the list are not animated.
        recyclerView.setItemAnimator(null);
        setupLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // When scrolling stops with items on screen, the next page is requested once the
                // last visible item is within 8 of the end. Example: with 40 items, a last visible
                // position of 32 meets 32 >= 40 - 8 and loads; 31 does not.
                if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //接近最后一个item
                    if (lastVisibleItem >= (totalItemCount - 8)) {
                        // The next page is skipped while the presenter's request count equals 6.
                        if (presenter.getRequestCount() != 6) {
                            presenter.loadNextPage();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Takes the larger of two values: the last visible position in span 0 and the last
                // completely visible position in span 1. Indexing [1] relies on the layout manager
                // having two spans, as setupLayoutManager sets.
                lastVisibleItem = Math.
                        max(((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions
                                        (null)[0],
                                ((StaggeredGridLayoutManager) layoutManager)
                                        .findLastCompletelyVisibleItemPositions(null)[1]);
                firstVisibleItem = (((StaggeredGridLayoutManager) layoutManager)
                        .findFirstVisibleItemPositions(null))[0];
                // Hides the button on a downward scroll of more than 10 px or whenever the first
                // item is visible. Shows it on an upward scroll of more than 10 px away from the
                // top. Movements between -10 and 10 change nothing.
                if (dy > 10 || firstVisibleItem == 0) animateScrollButton(false);
                else if (dy < -10 && firstVisibleItem > 0) {
                    // The button is made visible before the show animation so that the slide-in
                    // can be seen.
                    scrollToTopButton.setVisibility(View.VISIBLE);
                    animateScrollButton(true);
                }
                int firstvisibleItem = ((StaggeredGridLayoutManager) layoutManager)
                        .findFirstVisibleItemPositions(null)[0];
                if (firstvisibleItem == 0) {
                    animateScrollButton(false);
                }
            }
        });
        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.green_normal);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
        // The first load is posted, so it runs from the message queue after onCreateView has
        // returned.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                presenter.refresh();
            }
        });
        return view;
    }

    /**
     * Slides the button by its measured height plus 22 dp: upward to show, downward to hide.
     * Example: a 120 px button with 22 dp as 66 px moves to translationY -186 to show and to 186
     * to hide. Requests that match the current state or arrive mid-animation are ignored. The
     * state flips only when the animation ends or is cancelled.
     */
    public void animateScrollButton(final boolean show) {
        if (animating) {
            return;
        }
        if (scrollButtonShown == show) {
            return;
        }
        float toY = show ? -(scrollToTopButton.getMeasuredHeight() +
                ScreenUtil.dpToPx(22f)) : (scrollToTopButton.getMeasuredHeight() +
                ScreenUtil.dpToPx(22f));
        ViewPropertyAnimator.animate(scrollToTopButton).setInterpolator
                (new OvershootInterpolator(show ? 1.2f : -1.2f)).translationY(toY).setListener(new
                Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                scrollButtonShown = show;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
                scrollButtonShown = show;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected void initPresenter() {
        presenter = new IllustrationRankListPresenter(this, position);
    }

    public void setAdapter(LoadMoreAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    public void setupLayoutManager() {
        // Two vertical spans; the scroll listener reads span indexes 0 and 1 and so depends on
        // this count.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    }

    /**
     * The page index from the arguments, or 0 if none were given.
     */
    public int getPosition() {
        return position;
    }
}
