/*
 * Walks FirstInActivity for a user whose Store record is flagged firstLogin and who logged in with
 * an empty nickname. In the first test, Next with a nickname and sex saves the profile to the
 * Store and to SessionCache and shows the circle page with circles already picked; Complete then
 * joins them, starts MainPageActivity and finishes. In the second test, a nickname another user
 * holds shows the warning and leaves the profile unsaved.
 */
package com.netease.gacha.module.firstin;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.module.firstin.activity.FirstInActivity;
import com.netease.gacha.module.login.AccountStandIn;
import com.netease.gacha.module.mainpage.StandIn;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * First run after the first login: complete the profile (nickname, sex), pick recommended circles
 * and go on to the main page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class FirstInActivityTest {

    private String uid;

    @Before
    public void setUp() {
        StandIn.start();
        // The empty nickname is what the refusal test expects to find unchanged.
        uid = StandIn.login("");
        // The first test expects saving the profile to clear this flag.
        Store.get().user(uid).put("firstLogin", true);
        SessionCache.switchAccount(uid);
    }

    @Test
    public void profileThenCirclesThenTheMainPage() {
        final FirstInActivity activity = StandIn.launch(FirstInActivity.class, null);
        ((EditText) activity.findViewById(R.id.nickname_input)).setText("newcomer");
        activity.findViewById(R.id.sex_female).performClick();
        activity.findViewById(R.id.next_button).performClick();

        // the profile is saved; the circle page follows with the most popular circles picked
        StandIn.waitFor(() -> activity.findViewById(R.id.complete_button) != null
                && ((RecyclerView) activity.findViewById(R.id.first_in_pick_circle_list_view)).getAdapter() != null);
        JSONObject user = Store.get().user(uid);
        assertEquals("newcomer", user.getString("nickname"));
        // Choosing sex_female is stored as sex 2.
        assertEquals(2, user.getIntValue("sex"));
        assertFalse(user.getBooleanValue("firstLogin"));
        assertEquals("newcomer", SessionCache.getNickname());

        View complete = activity.findViewById(R.id.complete_button);
        // The button is clicked only after it becomes clickable, not straight away.
        StandIn.waitFor(complete::isClickable);
        complete.performClick();
        AccountStandIn.assertStarted(MainPageActivity.class, AccountStandIn.nextStarted());
        // The circles picked for the user must have been joined on Complete.
        assertFalse(Store.get().joinedCircles(uid).isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTakenNicknameIsRefused() {
        // Another account already holds the nickname that is typed next.
        Store.get().createUser("takenname");
        final FirstInActivity activity = StandIn.launch(FirstInActivity.class, null);
        ((EditText) activity.findViewById(R.id.nickname_input)).setText("takenname");
        activity.findViewById(R.id.next_button).performClick();
        StandIn.waitFor(() -> activity.findViewById(R.id.nickname_warning).getVisibility() == View.VISIBLE);
        // After the refusal, the stored nickname is still the empty one from login.
        assertEquals("", Store.get().user(uid).getString("nickname"));
    }
}
