/*
 * Draws the page indicator as one bar cut into equal segments and fills only the current page's
 * segment. The indicator holds a single full-size LineView. updateCurrentItem passes the page
 * count and index to it, and the LineView works out the filled rectangle. If the LineView has no
 * width yet, it waits until after layout to do that.
 */
package com.netease.gacha.module.message.view.viewpagerforslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class LineIndicator extends Indicator {

    private LineView lineView;

    private int highlightColor = 0xFFDC001E;
    private int defaultColor = 0xFFDC001E;

    public LineIndicator(Context context) {
        super(context);
        init(context);
    }

    public LineIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        lineView = new LineView(context);
        lineView.setDrawingCacheEnabled(true);
        addView(lineView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

    }

    /**
     * Child view that paints only the highlighted segment; its draw does not call the superclass.
     */
    private class LineView extends View {
        public LineView(Context context) {
            super(context);
        }

        public void setTotalItems(int num) {
        }

        private Rect highlightRect = new Rect();

        /**
         * Holds a highlight request made before layout, so it can be replayed.
         */
        private Runnable pendingAction;

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);

            // Re-runs the deferred request after each layout. Once a width is known, the request
            // clears itself.
            if (pendingAction != null) {
                pendingAction.run();
            }
        }

        /**
         * Segment width is width / totalItems in integer division. For example, width 302 with 4
         * pages gives 75, so item 2 spans 150–225. The last item's right edge is set to the full
         * width (225–302), so it takes up the rounding remainder. An invalid count or index clears
         * the highlight.
         */
        public void highlightItem(final int totalItems, final int item) {
            if (totalItems > 0 && item >= 0 && item < totalItems) {
                // Width is 0 before the first layout, and dividing it would give empty segments.
                if (getWidth() == 0) {
                    // 尚未布局，等onLayout后再计算
                    pendingAction = new Runnable() {
                        @Override
                        public void run() {
                            highlightItem(totalItems, item);
                        }
                    };
                } else {
                    pendingAction = null;
                    int w = getWidth();
                    highlightRect.left = (w / totalItems) * item;
                    highlightRect.right = highlightRect.left + (w / totalItems);
                    if (item == totalItems - 1)
                        highlightRect.right = getWidth();
                    invalidate();
                }
            } else {
                highlightRect.setEmpty();
                invalidate();
            }
        }

        private Rect clipRect = new Rect();

        /**
         * Only the highlight is drawn, stretched to the full height and clipped to the view's
         * width before filling it with highlightColor.
         */
        @Override
        public void draw(Canvas canvas) {
            // 画已经点亮的部分
            clipRect.set(highlightRect);
            clipRect.top = 0;
            clipRect.bottom = getHeight();
            if (!clipRect.isEmpty()) {
                if (clipRect.left < 0) {
                    clipRect.left = 0;
                } else if (clipRect.right > getWidth()) {
                    clipRect.right = getWidth();
                }
                canvas.save();
                canvas.clipRect(clipRect);
                canvas.drawColor(highlightColor);
                canvas.restore();
            }
        }
    }

    @Override
    protected void updateTotalItems() {
        lineView.setTotalItems(getTotalItems());
    }

    /**
     * Called by Indicator only after it has accepted an index, so the count and index passed on
     * are in range.
     */
    @Override
    protected void updateCurrentItem() {
        lineView.highlightItem(getTotalItems(), getCurrentItem());
    }
}
