/*
 * A HorizontalScrollView with no behaviour of its own. Its constructors only pass through, so it
 * can be created in code or inflated from XML.
 */
package com.netease.gacha.common.view.soviethorizontalscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontal row of share targets in the share and more dialogs; it scrolls when the targets
 * are wider than the screen.
 */
public class SovietHorizontalScrollView extends HorizontalScrollView {

    public SovietHorizontalScrollView(Context context) {
        super(context);
    }

    public SovietHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This constructor is used when the view is inflated with a default style attribute.
     */
    public SovietHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
