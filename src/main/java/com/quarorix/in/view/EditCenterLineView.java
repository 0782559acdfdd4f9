/*
 * Draws a white centre guide line over the edit area, but only while setShowLine has switched
 * lines on and the last bounds given to updateRects centre within SNAP pixels of this view's own
 * centre. onDraw and the two query methods use the same test, so callers can ask whether a line is
 * showing. Every setter invalidates, so the next draw reflects the new state.
 */
package com.quarorix.in.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Guide lines over the edit area: while a finger is down, a vertical or horizontal line through the
 * centre shows when the photo's centre sits on the area's centre line.
 */
public class EditCenterLineView extends View {
    /** How close (px) the photo's centre must be to the area's centre for the line to show. */
    private static final float SNAP = 3f;
    /**
     * Stroke for both guide lines; its colour and width are set once in the constructor.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showLine;
    private final RectF rect = new RectF();

    public EditCenterLineView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2f);
        setWillNotDraw(false);
    }

    public void setShowLine(boolean show) {
        showLine = show;
        invalidate();
    }

    /**
     * The photo's displayed bounds moved from oldRect to newRect.
     */
    public void updateRects(RectF oldRect, RectF newRect) {
        // A null newRect keeps the previous bounds but still redraws. Until a rect has been set,
        // the empty rect keeps both lines hidden.
        if (newRect != null) {
            rect.set(newRect);
        }
        invalidate();
    }

    public boolean isVerticalLineShown() {
        // Example: in a view 1080 wide, a photo spanning 100..982 has its centre at 541, 1 px off
        // 540, so the vertical line shows; a centre at 544 is 4 px off and does not.
        return showLine && !rect.isEmpty() && Math.abs(rect.centerX() - getWidth() / 2f) <= SNAP;
    }

    public boolean isHorizontalLineShown() {
        return showLine && !rect.isEmpty() && Math.abs(rect.centerY() - getHeight() / 2f) <= SNAP;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isVerticalLineShown()) {
            canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), paint);
        }
        if (isHorizontalLineShown()) {
            canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, paint);
        }
    }
}
