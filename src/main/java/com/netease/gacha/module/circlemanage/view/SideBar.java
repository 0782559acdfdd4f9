/*
 * Custom view that splits its height evenly among the LETTERS entries, draws each one centred in
 * its band, and maps the touch Y to a band index. choose holds the band under the finger, or -1
 * when there is none. onDraw darkens that band, while dispatchTouchEvent updates it, calls the
 * listener only on a change, and clears it on release. The listener and text view are optional,
 * and each is skipped while null.
 */
package com.netease.gacha.module.circlemanage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index at the side of an A-Z list: touching or sliding over it reports the letter
 * under the finger and shows it in the given text view while the finger is down. The first entry,
 * "search", stands for the top of the list.
 */
public class SideBar extends View {
    public static final String[] LETTERS = {"search", "*", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private TextView textView;
    private int choose = -1;
    private final Paint paint = new Paint();

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        if (height == 0) {
            return;
        }
        // Integer division can leave up to 28 pixels unused at the bottom. For example, a 610 px
        // bar with 29 entries gets 21 px bands covering 609 px.
        int singleHeight = height / LETTERS.length;
        paint.setAntiAlias(true);
        // The text is 70% of a band, for example 14 px for a 20 px band.
        paint.setTextSize(singleHeight * 0.7f);
        for (int i = 0; i < LETTERS.length; i++) {
            // Entry 0 is drawn as an up arrow, while the listener and text view still receive the
            // string "search".
            String label = i == 0 ? "\u2191" : LETTERS[i];
            paint.setColor(i == choose ? Color.DKGRAY : Color.GRAY);
            float x = width / 2f - paint.measureText(label) / 2f;
            // The baseline sits 15% of a band above the band's bottom edge. For band 2 with 20 px
            // bands, that is y = 60 - 3 = 57.
            float y = singleHeight * (i + 1) - singleHeight * 0.15f;
            canvas.drawText(label, x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Uses the fractional share of the full height. For example, y = 300 on a 600 px bar gives
        // 300/600*29 = 14.5, which truncates to 14, "M". A Y below the view gives 29 or more,
        // which the range check skips.
        int index = getHeight() == 0 ? 0 : (int) (event.getY() / getHeight() * LETTERS.length);
        // Release or cancel clears the selection and hides the text view, even when the finger
        // lifted outside the bar.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
            invalidate();
            // Returning true for every event keeps the whole gesture on this view, so a slide that
            // starts here goes on being tracked.
            return true;
        }
        // The listener fires only when the band changes, so sliding within one letter reports it
        // once.
        if (index != choose && index >= 0 && index < LETTERS.length) {
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (textView != null) {
                textView.setText(LETTERS[index]);
                textView.setVisibility(View.VISIBLE);
            }
            choose = index;
            invalidate();
        }
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
