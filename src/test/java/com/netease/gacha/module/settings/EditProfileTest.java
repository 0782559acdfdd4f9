/*
 * Drives the user info screen in its intro-editing mode through a typed intro and a tap on the
 * back area, then checks three results: the intro reached the user's record in Store, it reached
 * the session cache, and the screen closed. setUp logs an account in and makes it the session's
 * current one, so the save has a user to write to. The test then reads that user back by the uid
 * it kept.
 */
package com.netease.gacha.module.settings;

import android.content.Intent;
import android.widget.EditText;

import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.module.mainpage.StandIn;
import com.netease.gacha.module.settings.activity.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Edit profile: the intro page saves the new intro when the user leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class EditProfileTest {

    /**
     * Id returned by login in setUp; the test looks the saved user up in Store by it.
     */
    private String uid;

    @Before
    public void setUp() {
        StandIn.start();
        uid = StandIn.login("profiled");
        // Switching the session to this account is what ties SessionCache.getIntro to the user
        // whose intro is edited, which the final assertion reads.
        SessionCache.switchAccount(uid);
    }

    @Test
    public void theIntroIsSavedOnLeaving() {
        // as the user page's intro row starts it
        Intent started = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
        // The boolean extra mirrors how the intro row starts the screen, and the save-on-leave
        // path under test depends on that mode.
        started.putExtra("editIntro", true);
        final UserInfoActivity activity = StandIn.launch(UserInfoActivity.class, started);
        ((EditText) activity.findViewById(R.id.et_intro)).setText("I draw cats");
        // The left navigation area is the leaving action; no separate save button is tapped, so
        // the save must follow from leaving.
        activity.findViewById(R.id.nav_left_container).performClick();
        // The stored value is awaited first and the finishing second, since either may arrive on a
        // later loop turn; the assertions after both waits then see settled state.
        StandIn.waitFor(() -> "I draw cats".equals(Store.get().user(uid).getString("intro")));
        StandIn.waitFor(activity::isFinishing);
        assertEquals("I draw cats", SessionCache.getIntro());
        assertTrue(activity.isFinishing());
    }
}
