/*
 * Adds nothing to ImageViewTouch but a constructor, so every touch, zoom and fit behavior it shows
 * is inherited.
 */
package com.quarorix.in.slideview;

import android.content.Context;

/**
 * The touch view of the photo products whose frame the photo must fill (phone shell, calendar,
 * photo book pages): the photo starts covering the frame.
 */
public class LomoTouchView extends ImageViewTouch {

    public LomoTouchView(Context context) {
        super(context);
    }
}
