/*
 * Shows a centred load-failed text that starts hidden, and asks the RetryListener to retry when it
 * is tapped. A tap counts only after setErrorShown(true), so the screen must set that flag
 * together with showing the view.
 */
package com.netease.gacha.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;

/**
 * The network-error view of the action-bar screens: it tells that loading failed, and a tap on it
 * asks the screen to retry.
 */
public class CommonNetErrorView extends TextView implements View.OnClickListener {

    public interface RetryListener {
        void onRetry();
    }

    private RetryListener clickLoadListener;
    /**
     * A tap is ignored while this is false, even if the view is visible.
     */
    private boolean errorShown;

    public CommonNetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(R.string.http_error);
        setOnClickListener(this);
        setVisibility(GONE);
    }

    public RetryListener getClickLoadListener() {
        return clickLoadListener;
    }

    public void setClickLoadListener(RetryListener clickLoadListener) {
        this.clickLoadListener = clickLoadListener;
    }

    public void setErrorShown(boolean errorShown) {
        this.errorShown = errorShown;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, a tap does nothing.
        if (errorShown && clickLoadListener != null) {
            clickLoadListener.onRetry();
        }
    }
}
