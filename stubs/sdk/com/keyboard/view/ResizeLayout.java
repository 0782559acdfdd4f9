// Stand-in for the emoticon keyboard's com.keyboard.view.ResizeLayout: a RelativeLayout that tells
// when the soft keyboard pops up, changes height or closes, from the change of its own height.
package com.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeLayout extends RelativeLayout {
    private OnResizeListener resizeListener;
    private int fullHeight;
    private int softInputHeight;

    public ResizeLayout(Context context) {
        this(context, null);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener listener) {
        resizeListener = listener;
    }

    protected boolean isSoftInputShown() {
        return softInputHeight > 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh == 0 || w != oldw) {
            fullHeight = Math.max(fullHeight, h);
            return;
        }
        fullHeight = Math.max(fullHeight, Math.max(h, oldh));
        int keyboard = fullHeight - h;
        // Less than a sixth of the screen is a change of layout, not a keyboard.
        int threshold = getResources().getDisplayMetrics().heightPixels / 6;
        if (keyboard > threshold) {
            boolean wasShown = softInputHeight > 0;
            softInputHeight = keyboard;
            if (wasShown) {
                onSoftChangeHeight(keyboard);
            } else {
                onSoftPop(keyboard);
            }
        } else if (softInputHeight > 0) {
            int last = softInputHeight;
            softInputHeight = 0;
            onSoftClose(last);
        }
    }

    protected void onSoftPop(int height) {
        if (resizeListener != null) resizeListener.onSoftPop(height);
    }

    protected void onSoftChangeHeight(int height) {
        if (resizeListener != null) resizeListener.onSoftChangeHeight(height);
    }

    protected void onSoftClose(int height) {
        if (resizeListener != null) resizeListener.onSoftClose(height);
    }

    public interface OnResizeListener {
        void onSoftPop(int height);

        void onSoftClose(int height);

        void onSoftChangeHeight(int height);
    }
}
