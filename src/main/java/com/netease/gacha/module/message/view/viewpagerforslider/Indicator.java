/*
 * Base for slider page indicators: it keeps a page count and a current page, and leaves the
 * drawing to subclasses through updateTotalItems and updateCurrentItem. With auto-hide on, each
 * change makes the view visible and restarts a countdown on a Handler. When the countdown ends, a
 * fade animation runs, and the animation's end callback hides the view.
 */
package com.netease.gacha.module.message.view.viewpagerforslider;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * 滑动块中使用的Indicator
 */
public abstract class Indicator extends LinearLayout implements Animation.AnimationListener {

    private Animation animation;
    /**
     * Delay in milliseconds that setAutoHide(true) copies into autoHideTimeout.
     */
    private int autoHideDelay = 300;

    public Indicator(Context context) {
        super(context);
        init(context);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setFocusable(false);
    }

    public int getTotalItems() {
        return totalItems;
    }

    protected abstract void updateTotalItems();

    /**
     * Stays -1 until setTotalItems is called, so setCurrentItem rejects every index until then.
     */
    private int totalItems = -1;

    public void setTotalItems(int num) {
        if (num != totalItems) {
            totalItems = num;
            updateTotalItems();
            handler.removeCallbacks(autoHideRunnable);
            if (autoHideTimeout > 0) {
                setVisibility(View.VISIBLE);
                handler.postDelayed(autoHideRunnable, autoHideTimeout);
            }
            // Reset after updateTotalItems runs, so the subclass still sees the old index during
            // that call. The reset means the next valid setCurrentItem always triggers an update,
            // even for the same index as before.
            currentItem = -1;
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    protected abstract void updateCurrentItem();

    private int currentItem = -1;


    /**
     * Only an index in [0, totalItems) that differs from the current one is accepted. For example,
     * with 5 pages, 5 and -1 are ignored.
     */
    public void setCurrentItem(int num) {
        if (num >= 0 && num < totalItems && num != currentItem) {
            currentItem = num;
            updateCurrentItem();
            // Removing the pending hide before reposting restarts the delay, so the indicator
            // stays visible for the full delay after the latest change.
            handler.removeCallbacks(autoHideRunnable);
            if (autoHideTimeout > 0) {
                setVisibility(View.VISIBLE);
                handler.postDelayed(autoHideRunnable, autoHideTimeout);
            }
        }
    }

    /**
     * Turning auto-hide on hides the view at once, until the next change shows it. Turning it off
     * sets a negative timeout, which stops any later hide from being scheduled.
     */
    public void setAutoHide(boolean flag) {
        if (flag) {
            autoHideTimeout = autoHideDelay;
            setVisibility(View.INVISIBLE);
        } else {
            autoHideTimeout = -1;
            this.setVisibility(View.VISIBLE);
        }
    }

    private int autoHideTimeout = -1;

    private Handler handler = new Handler();

    /**
     * The fade is built once on first use and registered with this view as its listener, so
     * onAnimationEnd runs when it finishes.
     */
    private Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (animation == null) {
                animation = FadeAnimationFactory.createDefaultFadeAnimation();
                animation.setAnimationListener(Indicator.this);
            }
            startAnimation(animation);
        }
    };

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * The fade only changes how the view is drawn, so the view is made invisible explicitly once
     * the fade has finished.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        Indicator.this.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
