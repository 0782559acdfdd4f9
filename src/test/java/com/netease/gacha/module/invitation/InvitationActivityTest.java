/*
 * Checks the invite code screen's three outcomes. A real user's uid is accepted and leads to
 * LoginActivity, an unknown code shows the warning, and the next button goes to the login without
 * any code. AccountStandIn.nextStarted waits for the started activity, since the code check
 * answers asynchronously.
 */
package com.netease.gacha.module.invitation;

import android.view.View;
import android.widget.EditText;

import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.invitation.activity.InvitationActivity;
import com.netease.gacha.module.login.AccountStandIn;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mainpage.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.Store;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The invite code screen: a valid code (a user's id) leads on to the login, a wrong one is
 * refused, and "next" skips to the login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class InvitationActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @Test
    public void aValidCodeLeadsToTheLogin() {
        // The code entered is the new user's uid taken from the Store.
        String inviter = Store.get().createUser("inviter").getString("uid");
        InvitationActivity activity = StandIn.launch(InvitationActivity.class, null);
        ((EditText) activity.findViewById(R.id.invitationcode_input)).setText(inviter);
        activity.findViewById(R.id.invitationcode_right_btn).performClick();
        // The login is started and the invitation screen finishes itself after it.
        AccountStandIn.assertStarted(LoginActivity.class, AccountStandIn.nextStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongCodeIsRefused() {
        final InvitationActivity activity = StandIn.launch(InvitationActivity.class, null);
        ((EditText) activity.findViewById(R.id.invitationcode_input)).setText("nosuchcode");
        activity.findViewById(R.id.invitationcode_right_btn).performClick();
        // Refusal arrives after the server answers, so the test waits for the warning view to
        // become visible. The screen stays open.
        StandIn.waitFor(() -> activity.findViewById(R.id.invitationcode_warning).getVisibility() == View.VISIBLE);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void nextSkipsToTheLogin() {
        InvitationActivity activity = StandIn.launch(InvitationActivity.class, null);
        // next is clicked with the input left empty.
        activity.findViewById(R.id.invitation_next_button).performClick();
        AccountStandIn.assertStarted(LoginActivity.class, AccountStandIn.nextStarted());
    }
}
