/*
 * Once startAutoScroll is called, this ViewPager advances one page every interval milliseconds on
 * a main-thread handler, wrapping from the last page to the first. The scrolling flag remembers
 * the request across detach and attach. Detaching removes the pending step and attaching reposts
 * it, so a pager off the window does not keep scrolling.
 */
package com.quarorix.in.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A banner pager that moves on to the next page every interval, wrapping round at the end.
 */
public class AutoScrollLoopViewPager extends ViewPager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 3000L;
    private double scrollDurationFactor = 1.0;
    private boolean boundaryCaching;
    private boolean scrolling;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Pagers with zero or one page are not moved, but the runnable reschedules itself
            // anyway, so pages added later start scrolling. Example: with 4 pages, page 3 goes to
            // (3+1)%4 = 0.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrolling) {
            // Removing first keeps a repeated attach from queuing a second step.
            handler.removeCallbacks(next);
            handler.postDelayed(next, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    public void startAutoScroll() {
        if (!scrolling) {
            scrolling = true;
            handler.postDelayed(next, interval);
        }
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(next);
    }

    public void setInterval(long interval) {
        // A new interval takes effect from the next scheduled step.
        this.interval = interval;
    }

    public void setScrollDurationFactor(double scrollDurationFactor) {
        this.scrollDurationFactor = scrollDurationFactor;
    }

    public void setBoundaryCaching(boolean boundaryCaching) {
        this.boundaryCaching = boundaryCaching;
        // Boundary caching keeps two pages alive on each side instead of one.
        setOffscreenPageLimit(boundaryCaching ? 2 : 1);
    }
}
