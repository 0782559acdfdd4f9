/*
 * Starts the app from SplashActivity as a launcher would, follows the splash's intent to
 * MainPageActivity, and prints the text that each screen shows. It does this once for a guest with
 * a discovery post and once for a logged-in user with a post on the feed. Each test first prepares
 * the server's data through StandIn and DiscoveryStandIn, then calls startAndPrint. startAndPrint
 * waits until a named view's text contains an expected string before printing, so the printout
 * reflects the answers that have already been bound into the views.
 */
package com.netease.gacha;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.module.discovery.DiscoveryStandIn;
import com.netease.gacha.module.login.AccountStandIn;
import com.netease.gacha.module.mainpage.StandIn;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;
import com.netease.gacha.module.splash.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the app starts from the manifest's Application and launcher against
 * the stand-in server, and what each screen shows is printed, for a guest and for a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void guestStartShowsTheDiscoveryRows() {
        StandIn.start();
        DiscoveryStandIn.post(DiscoveryStandIn.user("Painter Mei"), DiscoveryStandIn.ILLUSTRATION, "Sunset", "sky");
        // The guest case waits on the discovery pager, which is where the posting user's name is
        // expected to appear.
        startAndPrint(R.id.vp_discovery, "Painter Mei");
    }

    @Test
    public void loggedInStartShowsTheFeed() {
        StandIn.start();
        String me = StandIn.login("Reader");
        SessionCache.switchAccount(me);
        // a post in a circle the user joined (DiscoveryStandIn posts in the first circle)
        Store.get().joinCircle(me, Store.get().circles.keySet().iterator().next());
        DiscoveryStandIn.post(DiscoveryStandIn.user("Writer Lin"), DiscoveryStandIn.ARTICLE, "A story of the sea");
        startAndPrint(R.id.rv_my_dynamic, "A story of the sea");
    }

    /**
     * Starts from the launcher, waits out the launch image and prints the splash and the main page
     * once the given view shows the given stand-in content.
     */
    private static void startAndPrint(int view, String content) {
        // setup() takes the activity through create, start and resume.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("== SplashActivity shows:\n" + shows(splash.getWindow().getDecorView()));
        // Ten seconds of looper time lets the splash's delayed start of the next screen run. The
        // started intent must then name MainPageActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
        final View main = Robolectric.buildActivity(MainPageActivity.class, next).setup().get().getWindow().getDecorView();
        // the home feed's first load waits for the end of its spinner's animation, which a frame
        // ends on a device; Robolectric draws no frames, so the harness ends it as a frame would
        AccountStandIn.settle();
        // The spinner is ended only when the layout that is shown contains it.
        View spinner = main.findViewById(R.id.srl_my_dynamic);
        if (spinner != null) {
            AccountStandIn.endRefreshAnimation((SwipeRefreshLayout) spinner);
        }
        // Loops until the text collected under the target view contains the expected content,
        // settling the looper on each check.
        StandIn.waitFor(() -> AccountStandIn.settle() && shows(main.findViewById(view)).contains(content));
        System.out.println("== MainPageActivity shows (" + (AppSettings.isDefaultMode() ? "guest" : "logged in") + "):\n" + shows(main));
    }

    private static String shows(View root) {
        // Collects the non-empty text of the visible TextViews in tree order, one per line with a
        // two-space indent. Buttons are TextViews, so their labels are included.
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
