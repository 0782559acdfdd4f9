/*
 * Shows a two-column grid of hot items whose adapter comes from MoreHotGDanPresenter, with a
 * bottom bar that slides away when the list is scrolled down and back when it is scrolled up. The
 * title bar's back button, the back key and a tap on the bottom bar all close the screen with a
 * fade transition. Adapter setup depends on the platform: below API 21 it happens while the views
 * are built, and from API 21 on it waits for onEnterAnimationComplete, which then plays the grid's
 * layout animation once. bottomBarVisible and bottomBarAnimating are shared by the scroll listener
 * and the animation callbacks so that only one slide runs at a time.
 */
package com.netease.gacha.module.discovery.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.animationrecyclerview.GridRecyclerView;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.discovery.presenter.MoreHotGDanPresenter;
import com.netease.gacha.module.discovery.viewholder.MoreHotGDanDecoration;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class MoreHotGDanActivity extends BaseActionBarActivity<MoreHotGDanPresenter> {

    /**
     * The position the bar last finished sliding to; it changes only in the animation's end or
     * cancel callback, never when a slide is requested.
     */
    private boolean bottomBarVisible = true;
    /**
     * True from the start to the end of a slide; setBottomBarVisible ignores requests while it is
     * set.
     */
    private boolean bottomBarAnimating = false;
    private LinearLayout bottomBar;
    private GridRecyclerView recyclerView;
    /**
     * Cleared after the first enter-animation callback, so a later call does not set up the
     * adapter or replay the layout animation again.
     */
    private boolean animateOnEnter = true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up rv_content and ll_pack_up.
        setContentView(R.layout.activity_more_hot_subject_or_circle);
        initTitleBar();
        initViews();
    }

    @Override
    public void onBackPressed() {
        // The back key uses the same close path as the buttons, so every exit gets the fade
        // transition.
        closeWithAnimation();
    }

    private void initTitleBar() {
        navigationBar.setTitle(R.string.discovery_hot_subject);
        navigationBar.setLeftButtonClick(new View.OnClickListener() {//点击返回按钮
            @Override
            public void onClick(View view) {
                closeWithAnimation();
            }
        });
    }

    private void initViews() {
        recyclerView = (GridRecyclerView) findViewById(R.id.rv_content);
        bottomBar = (LinearLayout) findViewById(R.id.ll_pack_up);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The first and last rows span both columns. For example, with 10 items, positions
                // 0 and 9 are full width and positions 1 to 8 pair up two per row.
                if (position == 0 || position == recyclerView.getAdapter().getItemCount() - 1) {//第一项/最后一项占两个格子
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new MoreHotGDanDecoration());
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch while the presenter reports loading, so the
                // list cannot be scrolled or tapped then. Returning false lets the RecyclerView
                // handle touches normally.
                return presenter.isLoading();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A 10 px dead zone per scroll callback: dy of 11 hides the bar, -11 shows it, and
                // anything from -10 to 10 leaves it as it is.
                if (dy > 10) {//向下滚动
                    setBottomBarVisible(false);
                } else if (dy < -10) {//向上滚动
                    setBottomBarVisible(true);
                }
            }
        });
        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithAnimation();
            }
        });

        // onEnterAnimationComplete exists only from API 21, so older devices set up the adapter
        // here instead.
        if(Build.VERSION.SDK_INT< Build.VERSION_CODES.LOLLIPOP) {
            presenter.setupAdapter();
        }
    }

    @Override
    @TargetApi(21)
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        // On API 21 and later, the adapter is filled only after the window's enter transition has
        // finished, and the layout animation is then scheduled so the items animate in.
        if (animateOnEnter) {
            presenter.setupAdapter();
            recyclerView.scheduleLayoutAnimation();
            animateOnEnter = false;
        }

    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setBottomBarVisible(final boolean visible) {
        // Skips the call if a slide is already running or the bar is already in the requested
        // state, which stops repeated scroll callbacks from restarting the animation.
        if (bottomBarAnimating || bottomBarVisible == visible) {
            return;
        }
        // Hidden means pushed down by the bar's own measured height, and visible means translation
        // 0. For example, a 48 px bar moves to translationY 48 to hide and back to 0 to show.
        int travelDistance = visible ? 0 : bottomBar.getMeasuredHeight();
        ViewPropertyAnimator.animate(bottomBar).translationY(travelDistance).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                bottomBarAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bottomBarAnimating = false;
                bottomBarVisible = visible;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                bottomBarAnimating = false;
                bottomBarVisible = visible;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }


    public static void launch(Context context) {
        TrackUtil.trackEventByIds(R.string.track_eventId_discovery_click_hot_g_dan, R.string.track_category_discover, R.string.track_hot_g_dan_more);
        // The context is cast to Activity for the fade transition, so launch must be called with
        // an Activity.
        context.startActivity(new Intent(context, MoreHotGDanActivity.class));
        ((Activity) context).overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    private void closeWithAnimation() {
        // The fade transition is applied right after finish so it replaces the default exit
        // animation.
        finish();
        ((Activity) MoreHotGDanActivity.this).overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }


    @Override
    protected void initPresenter() {
        presenter = new MoreHotGDanPresenter(this);
    }

}
