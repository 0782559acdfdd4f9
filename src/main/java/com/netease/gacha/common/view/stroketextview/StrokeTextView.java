/*
 * onDraw runs TextView's own drawing twice. It first switches the shared text paint to a rounded
 * stroke in strokeColor, then restores the fill style and the saved text colours for the normal
 * pass. The drawingStroke flag ties onDraw to invalidate, so the colour swaps inside onDraw do not
 * cause a redraw loop.
 */
package com.netease.gacha.common.view.stroketextview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn with an outline: the text is painted once as a stroke of strokeWidth pixels in
 * strokeColor, then filled in its own text colour on top.
 */
public class StrokeTextView extends TextView {

    private int strokeColor = 0;
    private float strokeWidth = 0;
    /**
     * True only between the two passes of onDraw.
     */
    private boolean drawingStroke;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
        invalidate();
    }

    @Override
    public void invalidate() {
        // Colour changes made while drawing the stroke must not schedule another draw.
        if (!drawingStroke) {
            super.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A strokeWidth of zero or less skips the outline, leaving a plain TextView draw.
        if (strokeWidth > 0) {
            // The full ColorStateList is saved rather than the current colour, so state-dependent
            // colours survive the swap.
            ColorStateList textColors = getTextColors();
            Paint paint = getPaint();
            drawingStroke = true;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            // The paint is shared with TextView, so without this reset the second pass would draw
            // as a stroke too.
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            setTextColor(textColors);
            drawingStroke = false;
        }
        super.onDraw(canvas);
    }
}
