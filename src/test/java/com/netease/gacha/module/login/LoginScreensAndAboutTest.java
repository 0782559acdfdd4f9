/*
 * Launches four screens directly under Robolectric: SMS-code login, mail login, the about page
 * reached from the settings, and a tag's active users reached from the tag's result page. The SMS
 * tests find the texted code in the Store's verifyCodes, type it back, then check the started
 * screen, the token, the mode and the session's account. The other tests follow the intents each
 * click starts, checking target class, action and extras. The last test also polls the Store for
 * the follow a click sends.
 */
package com.netease.gacha.module.login;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.module.discovery.DiscoveryStandIn;
import com.netease.gacha.module.firstin.activity.FirstInActivity;
import com.netease.gacha.module.login.activity.EmailLoginActivity;
import com.netease.gacha.module.login.activity.MobileLoginActivity;
import com.netease.gacha.module.mainpage.StandIn;
import com.netease.gacha.module.settings.activity.AboutActivity;
import com.netease.gacha.module.settings.activity.SettingActivity;
import com.netease.gacha.module.tag.activity.ActiveUserActivity;
import com.netease.gacha.module.tag.activity.TagSearchResultActivity;
import com.netease.gacha.module.web.activity.WebLocalActivity;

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
 * The SMS-code login screen and the mail login screen (started by nothing in the app: launched as
 * they are, they read no extras), the about page from the settings, and the active users of a tag (from the tag's result
 * page, which nothing starts either: launched with the tag name it reads).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class LoginScreensAndAboutTest {

    /**
     * One number shared by both SMS tests; the Store's codes and users are searched by it.
     */
    private static final String PHONE = "13900000077";

    @Before
    public void setUp() {
        // No login here: the SMS tests must begin logged out, and the other tests log in
        // themselves.
        StandIn.start();
    }

    /** Types the number and asks for a code; returns the code the stand-in "texted". */
    private static String askForCode(MobileLoginActivity screen) {
        ((EditText) screen.findViewById(R.id.mobile_number_input)).setText(PHONE);
        screen.findViewById(R.id.query_security_code_button).performClick();
        // One-slot array so the polling lambda can keep the code it finds; if several codes went
        // to PHONE, the last one seen wins.
        final JSONObject[] sent = new JSONObject[1];
        StandIn.waitFor(() -> {
            for (JSONObject v : Store.get().verifyCodes.values()) {
                if (PHONE.equals(v.getString("phoneNumber"))) {
                    sent[0] = v;
                }
            }
            return sent[0] != null;
        });
        // the answer (its id and key) reaches the screen, which sends them back with the code
        StandIn.waitFor(() -> sent[0].getString("id").equals(heldCodeId(screen)));
        return sent[0].getString("code");
    }

    private static String heldCodeId(MobileLoginActivity screen) throws ReflectiveOperationException {
        // Reads BaseActivity's private presenter, then the presenter's verificationModel, by
        // reflection; getDeclaredField on the runtime class finds the field only if that class
        // itself declares it, not a superclass.
        java.lang.reflect.Field p = com.netease.gacha.module.base.activity.BaseActivity.class.getDeclaredField("presenter");
        p.setAccessible(true);
        Object presenter = p.get(screen);
        java.lang.reflect.Field m = presenter.getClass().getDeclaredField("verificationModel");
        m.setAccessible(true);
        return ((com.netease.gacha.module.login.model.VerificationCodeModel) m.get(presenter)).getId();
    }

    @Test
    public void smsCodeLoginLogsInWithTheTextedCode() {
        MobileLoginActivity screen = StandIn.launch(MobileLoginActivity.class, null);
        String code = askForCode(screen);
        ((EditText) screen.findViewById(R.id.mobile_verification_code_input)).setText(code);
        screen.findViewById(R.id.login_button).performClick();
        // A good code must lead to FirstInActivity, store a token, leave default mode, create a
        // user for the phone and make its uid the session's account key.
        AccountStandIn.assertStarted(FirstInActivity.class, AccountStandIn.nextStarted());
        assertNotNull(AppSettings.getToken());
        assertFalse(AppSettings.isDefaultMode());
        JSONObject user = Store.get().findUserBy("phone", PHONE);
        assertNotNull(user);
        assertEquals(user.getString("uid"), SessionCache.getAccountKey());
    }

    @Test
    public void aWrongSmsCodeIsRefused() {
        MobileLoginActivity screen = StandIn.launch(MobileLoginActivity.class, null);
        String code = askForCode(screen);
        // Chooses a six-digit code sure to differ from the texted one: 000000, unless that is the
        // real code, then 111111.
        String wrong = code.equals("000000") ? "111111" : "000000";
        ((EditText) screen.findViewById(R.id.mobile_verification_code_input)).setText(wrong);
        screen.findViewById(R.id.login_button).performClick();
        StandIn.waitFor(() -> AccountStandIn.toastSays(R.string.mobile_login_please_use_right_verification_code));
        // The refusal must leave the app in default mode with no user created for the number.
        assertTrue(AppSettings.isDefaultMode());
        assertEquals(null, Store.get().findUserBy("phone", PHONE));
    }

    @Test
    public void theMailLoginScreenOpensWithTheSavedAddress() {
        // The address is saved before launch; the screen reads no extras, so the field can be
        // filled only from AppSettings.
        AppSettings.setUserEmail("reader@163.com");
        EmailLoginActivity screen = StandIn.launch(EmailLoginActivity.class, null);
        assertEquals("reader@163.com", ((EditText) screen.findViewById(R.id.email_input)).getText().toString());
    }

    private AboutActivity openAbout() {
        // Settings needs a logged-in account; the intent its about button starts is checked and
        // then reused to launch AboutActivity.
        SessionCache.switchAccount(StandIn.login("aboutreader"));
        SettingActivity settings = StandIn.launch(SettingActivity.class, null);
        settings.findViewById(R.id.about_us).performClick();
        Intent open = AccountStandIn.nextStarted();
        AccountStandIn.assertStarted(AboutActivity.class, open);
        return StandIn.launch(AboutActivity.class, open);
    }

    @Test
    public void aboutShowsTheVersionAndContactWritesAMail() {
        AboutActivity about = openAbout();
        // The expected label comes from the app's own template with 2.6.0, so a wording change in
        // the template does not break the check but a version change does.
        String version = RuntimeEnvironment.getApplication().getString(R.string.app_version_template, "2.6.0");
        assertEquals(version, ((TextView) about.findViewById(R.id.txt_version_code)).getText().toString());

        about.findViewById(R.id.contact_us).performClick();
        // getNextStartedActivity takes the started intents in order, so each click's intent is
        // read right after that click.
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(about.getString(R.string.about_contact_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The mail goes to the app's contact address, and its body must carry the version.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("2.6.0"));
    }

    @Test
    public void aboutOpensTheServiceProtocolAndTheFollowPage() {
        AboutActivity about = openAbout();
        about.findViewById(R.id.community_rule).performClick();
        Intent protocol = shadowOf(about).getNextStartedActivity();
        AccountStandIn.assertStarted(WebLocalActivity.class, protocol);
        // The protocol opens as a local file in WebLocalActivity, named by EXTRA_FILE, not as a
        // web address.
        assertEquals("ServiceProtocol.html", protocol.getStringExtra(WebLocalActivity.EXTRA_FILE));

        about.findViewById(R.id.follow_us).performClick();
        Intent follow = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, follow.getAction());
        // a web page, which a browser can open
        assertTrue(follow.getData().getScheme().startsWith("http"));
        assertEquals(about.getString(R.string.url_follow), follow.getDataString());
    }

    @Test
    public void activeUsersOfATagAreListedAndFollowed() {
        String me = StandIn.login("follower");
        SessionCache.switchAccount(me);
        String painter = DiscoveryStandIn.user("Painter Busy");
        String sketcher = DiscoveryStandIn.user("Sketcher Calm");
        // Painter Busy has two watercolour posts and the others fewer (Sketcher Calm's ink post is
        // another tag), so the tag has three active users with Painter Busy the busiest.
        DiscoveryStandIn.post(painter, DiscoveryStandIn.ILLUSTRATION, "Lake", "watercolour");
        DiscoveryStandIn.post(painter, DiscoveryStandIn.ILLUSTRATION, "Hills", "watercolour");
        DiscoveryStandIn.post(sketcher, DiscoveryStandIn.ILLUSTRATION, "Tree", "watercolour");
        DiscoveryStandIn.post(DiscoveryStandIn.user("Brush Third"), DiscoveryStandIn.ILLUSTRATION, "Sea", "watercolour");
        DiscoveryStandIn.post(sketcher, DiscoveryStandIn.ILLUSTRATION, "Road", "ink");

        // the tag's result page (itself started by nothing) shows three active users' avatars
        Intent tagPage = new Intent(RuntimeEnvironment.getApplication(), TagSearchResultActivity.class);
        // tagName is the extra the result page reads to know its tag.
        tagPage.putExtra("tagName", "watercolour");
        TagSearchResultActivity result = StandIn.launch(TagSearchResultActivity.class, tagPage);
        // The active-user row becomes visible only once the page has its data, so the click waits
        // for it.
        StandIn.waitFor(() -> result.findViewById(R.id.rl_tag_search_activeuser).getVisibility() == View.VISIBLE);
        result.findViewById(R.id.rl_tag_search_activeuser).performClick();
        ActiveUserActivity screen = StandIn.launch(ActiveUserActivity.class, AccountStandIn.nextStarted());
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_active_user_list);
        // Relays the list out on each poll until at least two rows are bound with a name view.
        StandIn.waitFor(() -> {
            DiscoveryStandIn.layout(list);
            return list.getChildCount() >= 2 && list.getChildAt(1).findViewById(R.id.txt_active_user_name) != null;
        });
        // the busiest user of the tag comes first
        View first = list.getChildAt(0);
        assertEquals("Painter Busy", ((TextView) first.findViewById(R.id.txt_active_user_name)).getText().toString());
        assertEquals("Sketcher Calm", ((TextView) list.getChildAt(1).findViewById(R.id.txt_active_user_name)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.fl_active_user_tag1).getVisibility());

        // Tapping the unfollowed button sends a follow for Painter Busy; after the Store has it,
        // the row must switch to its followed view, checked after another layout.
        first.findViewById(R.id.ll_active_user_right_unfocused).performClick();
        StandIn.waitFor(() -> Store.get().followsOf(me).contains(painter));
        StandIn.waitFor(() -> {
            DiscoveryStandIn.layout(list);
            return list.getChildAt(0).findViewById(R.id.ll_active_user_right_focused).getVisibility() == View.VISIBLE;
        });
    }
}
