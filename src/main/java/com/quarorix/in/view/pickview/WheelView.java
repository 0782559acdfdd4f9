/*
 * Draws up to five rows of adapter text centred on currentItem and moves currentItem by whole rows
 * from drags and taps. The row height comes from the text size, and both measure and draw use it,
 * so changing textSize needs a new layout to keep the two in step. Every change of the current
 * item goes through setCurrentItem. It ignores indexes that are out of range or unchanged, and
 * notifies listeners only on a real change.
 */
package com.quarorix.in.view.pickview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the current item sits in the middle row between two lines, with its
 * neighbours above and below. Dragging moves the items one row at a time; each change of the
 * current item is told to the changing listeners.
 */
public class WheelView extends View {
    /**
     * Rows drawn: the middle one plus two above and two below; with integer division, the loop in
     * onDraw runs from -2 to 2.
     */
    private static final int VISIBLE_ITEMS = 5;
    /** Text size in px; 0 uses 16sp. */
    public int textSize;
    /** The other rows' text colour; -1 uses grey. */
    public int itemTextColor = -1;

    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Finger position and current item saved at ACTION_DOWN. Each later event is measured from
     * these, not from the previous event, so rounding never accumulates.
     */
    private float downY;
    private int downItem;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Clamps the index into the new item count, with an empty adapter giving 0; no listener is
        // told of this change.
        if (currentItem >= getCount()) {
            currentItem = Math.max(0, getCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public ArrayWheelAdapter<?> getAdapter() {
        return adapter;
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to index (ignored outside the items) and tells the listeners when it changed.
     */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= getCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        invalidate();
        // Iterating over a copy lets a listener add or remove listeners during its callback
        // without a ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public String getCurrentText() {
        return adapter == null ? null : adapter.getItem(currentItem);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private float textPx() {
        return textSize > 0 ? textSize
                : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
    }

    private float rowHeight() {
        // Example: with the 16sp default at a density that gives 48 px text, rows are 105.6 px, so
        // the wheel asks for about 528 px of height and 288 px of width.
        return textPx() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (rowHeight() * VISIBLE_ITEMS), heightMeasureSpec);
        int width = resolveSize((int) (textPx() * 6), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        paint.setTextSize(textPx());
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            // getItem returns null for indexes outside the list, so rows past either end stay
            // blank instead of wrapping.
            String text = adapter == null ? null : adapter.getItem(currentItem + i);
            if (text == null) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : itemTextColor == -1 ? Color.GRAY : itemTextColor);
            // Subtracting half of descent plus ascent (ascent is negative) puts the text's
            // vertical middle on the row centre.
            float y = centerY + i * row - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text, getWidth() / 2f, y, paint);
        }
        paint.setColor(Color.LTGRAY);
        // The two lines sit half a row above and below the centre, framing the middle row.
        canvas.drawLine(0, centerY - row / 2f, getWidth(), centerY - row / 2f, paint);
        canvas.drawLine(0, centerY + row / 2f, getWidth(), centerY + row / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, every touch is declined and passes on to other views.
        if (getCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = currentItem;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Dragging up (smaller y) gives positive steps, which move to later items.
                // Example: with 100 px rows, a 260 px drag up rounds to 3 steps from downItem, and
                // a 40 px drag rounds to 0.
                int steps = Math.round((downY - event.getY()) / rowHeight());
                if (event.getActionMasked() == MotionEvent.ACTION_UP && steps == 0) {
                    // a tap on a row above or below the middle moves to it
                    steps = Math.round((event.getY() - getHeight() / 2f) / rowHeight());
                }
                // The target is clamped into 0..count-1, so a long drag stops at the first or last
                // item rather than being ignored.
                setCurrentItem(Math.max(0, Math.min(getCount() - 1, downItem + steps)));
                return true;
            default:
                return true;
        }
    }
}
