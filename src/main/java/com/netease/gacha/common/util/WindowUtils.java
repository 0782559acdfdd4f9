/*
 * Applies the gravity and then the animation style resource to the given activity's own window.
 * Nothing outside that window is changed.
 */
package com.netease.gacha.common.util;

import android.app.Activity;
import android.view.Window;

/**
 * Window placement of dialog-like activities.
 */
public class WindowUtils {

    /** Places the activity's window by gravity and gives it the animation style. */
    public static void setWindowAttributes(Activity activity, int gravity, int animationStyle) {
        Window window = activity.getWindow();
        window.setGravity(gravity);
        window.setWindowAnimations(animationStyle);
    }
}
