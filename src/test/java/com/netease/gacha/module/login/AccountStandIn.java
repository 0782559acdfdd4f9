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

    private AccountStandIn() {
    }

    /** The text of the latest toast, or null. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView text = (TextView) toast.getView().findViewById(R.id.tv_content);
        return text == null ? null : text.getText().toString();
    }

    public static boolean toastSays(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId).equals(toastText());
    }

    /** Waits for the next activity the app starts. */
    public static Intent nextStarted() {
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] next = new Intent[1];
        StandIn.waitFor(() -> (next[0] = app.getNextStartedActivity()) != null);
        return next[0];
    }

    public static void assertStarted(Class<? extends Activity> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }
}
