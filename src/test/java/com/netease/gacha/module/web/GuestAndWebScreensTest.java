package com.netease.gacha.module.web;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.module.base.activity.ActivityStack;
import com.netease.gacha.module.discovery.DiscoveryStandIn;
import com.netease.gacha.module.discovery.activity.GuestModeDiscoveryActivity;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mainpage.StandIn;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;
import com.netease.gacha.module.settings.activity.AboutActivity;
import com.netease.gacha.module.splash.model.GetSpalshResultModel;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.web.activity.VideoWebActivity;
import com.netease.gacha.module.web.activity.WebActivity;
import com.netease.gacha.module.web.activity.WebLocalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The guest's discovery screen (started by nothing in the app: opened with the extra it reads,
 * "sPlash"), the video page a post's page opens, and the local page the about screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class GuestAndWebScreensTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    private static GuestModeDiscoveryActivity openGuestDiscovery(Intent intent) {
        return StandIn.launch(GuestModeDiscoveryActivity.class, intent);
    }

    private static Intent guestDiscovery() {
        return new Intent(RuntimeEnvironment.getApplication(), GuestModeDiscoveryActivity.class);
    }

    @Test
    public void guestSeesTheRecommendFeedAndCanAskToLogIn() {
        String painter = DiscoveryStandIn.user("Painter Guest");
        DiscoveryStandIn.post(painter, DiscoveryStandIn.ILLUSTRATION, "Harbour", "sea");
        DiscoveryStandIn.post(DiscoveryStandIn.user("Coser Guest"), DiscoveryStandIn.COS, "Cape", "props");
        // Wi-fi is switched on and default mode is asserted first, so that a setting left over
        // from elsewhere fails here rather than as an empty feed.
        DiscoveryStandIn.wifi(true);
        assertTrue(AppSettings.isDefaultMode());

        GuestModeDiscoveryActivity screen = openGuestDiscovery(guestDiscovery());
        // The list is waited for before it is looked up, because findViewById returns null until
        // the screen has added it.
        DiscoveryStandIn.waitFor(() -> screen.findViewById(R.id.rv_discovery_recommand_recyclerview) != null);
        // Held in a final local so the lambda below can read it. More than five items means the
        // fixed sections and at least one post have been bound.
        final RecyclerView feed = (RecyclerView) screen.findViewById(R.id.rv_discovery_recommand_recyclerview);
        // banner, hot lists, top users, hot circles and the recommended posts
        DiscoveryStandIn.waitFor(() -> DiscoveryStandIn.count(feed) > 5);
        // the guest stays here rather than being handed to the main page
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        View login = screen.findViewById(R.id.tv_login);
        assertEquals(View.VISIBLE, login.getVisibility());
        // If the click started no login screen, getNextStartedActivity returns null and the
        // getComponent() call below throws NullPointerException.
        login.performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aLoggedInUserIsHandedToTheMainPage() {
        StandIn.login("Member");
        GuestModeDiscoveryActivity screen = openGuestDiscovery(guestDiscovery());
        // Read straight after launch with no waiting, so the hand-off to the main page must happen
        // while the screen is being created.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MainPageActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aSplashTargetOpensItsPage() {
        String painter = DiscoveryStandIn.user("Painter Splash");
        GetSpalshResultModel splash = new GetSpalshResultModel();
        // The splash model carries a type number the screen reads, with the painter's uid as its
        // value. The assertions below expect it to open that user's page with the uid as its "uid"
        // extra.
        splash.setT(41);
        splash.setV(painter);
        Intent intent = guestDiscovery();
        intent.putExtra("sPlash", splash);
        GuestModeDiscoveryActivity screen = openGuestDiscovery(intent);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(painter, started.getStringExtra("uid"));
    }

    @Test
    public void backWarnsFirstAndASecondPressGoesToTheHomeScreen() {
        android.content.pm.ResolveInfo home = new android.content.pm.ResolveInfo();
        home.activityInfo = new android.content.pm.ActivityInfo();
        home.activityInfo.packageName = "launcher.example";
        home.activityInfo.name = "launcher.example.Home";
        // Registers a home screen so the home intent sent by the second back press resolves to a
        // named activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        // the guest's discovery is the only screen open
        ActivityStack.getInstance().activities.clear();
        // With the activity stack emptied, this screen is the only one open, which is the case in
        // which back warns before leaving.
        GuestModeDiscoveryActivity screen = openGuestDiscovery(guestDiscovery());

        screen.onBackPressed();
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        // hasText compares whole texts, so the toast's view must show the warning string
        // unchanged.
        assertTrue(hasText(ShadowToast.getLatestToast().getView(), screen.getString(R.string.exit_app_warning)));

        screen.onBackPressed();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals("launcher.example.Home", started.getComponent().getClassName());
        // The home screen is started as a new task, and the discovery screen is left running
        // rather than finished.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void aPagesPlayVideoCallOpensTheVideoPageWhichPausesWithTheScreen() {
        StandIn.login("Viewer");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("url", "http://app.example/mobile/post/1");
        WebActivity page = StandIn.launch(WebActivity.class, intent);
        GachaWebView webView = page.getWebView();
        String call = "{\"functionname\":\"playVideo\",\"args\":[\"http://video.example/v/42\"]}";
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "web2app://" + Uri.encode(call)));

        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoWebActivity.class.getName(), video.getComponent().getClassName());
        // Built directly with Robolectric rather than through StandIn.launch, so it is paused,
        // stopped and destroyed by hand at the end.
        ActivityController<VideoWebActivity> controller = Robolectric.buildActivity(VideoWebActivity.class, video).setup();
        ShadowWebView player = shadowOf(controller.get().getWebView());
        assertEquals("http://video.example/v/42", player.getLastLoadedUrl());
        controller.pause();
        // Pausing the video activity must also pause its web view, which the shadow records.
        assertTrue(player.wasOnPauseCalled());
        controller.stop().destroy();
    }

    @Test
    public void aboutOpensTheBundledServiceProtocolPage() throws Exception {
        SessionCache.switchAccount(StandIn.login("Reader"));
        AboutActivity about = StandIn.launch(AboutActivity.class, null);
        about.findViewById(R.id.community_rule).performClick();
        Intent open = shadowOf(about).getNextStartedActivity();
        assertEquals(WebLocalActivity.class.getName(), open.getComponent().getClassName());

        WebLocalActivity local = StandIn.launch(WebLocalActivity.class, open);
        assertEquals("file:///android_asset/ServiceProtocol.html", shadowOf(local.getWebView()).getLastLoadedUrl());
        // the page it loads is shipped in the app
        InputStream in = local.getAssets().open("ServiceProtocol.html");
        // The \A delimiter matches only the start of the input, so next() returns the whole file
        // as one token. An empty file would throw NoSuchElementException.
        String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        assertTrue(html.contains("<title>"));
    }

    private static boolean hasText(View root, String text) {
        // Requires the whole text to be equal, not a substring. A TextView is checked before its
        // children.
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (hasText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
