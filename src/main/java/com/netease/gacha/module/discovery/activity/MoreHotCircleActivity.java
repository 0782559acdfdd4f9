/*
 * Shows hot circles in a three-column grid whose last item fills a whole row. A bottom pack-up bar
 * slides away while scrolling down and comes back when scrolling up. MoreHotCirclePresenter builds
 * the adapter and hands it back through setAdapter. Before Lollipop this happens during onCreate;
 * from API 21 it waits until the enter transition completes and then plays the grid's layout
 * animation once. The back key, the navigation back button and the pack-up bar all close the
 * screen with a fade.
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
import android.view.View;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.animationrecyclerview.GridRecyclerView;
import com.netease.gacha.common.view.recycleview.decoration.GridSpacingDecoration;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.discovery.presenter.MoreHotCirclePresenter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class MoreHotCircleActivity extends BaseActionBarActivity<MoreHotCirclePresenter> {

    private GridRecyclerView recyclerView;
    private LinearLayout packUpLayout;

    /**
     * The bar starts shown, so the first request to show it is ignored.
     */
    private boolean packUpVisible = true;
    private boolean packUpAnimating = false;
    /**
     * Ensures the adapter setup and layout animation run only once, even if the enter-animation
     * callback fires again.
     */
    private boolean layoutAnimationPending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_hot_subject_or_circle);
        initTitleBar();
        initRecyclerView();
    }

    @Override
    public void onBackPressed() {
        finishWithFade();
    }

    private void initTitleBar() {
        navigationBar.setTitle(R.string.discovery_hot_circle);
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithFade();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = (GridRecyclerView) findViewById(R.id.rv_content);
        packUpLayout = (LinearLayout) findViewById(R.id.ll_pack_up);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager
                .VERTICAL, false);
        // The last adapter position spans all 3 columns, and every other item takes one. Example:
        // with 10 items, positions 0 to 8 fill three rows and position 9 gets a row of its own.
        // The adapter must be set whenever the layout asks for span sizes.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == recyclerView.getAdapter().getItemCount() - 1) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // 3 columns with 3 dp spacing, matching the span count of the layout manager.
        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(3, ScreenUtil
                .dpToPx(3f), true);
        recyclerView.addItemDecoration(gridSpacingDecoration);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down more than 10 px hides the bar, and scrolling up more than 10 px
                // shows it; smaller movements leave it as it is.
                if (dy > 10) animatePackUpLayout(false);
                else if (dy < -10) animatePackUpLayout(true);
            }
        });
        packUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithFade();
            }
        });
        // onEnterAnimationComplete exists only from API 21, so older versions build the adapter
        // right away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            presenter.setupAdapter();
        }
    }

    @Override
    @TargetApi(21)
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        // The adapter is set here so that its items appear after the transition; then the layout
        // animation is scheduled for them.
        if (layoutAnimationPending) {
            presenter.setupAdapter();
            recyclerView.scheduleLayoutAnimation();
            layoutAnimationPending = false;
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Moves the bar down by its own measured height to hide it and back to 0 to show it. Requests
     * made while an animation runs, or that match the current state, are dropped. The state
     * updates only once the animation ends or is cancelled.
     */
    public void animatePackUpLayout(final boolean show) {
        if (packUpAnimating) {
            return;
        }
        if (packUpVisible == show) {
            return;
        }
        float toY = show ? 0f : packUpLayout.getMeasuredHeight();
        ViewPropertyAnimator.animate(packUpLayout).translationY(toY).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                packUpAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                packUpAnimating = false;
                packUpVisible = show;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                packUpAnimating = false;
                packUpVisible = show;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void finishWithFade() {
        // The fade is set right after finish so that it replaces the default exit animation.
        finish();
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);

    }

    /**
     * Logs the tracking event, starts the screen and applies a fade. The context is cast to
     * Activity, so it must be one.
     */
    public static void start(Context context) {
        TrackUtil.trackEventByIds(R.string.track_eventId_discovery_click_hot_circle, R.string.track_category_discover, R.string.track_hot_circle_more);
        context.startActivity(new Intent(context, MoreHotCircleActivity.class));
        ((Activity) context).overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);

    }

    @Override
    protected void initPresenter() {
        presenter = new MoreHotCirclePresenter(this);
    }


}
