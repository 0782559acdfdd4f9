/*
 * Declares a pager indicator that follows page changes and scroll edges, draws itself and resets.
 */
package com.netease.gacha.common.view.viewpagerforslider;

import android.graphics.Canvas;
import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener, ScrollEdgeListener{

    void draw(ViewPager viewPager, Canvas canvas);
    void reset();
}
