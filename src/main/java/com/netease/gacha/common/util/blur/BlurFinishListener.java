/*
 * A single no-argument callback; the blurred result is not passed through it.
 */
package com.netease.gacha.common.util.blur;

/**
 * Told when BlurBehind has finished blurring the screen (the result is in its cache).
 */
public interface BlurFinishListener {
    void onFinish();
}
