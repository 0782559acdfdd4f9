/*
 * Keeps one instance that holds the GPU's maximum texture size, read once when the instance is
 * first made, or 2048 when it cannot be read. Callers then ask whether a bitmap's width or height
 * exceeds that limit.
 */
package com.quarorix.in.util;

import android.opengl.GLES10;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

/**
 * Says when a bitmap is too large for the GPU's texture size, so the view drawing it must use a
 * software layer.
 */
public class HardwareAccelUtil {
    /** The texture size every GPU supports; used when the real one cannot be read. */
    private static final int SAFE_TEXTURE_SIZE = 2048;
    /**
     * The limit is read in the constructor, so the first getInstance call decides the value for
     * the rest of the process.
     */
    private static HardwareAccelUtil instance;
    private int maxTextureSize;

    public static synchronized HardwareAccelUtil getInstance() {
        if (instance == null) {
            instance = new HardwareAccelUtil();
        }
        return instance;
    }

    private HardwareAccelUtil() {
        maxTextureSize = readMaxTextureSize();
    }

    private static int readMaxTextureSize() {
        try {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            // glGetIntegerv only answers on a thread whose GL context is current. On any other
            // thread, such as one with no context, the check fails and the safe size is used.
            if (egl != null && egl.eglGetCurrentContext() != null
                    && !EGL10.EGL_NO_CONTEXT.equals(egl.eglGetCurrentContext())) {
                int[] size = new int[1];
                GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, size, 0);
                if (size[0] > 0) {
                    return size[0];
                }
            }
        } catch (Throwable e) {
            // no GL context here
        }
        return SAFE_TEXTURE_SIZE;
    }

    public boolean needsSoftwareLayer(int width, int height) {
        // Either side alone can be too large. Example: with 2048, a 3000x1000 bitmap needs a
        // software layer.
        return width > maxTextureSize || height > maxTextureSize;
    }
}
