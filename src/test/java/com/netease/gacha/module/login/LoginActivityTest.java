/*
 * Covers LoginActivity's routes: phone with password, the NetEase mail login, QQ, and guest mode.
 * setUp seeds a phone account in the Store, and logIn() drives the phone form and waits for
 * whichever activity the app starts next. Tests then check AppSettings and SessionCache, and
 * change the Store user's firstLogin flag to switch a later login from FirstInActivity to
 * MainPageActivity.
 */
package com.netease.gacha.module.login;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.module.firstin.activity.FirstInActivity;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mainpage.StandIn;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;

import com.netease.gacha.module.login.activity.NeteaseEmailLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screen: phone and password through the phone-login host and then the app's login, or a
 * QQ account; the first login goes on to the first-run screens, a later one to the main page; guest
 * mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class LoginActivityTest {

    private static final String PHONE = "13900000011";
    private static final String PASSWORD = "secret77";

    @Before
    public void setUp() {
        StandIn.start();
        // The Store keeps the account's passport as the MD5 of the password. The account is put in
        // after StandIn.start() so that every test finds it.
        JSONObject account = new JSONObject();
        account.put("phone", PHONE);
        account.put("passport", Store.md5(PASSWORD));
        Store.get().phoneAccounts.put(PHONE, account);
    }

    /**
     * The next started activity is popped from the application's queue, so a second call sees only
     * the activity from its own login.
     */
    private Intent logIn() {
        LoginActivity login = StandIn.launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_mobile_input)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_password_input)).setText(PASSWORD);
        login.findViewById(R.id.btn_mobile_login_button).performClick();
        final org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] next = new Intent[1];
        StandIn.waitFor(() -> (next[0] = app.getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void phoneLoginFirstGoesToFirstRunThenToTheMainPage() {
        Intent first = logIn();
        assertEquals(FirstInActivity.class.getName(), first.getComponent().getClassName());
        // A logged-in user has a token and is out of default (guest) mode.
        assertNotNull(AppSettings.getToken());
        assertFalse(AppSettings.isDefaultMode());
        assertEquals(PHONE, AppSettings.getUserPhone());
        // The account key is the Store uid, which the test uses below to edit the user.
        String uid = SessionCache.getAccountKey();
        assertNotNull(uid);

        // the profile is done: the next login is not a first one
        Store.get().user(uid).put("firstLogin", false);
        Store.get().user(uid).put("nickname", "phoneuser");
        Intent second = logIn();
        assertEquals(MainPageActivity.class.getName(), second.getComponent().getClassName());
    }

    @Test
    public void mailAccountLogsInFromTheLoginScreen() {
        LoginActivity login = StandIn.launch(LoginActivity.class, null);
        login.findViewById(R.id.natease_email_login_button).performClick();
        // The mail screen is started synchronously, so the login activity's own shadow already
        // holds the intent.
        Intent open = shadowOf(login).getNextStartedActivity();
        assertEquals(NeteaseEmailLoginActivity.class.getName(), open.getComponent().getClassName());

        // The mail screen is launched with exactly the intent the login screen built.
        NeteaseEmailLoginActivity mail = StandIn.launch(NeteaseEmailLoginActivity.class, open);
        ((EditText) mail.findViewById(R.id.email_input)).setText("reader");
        ((EditText) mail.findViewById(R.id.email_password_input)).setText("mailpass1");
        mail.findViewById(R.id.email_login_button).performClick();
        final org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] next = new Intent[1];
        StandIn.waitFor(() -> (next[0] = app.getNextStartedActivity()) != null);
        assertEquals(FirstInActivity.class.getName(), next[0].getComponent().getClassName());
        // The bare name "reader" is saved with the @163.com suffix, and a Store user exists under
        // that username.
        assertEquals("reader@163.com", AppSettings.getUserEmail());
        assertNotNull(Store.get().findUserBy("username", "reader@163.com"));
        assertFalse(AppSettings.isDefaultMode());
    }

    @Test
    public void qqLoginFirstGoesToFirstRunThenToTheMainPageAsTheSameUser() {
        LoginActivity login = StandIn.launch(LoginActivity.class, null);
        // No QQ client runs here. The openID and nickname asserted below are the values this test
        // environment binds for the login.
        login.findViewById(R.id.qq_login_button).performClick();
        AccountStandIn.assertStarted(FirstInActivity.class, AccountStandIn.nextStarted());
        assertFalse(AppSettings.isDefaultMode());
        String uid = SessionCache.getAccountKey();
        assertEquals("qq-user", Store.get().user(uid).getJSONObject("bindings").getJSONObject("qq").getString("openID"));
        assertEquals("qq_user", SessionCache.getNickname());

        // the profile is done: the next QQ login is the same user, on to the main page
        Store.get().user(uid).put("firstLogin", false);
        // A new login screen is launched because the first one has already left.
        login = StandIn.launch(LoginActivity.class, null);
        login.findViewById(R.id.qq_login_button).performClick();
        AccountStandIn.assertStarted(MainPageActivity.class, AccountStandIn.nextStarted());
        // The second QQ login resolves to the same Store user.
        assertEquals(uid, SessionCache.getAccountKey());
    }

    @Test
    public void guestModeOpensTheMainPage() {
        LoginActivity login = StandIn.launch(LoginActivity.class, null);
        login.findViewById(R.id.tv_guest_mode).performClick();
        // Guest mode starts the main page synchronously, finishes the login screen, and switches
        // on default mode.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(AppSettings.isDefaultMode());
    }
}
