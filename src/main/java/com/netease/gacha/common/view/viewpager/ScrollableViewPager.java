/*
 * Adds a setter named setScrollable on top of the parent's setCanScroll.
 */
package com.netease.gacha.common.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.gacha.common.view.ForbideSlideViewPager;

/**
 * A ViewPager whose swiping can be turned off (setScrollable(false)); it swipes by default.
 * Pages still change through setCurrentItem.
 */
public class ScrollableViewPager extends ForbideSlideViewPager {

    public ScrollableViewPager(Context context) {
        super(context);
        // This is set after the parent constructor, so a new instance allows swiping whatever the
        // parent starts with.
        setCanScroll(true);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCanScroll(true);
    }

    public void setScrollable(boolean scrollable) {
        setCanScroll(scrollable);
    }
}
