/*
 * Drives MainPageActivity under Robolectric against StandInServer. Each test seeds Store (joined
 * circles, a promotion, a splash, a guide step), launches through StandIn.launch, then checks
 * views, the pager position or the next started Intent. setUp must call StandIn.start before
 * anything touches Store, because it resets server data and the app statics earlier tests left
 * behind. Server answers reach the main looper, so every asynchronous check goes through
 * StandIn.waitFor instead of asserting right away.
 */
package com.netease.gacha.module.mainpage;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.discovery.DiscoveryStandIn;
import com.netease.gacha.module.global.dialog.PromotionalActivityDialog;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;
import com.netease.gacha.module.push.event.PushStatusEvent;
import com.netease.gacha.module.splash.model.GetSpalshResultModel;
import com.netease.gacha.module.web.activity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import standin.server.Images;
import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main page: five tabs, the drawer of the user's circles, badges, the new-user guide and the
 * page a tapped splash hands over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class MainPageActivityTest {

    /**
     * Ids of the circles the drawer test joins; JUnit builds a new test instance per method, so
     * the list starts empty in each test.
     */
    private List<String> joined = new ArrayList<>();

    @Before
    public void setUp() {
        StandIn.start();
        // Step 1 marks the new-user guide as seen, so launches in the other tests show no guide
        // dialog over the tabs; only the guide test sets it back to 0.
        AppSettings.setNewGuideStep(1);
    }

    @Test
    public void tabsSwitchPagesAndDrawerOpensAJoinedCircle() {
        // a user who joined two circles
        String uid = StandIn.login("Drawer Tester");
        // Joins at most the first two circles of the seed data in key order; with fewer seeded
        // circles, joined is shorter and the count check below follows joined.size().
        for (String cid : Store.get().circles.keySet()) {
            if (joined.size() < 2) {
                Store.get().joinCircle(uid, cid);
                joined.add(cid);
            }
        }
        // A null intent makes StandIn.launch build the activity without one, which is how a plain
        // app start looks.
        final MainPageActivity activity = StandIn.launch(MainPageActivity.class, null);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_main_page);
        assertEquals(5, pager.getAdapter().getCount());

        // A click on a tab's radio button must both move the pager and leave only that button
        // checked.
        activity.findViewById(R.id.message).performClick();
        assertEquals(MainPageActivity.TAB_MESSAGE, pager.getCurrentItem());
        assertTrue(((RadioButton) activity.findViewById(R.id.message)).isChecked());
        assertFalse(((RadioButton) activity.findViewById(R.id.mycircle)).isChecked());
        activity.findViewById(R.id.topic).performClick();
        assertEquals(MainPageActivity.TAB_TOPIC, pager.getCurrentItem());

        // the dynamic tab's left button opens the drawer of circles
        activity.toggleLeftDrawer(true);
        // Topic was selected just before, so this checks that opening the drawer also moves the
        // pager to the dynamic tab.
        assertEquals(MainPageActivity.TAB_DYNAMIC, pager.getCurrentItem());
        final ListView circles = (ListView) activity.findViewById(R.id.lv_main_page_circles);
        // The circle list fills only after the server answer is delivered, so the test waits; with
        // two joined circles it waits for 4 rows, because the list holds two rows beyond the
        // joined circles.
        StandIn.waitFor(() -> circles.getAdapter().getCount() == joined.size() + 2);
        // Builds the view at position 1 and clicks it; the started Intent must carry a circleID
        // that is one of the joined ids.
        View row = circles.getAdapter().getView(1, null, circles);
        circles.performItemClick(row, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCircleActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(joined.contains(next.getStringExtra("circleID")));
    }

    @Test
    public void livePromotionShowsAndATapOpensItsTarget() {
        JSONObject promotion = new JSONObject();
        // Uploads a 60x80 PNG into Store and builds the image URL from the server URL and the
        // upload's id, so the dialog has a real image to load.
        promotion.put("showImageUrl", StandInServer.url() + "/" + Store.get().addUpload(Images.solidPng(60, 80, 0xE91E63), "image/png", "activity", null).getString("id"));
        promotion.put("clickUrl", "http://app.example/mobile/promotion");
        promotion.put("type", 2);
        Store.get().activities.add(promotion);
        MainPageActivity activity = StandIn.launch(MainPageActivity.class, null);
        // The dialog appears only after the promotion list answer arrives, so the test polls for
        // the latest dialog's type.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PromotionalActivityDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // One tap on the image must both dismiss the dialog and start WebActivity with the
        // promotion's clickUrl as the "url" extra.
        dialog.findViewById(R.id.sdv_lottery).performClick();
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://app.example/mobile/promotion", next.getStringExtra("url"));
    }

    @Test
    public void pushedCommentsAndLikesShowOnTheMessageBadge() {
        MainPageActivity activity = StandIn.launch(MainPageActivity.class, null);
        TextView badge = (TextView) activity.findViewById(R.id.txt_tab_msg_popo);
        // Before any push event the badge is hidden.
        assertEquals(View.GONE, badge.getVisibility());
        // Events carrying 1 and then 2 leave the badge visible and reading "2"; the assertions
        // follow with no waitFor, so the badge is updated before post returns here.
        EventBus.getDefault().post(new PushStatusEvent(1));
        EventBus.getDefault().post(new PushStatusEvent(2));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void startWithTabOpensThatTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class);
        // The "tab" extra picks the first page, and the matching radio button must be checked as
        // well.
        intent.putExtra("tab", MainPageActivity.TAB_TOPIC);
        MainPageActivity activity = StandIn.launch(MainPageActivity.class, intent);
        assertEquals(MainPageActivity.TAB_TOPIC, ((ViewPager) activity.findViewById(R.id.vp_main_page)).getCurrentItem());
        assertTrue(((RadioButton) activity.findViewById(R.id.topic)).isChecked());
    }

    @Test
    public void newGuideShowsOnceAndItsLastPageClosesIt() {
        // Step 0 means the guide has not been seen, so this launch shows it.
        AppSettings.setNewGuideStep(0);
        MainPageActivity activity = StandIn.launch(MainPageActivity.class, null);
        assertTrue(activity.isNewGuideShowing());
        // Launching moves the stored step on to 1, so the guide will not show on the next launch.
        assertEquals(1, AppSettings.getNewGuideStep());
        // four pages; the last one holds the button that opens the app
        DialogFragment guide = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("newGuide");
        // The guide's pages sit in the dialog's window, not the activity's, so views are looked up
        // from that decor view.
        final View pages = guide.getDialog().getWindow().getDecorView();
        ViewPager pager = (ViewPager) pages.findViewById(R.id.vp_new_guide);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the last of the four pages.
        pager.setCurrentItem(3);
        final View[] open = new View[1];
        // The open button on the last page is found only after the looper runs, so the test scans
        // every LinearLayout under the dialog and keeps the one with that id that is shown.
        StandIn.waitFor(() -> {
            for (LinearLayout button : DiscoveryStandIn.all(pages, LinearLayout.class)) {
                if (button.getId() == R.id.ll_new_guide_to_open && button.isShown()) {
                    open[0] = button;
                }
            }
            return open[0] != null;
        });
        open[0].performClick();
        // Clicking the button on the last page closes the guide.
        assertFalse(activity.isNewGuideShowing());
    }

    @Test
    public void tappedSplashOpensItsTargetOverTheMainPage() {
        GetSpalshResultModel splash = new GetSpalshResultModel();
        // A splash of type 44 with a value; launching with it must start WebActivity on that value
        // as soon as setup finishes.
        splash.setT(44);
        splash.setV("http://app.example/mobile/event");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class);
        intent.putExtra("sPlash", splash);
        MainPageActivity activity = StandIn.launch(MainPageActivity.class, intent);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://app.example/mobile/event", next.getStringExtra("url"));
        // The splash starts exactly one activity, so the queue is empty after the first.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
