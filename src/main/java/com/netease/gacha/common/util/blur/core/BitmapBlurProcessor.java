package com.netease.gacha.common.util.blur.core;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Blur the given input image
 */
public class BitmapBlurProcessor {

    static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(CPU_COUNT);

    private static volatile boolean enabled = true;

    private final Bitmap source;
    private final BlurFilter filter;

    private Bitmap result;

    /**
     * Each processor wraps exactly one source bitmap.
     */
    public BitmapBlurProcessor(Bitmap source) {
        this.source = source;
        filter = new DefaultBlurFilter();
    }

    /**
     * Default blur a bitmap with given radius
     *
     * @param radius radius for blur
     * @return a blurred Bitmap result
     */
    public Bitmap blur(int radius) {
        // blur returns only after the filter has returned, on the calling thread. result keeps
        // only the latest output.
        result = filter.blur(source, radius);
        return result;
    }
}
