/*
 * A ViewPager typed to CBPageAdapter: setting the adapter also moves the pager to the adapter's
 * start position.
 */
package com.netease.gacha.common.view.convenientbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of a ConvenientBanner; its adapter maps looping positions back to the items.
 */
public class CBLoopViewPager extends ViewPager {

    public CBLoopViewPager(Context context) {
        super(context);
    }

    public CBLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CBPageAdapter getAdapter() {
        // This works only while the adapter is a CBPageAdapter; any other adapter set through
        // ViewPager makes this cast throw ClassCastException.
        return (CBPageAdapter) super.getAdapter();
    }

    public void setAdapter(CBPageAdapter adapter) {
        super.setAdapter(adapter);
        // The jump is not animated, so a looping banner opens mid-range with pages on both sides.
        setCurrentItem(adapter.getStartPosition(), false);
    }
}
