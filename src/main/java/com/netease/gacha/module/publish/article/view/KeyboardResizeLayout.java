/*
 * RelativeLayout that infers soft-keyboard show and hide from its own layout bounds and reports
 * size changes. onLayout remembers the largest bottom it has seen as the full height. It reports
 * -1 on the first layout, -3 while the bottom is above the full height, and -2 once when it
 * returns to it. onSizeChanged separately reports height changes to OnResizeListener, measured
 * against the first recorded height.
 */
package com.netease.gacha.module.publish.article.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout that reports soft keyboard show and hide and its own resizing to listeners.
 */
public class KeyboardResizeLayout extends RelativeLayout {
    private static final String TAG = KeyboardResizeLayout.class.getSimpleName();
    private boolean keyboardShown;
    private boolean initialized;
    private int  fullHeight;
    private OnStateListener stateListener;
    private OnResizeListener resizeListener;
    private int lastHeight = 0;

    public KeyboardResizeLayout(Context context) {
        super(context);
    }

    public KeyboardResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public KeyboardResizeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnStateListener(OnStateListener h){
        stateListener = h;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!initialized){
            initialized = true;
            // On the first layout fullHeight equals b, so neither keyboard check below fires that
            // time.
            fullHeight = b;

            if (stateListener != null)
                stateListener.onStateChanged(-1);
        }else{
            fullHeight = fullHeight < b ? b : fullHeight; // keep the largest bottom seen as the full height
        }

        // Example: full height 1920 and a layout at bottom 1100 report -3. This repeats on every
        // layout while the bottom stays short.
        if (initialized && fullHeight > b){
            keyboardShown = true;
            if (stateListener != null)
                stateListener.onStateChanged(-3);
        }
        // When the bottom returns to 1920, -2 fires once, because keyboardShown is cleared here.
        if (initialized && keyboardShown && fullHeight == b){
            keyboardShown = false;
            if (stateListener != null)
                stateListener.onStateChanged(-2);
        }
    }

    public void setOnResizeListener(OnResizeListener h){
        resizeListener = h;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (resizeListener != null){
            if (oldh == 0){ // oldh is 0 the first time.
                // lastHeight is only recorded here and never updated, so every delta is measured
                // from the first height. If the resize listener is set after the first size
                // change, lastHeight stays 0 and the reported delta is -h.
                lastHeight = h;
            }else {
                // Example: lastHeight 1800 and h 1000 give onResize(1800, 800). Going back to 1800
                // matches lastHeight, so nothing is reported.
                if(oldh != h && h != lastHeight) {
                    resizeListener.onResize(lastHeight, lastHeight - h);
                }
            }
        }
    }


    public interface OnStateListener{
        void onStateChanged(int state);
    }
    public interface OnResizeListener{
        void onResize(int lastHeight, int deltaHeight);
    }
}
