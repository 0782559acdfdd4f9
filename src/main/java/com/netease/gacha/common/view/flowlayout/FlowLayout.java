/*
 * onMeasure splits the children into rows and stores the rows and their heights in lines and
 * lineHeights; onLayout then reads these to place each child, so layout always follows the last
 * measure pass. Rows fill left to right with margins counted, and each row is as tall as its
 * tallest child, with children top-aligned. A line limit cuts off whole trailing children, and
 * shownCount records how many made it in.
 */
package com.netease.gacha.common.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right, starting a new line when the next one does not fit. With
 * a line limit (setMaxLines) the children past the last line are not shown; getTotalNum tells how
 * many are.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Integer.MAX_VALUE means no limit.
     */
    private int maxLines = Integer.MAX_VALUE;
    private int shownCount;
    private final List<List<View>> lines = new ArrayList<>();
    private final List<Integer> lineHeights = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxLines(int maxLines) {
        // A value of 0 or less removes the limit; requestLayout measures again so the new limit
        // applies.
        this.maxLines = maxLines <= 0 ? Integer.MAX_VALUE : maxLines;
        requestLayout();
    }

    /** How many children are shown (all of them unless a line limit cuts some off). */
    public int getTotalNum() {
        // Valid only after a measure pass; it is 0 before the first one.
        return shownCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // With no width limit the row never wraps, and every child goes on one line.
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        lines.clear();
        lineHeights.clear();
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        int maxWidth = 0;
        int totalHeight = 0;
        shownCount = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the whole spec, not against the width left in the
            // row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child that doesn't fit closes the row; for example, with 100 px free and three
            // children 40 px wide, the third starts row two. The isEmpty check puts a child wider
            // than the row on a row of its own instead of closing an empty row.
            if (lineWidth + w > available && !line.isEmpty()) {
                lines.add(line);
                lineHeights.add(lineHeight);
                maxWidth = Math.max(maxWidth, lineWidth);
                totalHeight += lineHeight;
                line = new ArrayList<>();
                lineWidth = 0;
                lineHeight = 0;
                // Once the limit is reached, the child that didn't fit and every child after it
                // are left out; for example, a limit of one line with the children above shows
                // two.
                if (lines.size() >= maxLines) {
                    break;
                }
            }
            line.add(child);
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        // After a break the row is empty, so no row is ever added twice.
        if (!line.isEmpty() && lines.size() < maxLines) {
            lines.add(line);
            lineHeights.add(lineHeight);
            maxWidth = Math.max(maxWidth, lineWidth);
            totalHeight += lineHeight;
        }
        for (List<View> l : lines) {
            shownCount += l.size();
        }
        // An exact width is used as given; otherwise the width is the widest row plus padding,
        // capped by an AT_MOST size.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(maxWidth + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        // The height is the sum of the row heights plus padding, capped by an AT_MOST size.
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize
                : totalHeight + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Children outside every row, whether gone or cut off by the limit, get empty bounds
            // so nothing is drawn at an old position.
            boolean shown = false;
            for (List<View> line : lines) {
                if (line.contains(child)) {
                    shown = true;
                    break;
                }
            }
            if (!shown) {
                child.layout(0, 0, 0, 0);
            }
        }
        int top = getPaddingTop();
        for (int i = 0; i < lines.size(); i++) {
            int left = getPaddingLeft();
            for (View child : lines.get(i)) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                // Each child is placed at its margins inside the row; the row's height comes from
                // the measure pass, not from the child.
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            top += lineHeights.get(i);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // These overrides give every child MarginLayoutParams, which onMeasure and onLayout cast
        // to.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false makes ViewGroup convert the params through generateLayoutParams(p) when
        // a child is added.
        return p instanceof MarginLayoutParams;
    }
}
