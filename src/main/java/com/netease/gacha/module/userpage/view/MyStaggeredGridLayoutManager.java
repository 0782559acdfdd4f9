/*
 * Adds to StaggeredGridLayoutManager a measure of how far item 0 has moved above the top padding,
 * given under three method names that all return the same value.
 */
package com.netease.gacha.module.userpage.view;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * A staggered grid that also tells how far its first row has scrolled up, which the header fades
 * follow while item 0 is on screen.
 */
public class MyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public MyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    /**
     * Pixels item 0 has scrolled above the top of the list, with its decoration; 0 when item 0
     * is not laid out.
     */
    public int getScrollOffset() {
        View first = findViewByPosition(0);
        if (first == null) {
            return 0;
        }
        // With padding 0 and a decorated top of -120 this gives 120; when item 0 sits lower than
        // the padding, as in a pull past the top, the result is clamped to 0.
        return Math.max(0, getPaddingTop() - getDecoratedTop(first));
    }

    public int getScrollDistance() {
        return getScrollOffset();
    }

    public int getTopOffset() {
        return getScrollOffset();
    }
}
