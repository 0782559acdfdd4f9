/*
 * Plain holder whose public fields callers fill in before passing it to ImageLoader.load; url and
 * target must be set or the load does nothing.
 */
package com.quarorix.in.view;

import android.widget.ImageView;

/**
 * What ImageLoader loads and where: the picture's url, the view, its size and scale type.
 */
public class ImageOptions {

    public static class Builder {
        public String url;
        public ImageView target;
        public int width;
        public int height;
        public boolean isRound;
        public ImageView.ScaleType scaleType;
    }
}
