/*
 * smoothScrollToPosition creates a new LinearSmoothScroller on every call. The scroller's speed
 * comes only from scrollDuration, and the display metrics it receives are ignored.
 */
package com.netease.gacha.common.view.recycleview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * A LinearLayoutManager whose smoothScrollToPosition takes the given time (ms) to cover one
 * screen-height of 1000 pixels, instead of the default speed.
 */
public class CustomScrollLinearLayoutManager extends LinearLayoutManager {

    private final int scrollDuration;

    public CustomScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout, int scrollDuration) {
        super(context, orientation, reverseLayout);
        this.scrollDuration = scrollDuration;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // This is milliseconds per pixel. A scrollDuration of 500 gives 0.5 ms per pixel,
                // so 1000 pixels take 500 ms; larger values scroll more slowly.
                return scrollDuration / 1000f;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
