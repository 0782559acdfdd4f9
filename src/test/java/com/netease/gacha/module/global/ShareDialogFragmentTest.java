/*
 * Checks the share dialog for a link under Robolectric. Each test calls show() to put the dialog
 * over a launched WebActivity, clicks one entry, and then reads what the click left behind: either
 * the next activity the application started or the system clipboard. setUp runs StandIn.start()
 * before any launch, so show() must only be called from a test body.
 */
package com.netease.gacha.module.global;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.global.dialog.share.ShareDialogFragment;
import com.netease.gacha.module.mainpage.StandIn;
import com.netease.gacha.module.web.activity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share dialog for a link, its entries named: open it in the phone's browser, or copy it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class ShareDialogFragmentTest {

    private static final String LINK = "http://app.example/detail/favorite/42";

    @Before
    public void setUp() {
        StandIn.start();
    }

    /**
     * Opens the host with the same link as its "url" extra and shows the dialog in the host's
     * fragment manager. DialogFragment.show commits its transaction asynchronously, so the main
     * looper is idled before returning. Without that, getDialog() would still be null in the
     * tests.
     */
    private ShareDialogFragment show() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("url", LINK);
        WebActivity host = StandIn.launch(WebActivity.class, intent);
        ShareDialogFragment dialog = ShareDialogFragment.newInstanceForLink(LINK, "A list", "Songs to share");
        dialog.show(host.getSupportFragmentManager(), "share");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void openInBrowserHandsTheLinkToTheBrowser() {
        ShareDialogFragment dialog = show();
        // the entry names what it does
        ViewGroup entry = (ViewGroup) dialog.getDialog().findViewById(R.id.ll_open_browser);
        // The label is read as the entry's second child, so this depends on the entry layout
        // keeping its text at index 1.
        assertEquals("Open in browser", ((TextView) entry.getChildAt(1)).getText().toString());
        entry.performClick();
        // getNextStartedActivity pops the intent from the application's queue. An ACTION_VIEW
        // intent whose data is the link is what lets the system hand it to a browser.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(LINK, browser.getDataString());
    }

    @Test
    public void copyLinkPutsTheLinkOnTheClipboard() {
        ShareDialogFragment dialog = show();
        dialog.getDialog().findViewById(R.id.ll_share_copylink).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first item of the primary clip is checked; it must be the link as plain text.
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
