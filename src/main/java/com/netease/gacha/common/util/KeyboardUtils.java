/*
 * Shows and hides the soft keyboard through the system InputMethodManager, obtained from the
 * application context. The view is given focus first when showing. resetInputWindowToken instead
 * calls the input manager's non-public windowDismissed method through ReflectionUtils, passing the
 * decor view's window token; any failure there is swallowed.
 */
package com.netease.gacha.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.netease.gacha.application.AppContext;

public class KeyboardUtils {
    /**
     * Does nothing when no view in the activity has focus, since the window token comes from the
     * focused view.
     */
    public static void hideKeyboard(Activity activity){
        View view = activity.getCurrentFocus();
        if(view!=null) {
            InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }

    /**
     * Focus is requested first because the keyboard is shown for the view that holds input focus;
     * 0 means no extra flags.
     */
    public static void showKeyboard(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, 0);
    }

    public static void hideKeyboard(View view){
        InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    public static void resetInputWindowToken(Activity activity) {
        Object manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // windowDismissed is looked up with a single IBinder parameter on the manager's own class
        // only; if it is not found, nothing happens.
        ReflectionUtils.invokeDeclaredMethod(
                manager,
                "windowDismissed",
                new ReflectionUtils.MethodArg(activity.getWindow().getDecorView().getWindowToken(), IBinder.class));
    }

    /**
     * Unlike showKeyboard this toggles, so when the keyboard is already up the call can hide it
     * instead.
     */
    public static void focusAndToggleKeyboard(View view, boolean showKeyboard) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        if (showKeyboard) {
            InputMethodManager manager = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
