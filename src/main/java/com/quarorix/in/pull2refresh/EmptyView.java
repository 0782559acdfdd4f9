/*
 * Builds its three children in code, stacked and centred; callers change the text, the picture and
 * the button's visibility through the setters.
 */
package com.quarorix.in.pull2refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * What a list shows when it has nothing: a picture, a text and an optional button.
 */
public class EmptyView extends LinearLayout {
    private final ImageView imageView;
    private final TextView contentView;
    private final Button button;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        // These default texts stay until setContent is called; the button's text has no setter.
        contentView.setText("暂无内容");
        button = new Button(context);
        button.setText("刷新");
        // The addView order is the top-to-bottom order; the button starts visible, and this class
        // attaches no click handler to it.
        addView(imageView);
        addView(contentView);
        addView(button);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setImageView(int resId) {
        imageView.setImageResource(resId);
    }

    public void setButtonVisible(boolean visible) {
        button.setVisibility(visible ? VISIBLE : GONE);
    }
}
