/*
 * A ViewPager whose finger swiping is off until setCanScroll(true) is called. While canScroll is
 * false, both touch hooks return false, so the pager neither intercepts nor consumes touches.
 * setCurrentItem and scrollTo still move pages from code.
 */
package com.netease.gacha.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ForbideSlideViewPager extends ViewPager
{
    /**
     * Starts false, so a freshly inflated pager ignores swipes until it is enabled.
     */
    private boolean canScroll = false;

    public ForbideSlideViewPager(Context context) {
        super(context);
    }

    public ForbideSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll)
    {
        this.canScroll = canScroll;
    }

    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return canScroll ? super.onTouchEvent(event) : false;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here leaves the touch stream to the child pages instead of the pager.
        return canScroll ? super.onInterceptTouchEvent(event) : false;
    }
}
