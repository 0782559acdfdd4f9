/*
 * Shared helpers for the account tests, each working on Robolectric's shadows. They read toast
 * text even from the app's custom toast view, advance the main looper, end a SwipeRefreshLayout
 * animation through reflection, and wait for and check the next started activity. nextStarted
 * depends on StandIn.waitFor to poll.
 */
package com.netease.gacha.module.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.gacha.R;
import com.netease.gacha.module.mainpage.StandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the account and message tests: the text of the app's toasts (a custom view),
 * and the next activity the app starts.
 */
public final class AccountStandIn {

    /**
     * Static helpers only; no instances.
     */
    private AccountStandIn() {
    }

    /** The text of the latest toast, or null. */
    public static String toastText() {
        // Custom-view toasts carry no text that ShadowToast can return, so the text is read from
        // tv_content in the view. A plain toast falls back to ShadowToast's text. The result is
        // null if the view has no tv_content.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView text = (TextView) toast.getView().findViewById(R.id.tv_content);
        return text == null ? null : text.getText().toString();
    }

    public static boolean toastSays(int resId) {
        // False when there is no toast, since a resource string never equals null.
        return RuntimeEnvironment.getApplication().getString(resId).equals(toastText());
    }

    /** Lets the main looper's clock run on a little, so that frames (layout) and short delays run. */
    public static boolean settle() {
        // Advances the clock by 100 ms. It returns true so it can be called inside a waitFor
        // condition.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return true;
    }

    /**
     * Ends the spinner animation of a SwipeRefreshLayout that started refreshing by itself, as the
     * screen does once the animation has run (Robolectric does not draw, so view animations never
     * end there): the layout then calls its refresh listener.
     */
    public static void endRefreshAnimation(android.support.v4.widget.SwipeRefreshLayout layout) {
        try {
            // Reads the private mRefreshListener field. If the support library renames it, the
            // lookup fails and the failure is turned into an AssertionError.
            java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
            f.setAccessible(true);
            ((android.view.animation.Animation.AnimationListener) f.get(layout)).onAnimationEnd(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next activity the app starts. */
    public static Intent nextStarted() {
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // A one-slot array, because the lambda can only capture effectively final locals.
        // getNextStartedActivity removes the intent it returns, so the popped value must be kept
        // here.
        final Intent[] next = new Intent[1];
        StandIn.waitFor(() -> (next[0] = app.getNextStartedActivity()) != null);
        return next[0];
    }

    public static void assertStarted(Class<? extends Activity> type, Intent intent) {
        // Only class names are compared, so extras and flags of the intent are not checked.
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }
}
