/*
 * Picks bitmap decode sample sizes. calculateSampleSize finds the coarsest power-of-two step that
 * still keeps a requested size. fitToTextureLimit then doubles a sample size until both decoded
 * sides fit the GPU limit, which EGL reports once and which is cached.
 */
package com.netease.gacha.common.util;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Sizes for decoding bitmaps that the GPU can still draw.
 */
public class TextureUtil {

    /**
     * -1 means not read yet. Any value from 0 up is the cached result, so a failed read, stored as
     * 0, is not retried.
     */
    private static int maxTextureSize = -1;

    /**
     * The largest texture side the device's EGL configs report (the biggest pbuffer width), or 0
     * when it cannot be read.
     */
    public static synchronized int getMaxTextureSize() {
        if (maxTextureSize >= 0) {
            return maxTextureSize;
        }
        int max = 0;
        try {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            egl.eglInitialize(display, version);
            int[] count = new int[1];
            // This first call only counts the configs, so the array can be sized for the second
            // call.
            egl.eglGetConfigs(display, null, 0, count);
            EGLConfig[] configs = new EGLConfig[count[0]];
            egl.eglGetConfigs(display, configs, count[0], count);
            int[] size = new int[1];
            for (int i = 0; i < count[0]; i++) {
                egl.eglGetConfigAttrib(display, configs[i], EGL10.EGL_MAX_PBUFFER_WIDTH, size);
                if (size[0] > max) {
                    max = size[0];
                }
            }
            egl.eglTerminate(display);
        } catch (Throwable e) {
            // Any EGL failure leaves 0, which fitToTextureLimit replaces with 4096.
            max = 0;
        }
        maxTextureSize = max;
        return max;
    }

    /**
     * The largest power-of-two sample size that still leaves the image at least the requested
     * size on both sides (1 when no size is requested).
     */
    public static int calculateSampleSize(int srcWidth, int srcHeight, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sampleSize;
        }
        // Example: a 4000x3000 source asked at 1000x700 tries 2 (2000x1500) and 4 (1000x750). It
        // stops at 8 because 500 < 1000, and returns 4.
        while (srcWidth / (sampleSize * 2) >= reqWidth && srcHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Raises sampleSize until both sides of the decoded image fit the texture limit.
     */
    public static int fitToTextureLimit(int sampleSize, int width, int height) {
        int limit = getMaxTextureSize();
        if (limit <= 0) {
            limit = 4096;
        }
        int sample = Math.max(1, sampleSize);
        // Example: width 10000 with limit 4096 and sample 1 goes 10000, 5000, 2500, giving 4. A
        // sample that is not a power of two stays one after doubling.
        while (width / sample > limit || height / sample > limit) {
            sample *= 2;
        }
        return sample;
    }
}
