/*
 * ImageView shown as a white card: a white background and 8 dp of padding on every side frame the
 * picture, which is centre-cropped to fill the inside. The two side margins are public, mutable
 * statics, computed once when the class loads.
 */
package com.quarorix.in.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quarorix.in.util.DisplayUtils;

/**
 * One lomo card on screen: the photo on a white card. Landscape cards keep a smaller side margin
 * to the screen edge than portrait ones.
 */
public class LomoCardView extends ImageView {
    public static int landscapeSideMargin = DisplayUtils.dpToPx(20);
    public static int portraitSideMargin = DisplayUtils.dpToPx(48);

    public LomoCardView(Context context) {
        super(context);
        init();
    }

    public LomoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(0xffffffff);
        int pad = DisplayUtils.dpToPx(8);
        setPadding(pad, pad, pad, pad);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
