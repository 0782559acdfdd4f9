/*
 * Runs Robolectric tests of the product page's start button and of ActivityUtils toasts against a
 * local server. The server is started once per class, and each test gets a fresh user before it
 * runs. restrictVersion edits the server's Store in place, so a product page opened afterwards
 * sees the new limit. productPage walks from the print home through the product list to one
 * product's page. Tests then click its start button and check the activity started, the dialog or
 * the last toast.
 */
package com.quarorix.in;

import static com.quarorix.in.PrintTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarorix.in.picker.PickerActivity;
import com.quarorix.in.util.ActivityUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's version check (a product may need a newer SDK than the manifest's YIN_VERSION_NAME:
 * then a dialog, not the picker) and its toast receiver (one toast per message while it shows).
 */
@RunWith(RobolectricTestRunner.class)
public class VersionAndToastTest {

    @BeforeClass
    public static void start() {
        startServer();
    }

    @AfterClass
    public static void stop() {
        stopServer();
    }

    @Before
    public void fresh() {
        freshUser("print-version");
    }

    /**
     * Sets restrictVersion on each home record whose productName matches; a name with no match
     * changes nothing. Holding the Store's monitor keeps the edit from interleaving with other
     * code that locks the same Store.
     */
    private static void restrictVersion(String productName, String version) {
        Store s = Store.get();
        synchronized (s) {
            for (JSONObject home : s.printKind("home").values()) {
                if (productName.equals(home.getString("productName"))) {
                    home.put("restrictVersion", version);
                }
            }
        }
    }

    private static Activity productPage(String name) throws Exception {
        Activity home = openPrintHome();
        ListView list = productList(home);
        // The result is dropped, so the nextStarted call after the tap returns the product page
        // the tap opened.
        nextStarted(home);
        assertTrue(tapRow(list, name));
        return open(nextStarted(home));
    }

    @Test
    public void aProductNeedingANewerSdkIsNotStarted() throws Exception {
        // 2.0 and 0.9 are chosen to fall on either side of the manifest version: 2.0 must block
        // the start and show a dialog, while 0.9 must let the picker start.
        restrictVersion("Photo prints (12)", "2.0");
        Activity page = productPage("Photo prints (12)");
        click(page, R.id.start_diy_btn);
        assertNull(nextStarted(page));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        restrictVersion("Photo prints (12)", "0.9");
        // A new page is opened so the product is loaded again with the lowered limit.
        Activity page2 = productPage("Photo prints (12)");
        click(page2, R.id.start_diy_btn);
        assertEquals(PickerActivity.class.getName(), nextStarted(page2).getComponent().getClassName());
    }

    @Test
    public void downloadWithoutAnApkUrlFromTheHostPointsToTheAppStore() throws Exception {
        restrictVersion("Photo prints (12)", "2.0");
        Activity page = productPage("Photo prints (12)");
        click(page, R.id.start_diy_btn);
        clickInDialog("去下载");
        // Idling the main looper runs the posted work, so the toast exists before lastToast reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("服务器错误出错了，请前往应用商店下载", lastToast());
    }

    @Test
    public void theSameToastShowsOnceWhileOnScreen() throws Exception {
        // Both calls come before the looper is idled, so a count of 1 shows that the second
        // identical message was dropped while the first was still showing.
        ActivityUtils.showToastWithIcon(RuntimeEnvironment.getApplication(), "已保存", true);
        ActivityUtils.showToastWithIcon(RuntimeEnvironment.getApplication(), "已保存", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        // The toast uses a custom view, so its text is read from toast_text rather than from a
        // plain toast message.
        assertNotNull(ShadowToast.getLatestToast().getView());
        TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("已保存", text.getText().toString());
    }
}
