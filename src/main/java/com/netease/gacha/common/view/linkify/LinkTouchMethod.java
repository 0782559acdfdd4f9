/*
 * Touch handler that tracks the LinkClickableSpan under the finger, highlights it through its
 * pressed state and a text selection, and fires onClick when the finger lifts. If the finger stays
 * down 500 ms, it instead gives long-press haptic feedback and calls dispatchClick. The static
 * pressed flag is shared with LinkClickableSpan, which clears it after a click, and pressCount
 * tags each press so that a timer left over from an earlier press does nothing. One lazily created
 * instance is returned by getInstance.
 */
package com.netease.gacha.common.view.linkify;

import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMethod extends LinkMovementMethod {

    /**
     * Static, so it is shared by every TextView and span: set on a touch down over a span, cleared
     * on drag-off, other actions, or by the span 500 ms after a click.
     */
    public static boolean pressed = false;

    /**
     * Span of the current press; null when no press is over a span.
     */
    private LinkClickableSpan activeSpan;

    /**
     * Increases on each touch down that lands on a span; the long-press timer compares it with the
     * value it captured.
     */
    private int pressCount = 0;

    @Override
    public boolean onTouchEvent(final TextView view, final Spannable spannable, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch down outside any span sets nothing, but the event is still consumed below.
            activeSpan = findSpan(view, spannable, event);
            if (activeSpan != null) {
                activeSpan.setPressed(true);
                pressed = true;
                // The long press fires only if pressed is still true and a span is still active
                // when the delay ends, and no newer press has begun.
                final int pressId = ++pressCount;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pressed && activeSpan != null && pressId == pressCount) {
                            if (view.isHapticFeedbackEnabled()) {
                                view.setHapticFeedbackEnabled(true);
                            }
                            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                            // Clearing activeSpan here makes the later ACTION_UP find null, so a
                            // long press does not also fire onClick.
                            activeSpan.dispatchClick(view);
                            activeSpan.setPressed(false);
                            activeSpan = null;
                            Selection.removeSelection(spannable);
                        }

                    }
                }, 500);
                // Selecting the span's range shows it as touched until the press ends.
                Selection.setSelection(spannable,
                        spannable.getSpanStart(activeSpan),
                        spannable.getSpanEnd(activeSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moving within the same span keeps the press; moving onto other text or another span
            // cancels it and its pending long press.
            LinkClickableSpan touchedSpan = findSpan(view, spannable, event);
            if (activeSpan != null) {
                if (touchedSpan != activeSpan) {
                    activeSpan.setPressed(false);
                    activeSpan = null;

                    pressed = false;
                    Selection.removeSelection(spannable);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The static pressed flag is not reset here; onClick schedules that reset.
            if (activeSpan != null) {
                activeSpan.onClick(view);
                activeSpan.setPressed(false);
                activeSpan = null;
                Selection.removeSelection(spannable);
            }
        } else {
            // Any other action, such as ACTION_CANCEL, drops the press; the superclass sees the
            // event only when a span was active.
            if (activeSpan != null) {
                activeSpan.setPressed(false);

                pressed = false;
                super.onTouchEvent(view, spannable, event);
            }
            activeSpan = null;
            Selection.removeSelection(spannable);
        }
        // Every event is reported as handled, including touches outside any link.
        return true;
    }

    private LinkClickableSpan findSpan(TextView view, Spannable spannable, MotionEvent event) {
        // Get the co-ordinates of the touch event relative to the view
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Account for padding and scroll
        x -= view.getTotalPaddingLeft();
        y -= view.getTotalPaddingTop();
        x += view.getScrollX();
        y += view.getScrollY();
        // Get the touched character offset within the spannable
        Layout layout = view.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        int end = layout.getLineEnd(line);
        // Touches mapped to the line's last two offsets are ignored; getOffsetForHorizontal
        // returns the line end when x is past the text, so taps beyond the end of a line do not
        // hit a span that ends there. For example, with line end 20 offsets 19 and 20 return null.
        if (off == end || off == end - 1) {
            return null;
        } else {
            LinkClickableSpan[] spans = spannable.getSpans(off, off, LinkClickableSpan.class);
            if (spans.length > 0) {
                // Where spans overlap, the first one returned by getSpans is used.
                return spans[0];
            }
        }
        return null;
    }


    /**
     * The check is not synchronized, and the single instance and its activeSpan are shared by
     * every TextView that uses it.
     */
    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkTouchMethod();
        }
        return instance;
    }

    private static LinkTouchMethod instance;
}
