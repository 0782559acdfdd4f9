/*
 * Checks that the manifest's Application starts under Robolectric, and that requests made through
 * the network layer reach StandInServer once the gacha.server system property holds its URL. The
 * server is started and reset once for the class, before any test, and the property is cleared
 * after all tests. Each test then pumps the main looper with waitFor until an answer arrives,
 * because responses are delivered on the main thread.
 */
package com.netease.gacha.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.gacha.model.RecommendedCirclesModel;
import com.netease.gacha.module.base.request.RecommendedCirclesRequest;
import com.netease.gacha.network.ResultCallback;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * The manifest's Application starts, and the app's requests reach the stand-in server through
 * the network layer once "gacha.server" points at it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start(0);
        StandInServer.reset();
        System.setProperty("gacha.server", StandInServer.url());
    }

    @AfterClass
    public static void stopServer() {
        // The property is cleared before the server stops, so that later classes in the same JVM
        // do not take over its URL.
        System.clearProperty("gacha.server");
        StandInServer.stop();
    }

    /** Runs the main looper until the condition holds (Volley answers on the main thread). */
    private static void waitFor(Condition condition) throws InterruptedException {
        // Gives up after 60 seconds of wall time and returns without failing, which leaves the
        // callers' own assertions to report a missing answer. The 20 ms sleep gives the network
        // thread time to deliver between idles.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final idle runs whatever the last delivery posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private interface Condition {
        boolean met();
    }

    @Test
    public void applicationStartsAndFetchesItsConfigFromTheServer() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GachaApp);
        assertNotNull(AppContext.getContext());
        // The start-up config request goes to the https API root; the stand-in's config
        // (interval 300, the code's default being 180) shows that it arrived there.
        waitFor(new Condition() {
            @Override public boolean met() {
                return AppSettings.getAppConfig().getInterval() == 300;
            }
        });
        // Asserted again because waitFor returns silently on timeout.
        assertEquals(300, AppSettings.getAppConfig().getInterval());
    }

    @Test
    public void aRequestIsAnsweredByTheServer() throws Exception {
        // Slot 0 holds the success data and slot 1 an error text. An array lets the anonymous
        // callback write into a final local.
        final Object[] answer = new Object[2];
        new RecommendedCirclesRequest().send(new ResultCallback() {
            @Override public void onSuccess(Object data) {
                answer[0] = data;
            }

            @Override public void onError(int statusCode, String msg) {
                answer[1] = statusCode + " " + msg;
            }
        });
        waitFor(new Condition() {
            @Override public boolean met() {
                return answer[0] != null || answer[1] != null;
            }
        });
        // On failure the assertion prints the status code and message that were stored in slot 1.
        assertNull(answer[1]);
        RecommendedCirclesModel model = (RecommendedCirclesModel) answer[0];
        assertTrue(model.getCirclesList().length > 0);
        assertNotNull(model.getCirclesList()[0].getId());
    }
}
