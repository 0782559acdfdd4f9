/*
 * Defines a nineoldandroids Property so that an animator can drive a view's layout height by
 * reading and writing its LayoutParams.
 */
package com.netease.gacha.common.view.animationviewwrapper;

import com.nineoldandroids.util.Property;
import android.view.View;
import android.view.ViewGroup;

/**
 * Animatable view properties that View itself lacks: VIEW_LAYOUT_HEIGHT is the layout height,
 * for (nineoldandroids) ObjectAnimator.ofInt(view, ViewWrapper.VIEW_LAYOUT_HEIGHT, from, to).
 */
public class ViewWrapper {

    public static final Property<View, Integer> VIEW_LAYOUT_HEIGHT = new Property<View, Integer>(Integer.class, "layoutHeight") {
        @Override
        public Integer get(View view) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Without layout params, the current drawn height is reported. The params may hold
            // MATCH_PARENT or WRAP_CONTENT, which are negative values.
            return lp == null ? view.getHeight() : lp.height;
        }

        @Override
        public void set(View view, Integer height) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                lp.height = height;
                // setLayoutParams is called again to request a new layout. When the view has no
                // params, the new height is dropped.
                view.setLayoutParams(lp);
            }
        }
    };
}
