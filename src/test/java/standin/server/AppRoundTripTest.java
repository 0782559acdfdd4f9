/*
 * Sends the app's own request classes end to end under Robolectric to StandInServer. The server's
 * address is put into the gacha.server system property for the class and cleared at the end. Each
 * test starts with an emptied server store, a cleared saved token and an emptied session cache.
 * Answer turns the app's ResultCallback into a blocking wait by pumping the main looper, so
 * replies posted back to the main thread are delivered while the test thread waits.
 */
package standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.model.MySortedCircleListModel;
import com.netease.gacha.module.base.request.AddCirclesRequest;
import com.netease.gacha.module.base.request.MyCircleListRequest;
import com.netease.gacha.module.circlemanage.request.CircleRequest;
import com.netease.gacha.module.login.model.LoginModel;
import com.netease.gacha.module.login.model.LoginTokenModel;
import com.netease.gacha.module.login.model.MobileValidateModel;
import com.netease.gacha.module.login.request.GetCaptchaRequest;
import com.netease.gacha.module.login.request.LoginByCellphoneAsyncRequest;
import com.netease.gacha.module.login.request.LoginByPassportRequest;
import com.netease.gacha.module.login.request.RegisterRequest;
import com.netease.gacha.network.ResultCallback;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The first commit's request classes, sent through the app's own queue, round-trip through the
 * stand-in: an account registered with the app's register request logs in, keeps its login with
 * the token alone (as after a restart), stores a circle and reads it back, and gets an error reply.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRoundTripTest {

    @BeforeClass
    public static void startServer() {
        // Port 0 is passed, and the address the server actually uses is read back through url().
        StandInServer.start(0);
        System.setProperty("gacha.server", StandInServer.url());
    }

    @AfterClass
    public static void stopServer() {
        // Clearing the property keeps later test classes in the same JVM from being pointed at
        // this server after it stops.
        System.clearProperty("gacha.server");
        StandInServer.stop();
    }

    @Before
    public void fresh() {
        // All three are cleared so that no account, token or session from an earlier test carries
        // over. The restart step in the test then clears only SessionCache, which leaves the saved
        // token in place.
        StandInServer.reset();
        AppSettings.clearToken();
        SessionCache.reset();
    }

    /** The answer of one request: data on success, or the error code. */
    static class Answer implements ResultCallback {
        /**
         * data and error tell which callback ran, and error stays null on success. done is the
         * flag that await polls.
         */
        Object data;
        Integer error;
        boolean done;

        @Override
        public void onSuccess(Object o) {
            data = o;
            done = true;
        }

        @Override
        public void onError(int code, String msg) {
            error = code;
            done = true;
        }

        /**
         * Polls for up to 60 seconds (60000 ms). Each round idles the main looper so that
         * callbacks posted there run, then sleeps 10 ms. It fails with "no answer" if neither
         * callback ran, and returns itself so calls chain, as in captcha.await().data.
         */
        Answer await() throws InterruptedException {
            long end = System.currentTimeMillis() + 60000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    @Test
    public void registeredAccountLogsInStoresAndReadsBackAcrossARestart() throws Exception {
        String phone = "13700000001";
        Answer captcha = new Answer();
        new GetCaptchaRequest(phone).sendLogin(captcha);
        // The captcha reply must carry result 0, and so must the register reply below.
        assertEquals(0, ((MobileValidateModel) captcha.await().data).getResult());

        Answer register = new Answer();
        // AccountHandlers.lastCaptcha gives the test the code the server issued for this phone on
        // the previous request.
        new RegisterRequest(phone, AccountHandlers.lastCaptcha(phone), "secret1").sendLogin(register);
        assertEquals(0, ((MobileValidateModel) register.await().data).getResult());

        Answer passport = new Answer();
        new LoginByPassportRequest(phone, "secret1").sendLogin(passport);
        // The passport login's token and device id are exchanged for an app session. isFirstLogin
        // must be true for this new account, and a token must be saved with an expiry later than
        // now.
        LoginTokenModel token = (LoginTokenModel) passport.await().data;
        Answer login = new Answer();
        new LoginByCellphoneAsyncRequest(phone, token.getToken(), token.getDeviceid()).send(login);
        assertTrue(((LoginModel) login.await().data).isFirstLogin());
        assertNotNull(AppSettings.getToken());
        assertTrue(AppSettings.getTokenExpires() > System.currentTimeMillis());

        // stores
        String circleId = Store.get().circles.keySet().iterator().next();
        // circleId is whichever key the store's circles map yields first, so the test holds for
        // any seeded circle. A null error means the add succeeded.
        Answer add = new Answer();
        new AddCirclesRequest(new String[]{circleId}).send(add);
        assertNull(add.await().error);

        // a restart loses the session; the stored token alone still signs the user in
        SessionCache.reset();
        // With the session cache emptied, only the token kept in AppSettings can sign this request
        // in. The reply must list exactly the one circle added above as active.
        Answer mine = new Answer();
        new MyCircleListRequest().send(mine);
        MySortedCircleListModel list = (MySortedCircleListModel) mine.await().data;
        assertEquals(1, list.getActiveCircleList().size());
        CircleModel circle = list.getActiveCircleList().get(0);
        assertEquals(circleId, circle.getId());

        // an error reply
        Answer missing = new Answer();
        // An unknown circle id must reach onError with code 404 and not reach onSuccess.
        new CircleRequest("no-such-circle").send(missing);
        assertEquals(Integer.valueOf(404), missing.await().error);
    }
}
