/*
 * Scales and fades each page by its distance from the centre, capped at one page width, then
 * passes the page to the custom transformer. The custom transformer runs last, so it can override
 * those values.
 */
package com.netease.gacha.common.view.convenientbanner.anim;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks and fades the pages beside the current one. A custom transformer, when set, is called
 * for every page as well, so a page can animate its own content along with the zoom.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    private ViewPager.PageTransformer customTransformer;

    /**
     * Sets the same field as setCustomTransformer; whichever is called last wins.
     */
    public void setTransformer(ViewPager.PageTransformer transformer) {
        this.customTransformer = transformer;
    }

    public void setCustomTransformer(ViewPager.PageTransformer transformer) {
        this.customTransformer = transformer;
    }

    @Override
    public void transformPage(View page, float position) {
        // For example, position 0.5 gives scale 0.925 and alpha 0.8; a position of 1 or more gives
        // the floor values, scale 0.85 and alpha 0.6.
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
        if (customTransformer != null) {
            customTransformer.transformPage(page, position);
        }
    }
}
