/*
 * SlidingTabLayout feeds page-scroll progress in through onViewPagerPageChanged, which stores a
 * tab index and an offset and redraws. onDraw then places the indicator between the selected tab
 * and the next one, using the children's own left and right edges. The indicator colour comes from
 * the custom TabColorizer when set, otherwise from the built-in cycling colour list.
 */
package com.netease.gacha.common.view.viewpagerforslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs inside SlidingTabLayout. It draws a thin line along its bottom and a thicker
 * indicator under the selected tab, sliding it (and blending its colour) along with the pager.
 */
class SlidingTabStrip extends LinearLayout {

    /**
     * With this at 0 the border rectangle has zero height, so it covers no pixels.
     */
    private static final int DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS = 0;
    /**
     * Applied as the alpha of the theme's foreground colour to make the border colour.
     */
    private static final byte DEFAULT_BOTTOM_BORDER_COLOR_ALPHA = 0x26;
    private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 2;
    private static final int DEFAULT_SELECTED_INDICATOR_COLOR = 0xFF43A047;

    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;
    private final int selectedIndicatorThickness;
    private final Paint selectedIndicatorPaint;

    private int selectedPosition;
    private float selectionOffset;

    private SlidingTabLayout.TabColorizer customTabColorizer;
    private final SimpleTabColorizer defaultTabColorizer;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw when it has no background. Without this call the indicator
        // would never be drawn.
        setWillNotDraw(false);
        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        // The last argument resolves references, so the colour is read from the final resolved
        // value.
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        final int themeForegroundColor = outValue.data;

        defaultTabColorizer = new SimpleTabColorizer();
        defaultTabColorizer.setIndicatorColors(DEFAULT_SELECTED_INDICATOR_COLOR);

        bottomBorderThickness = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(setColorAlpha(themeForegroundColor, DEFAULT_BOTTOM_BORDER_COLOR_ALPHA));

        // Dips become pixels by truncation. Example: 2 dips at density 1.5 give 3 px, and at
        // density 3 give 6 px.
        selectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
        selectedIndicatorPaint = new Paint();
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customTabColorizer = null;
        // The varargs array is stored as passed, not copied. At least one colour is needed,
        // because the lookup takes the position modulo the array length.
        defaultTabColorizer.setIndicatorColors(colors);
        invalidate();
    }

    /** Space kept at both ends of the row. */
    void setTabPadding(int padding) {
        // Only left and right change; the current top and bottom padding is kept.
        setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
    }

    /**
     * position is the page to the left of the scroll, and positionOffset is how far the scroll has
     * gone toward the next page, from 0 up to 1.
     */
    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final SlidingTabLayout.TabColorizer tabColorizer = customTabColorizer != null
                ? customTabColorizer
                : defaultTabColorizer;

        // Thick colored underline below the current selection
        if (childCount > 0 && selectedPosition < childCount) {
            // The guard skips drawing when there are no tabs yet or when the pager position is
            // beyond the last tab.
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // The last tab has no next one, so its indicator stays under it even when the offset
            // is above 0.
            if (selectionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // The next tab's colour gets weight selectionOffset, so the colour reaches it
                    // as the scroll completes.
                    color = blendColors(nextColor, color, selectionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                // Example: the current tab spans 0–100 and the next spans 100–250. At offset 0.25,
                // left becomes 25 and right becomes 137 (137.5 truncated).
                left = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * right);
            }

            selectedIndicatorPaint.setColor(color);
            canvas.drawRect(left, height - selectedIndicatorThickness, right, height, selectedIndicatorPaint);
        }

        // Thin underline along the entire bottom edge
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
    }

    private static int setColorAlpha(int color, byte alpha) {
        // The alpha must fit in a signed byte, 0 to 0x7F, to reach Color.argb unchanged.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /** Blends color1 and color2 by ratio (1.0 gives color1, 0.0 gives color2). */
    private static int blendColors(int color1, int color2, float ratio) {
        // Only red, green and blue are blended, and Color.rgb makes the result opaque, so any
        // alpha in the indicator colours is dropped.
        final float inverseRation = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRation);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRation);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRation);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * The built-in colorizer, used whenever customTabColorizer is null.
     */
    private static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        private int[] indicatorColors;

        @Override
        public final int getIndicatorColor(int position) {
            // Colours repeat by position: with 3 colours, tab 4 gets colours[1].
            return indicatorColors[position % indicatorColors.length];
        }

        void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }
    }
}
