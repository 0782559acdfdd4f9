/*
 * Extends the refresh layout with two switches: autoRefresh starts a refresh from code, and
 * setIntercept with setInterceptY stops the layout from taking gestures that begin inside the top
 * band. The choice is made on each touch down and kept until the next one, so a gesture that
 * starts in the band stays with the children.
 */
package com.netease.gacha.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A VpSwipeRefreshLayout that can start refreshing by itself (spinner shown and the refresh
 * listener called), and that can leave gestures starting in its top band (above interceptY
 * pixels) to its children.
 */
public class AutoSwipeRefreshLayout extends VpSwipeRefreshLayout {

    private boolean intercept;
    private int interceptY;
    /**
     * Set on every ACTION_DOWN while intercept is on, and read for every later event of the same
     * gesture.
     */
    private boolean ignoreGesture;

    public AutoSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public AutoSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the refresh spinner and calls the OnRefreshListener, as a pull would. */
    public void autoRefresh() {
        forceShowRefreshing();
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    public void setInterceptY(int interceptY) {
        this.interceptY = interceptY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (intercept) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // With interceptY 200, a touch down at y 150 is left to the children for its whole
                // gesture, and a touch down at y 250 goes through normal refresh handling.
                ignoreGesture = ev.getY() < interceptY;
            }
            if (ignoreGesture) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
