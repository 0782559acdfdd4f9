/*
 * Checks the user centre tab of the main page under Robolectric. openUserCenter launches the main
 * page, taps the tab button and asserts the pager moved to the user-centre page. Each test starts
 * there. A signed-in user with one fan is checked for the profile name, the intents from the fans
 * and profile rows, and the six-cell shortcut grid. With no login, the guest layout shows and its
 * login button starts the login screen in floating mode.
 */
package com.netease.gacha.module.userpage;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;
import com.netease.gacha.module.userpage.activity.MyFansListActivity;
import com.netease.gacha.module.userpage.activity.MyGBillActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.netease.gacha.module.userpage.UserPagesStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The user centre, the main page's fifth tab: the signed-in user's profile and counts, the rows
 * to the user page and the fans list, the shortcut grid, and the guest's login button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class UserCenterTabTest {

    @Before
    public void setUp() {
        start();
    }

    private MainPageActivity openUserCenter() {
        // Passing null lets launch build the main page's default intent.
        MainPageActivity activity = launch(MainPageActivity.class, null);
        // Tapping the setting button must switch the pager to TAB_USER_CENTER; every test relies
        // on this before it looks at the tab.
        activity.findViewById(R.id.setting).performClick();
        assertEquals(MainPageActivity.TAB_USER_CENTER,
                ((ViewPager) activity.findViewById(R.id.vp_main_page)).getCurrentItem());
        return activity;
    }

    @Test
    public void signedInUserSeesProfileAndOpensFansPageAndGLists() {
        String me = login("Centre Tester");
        String fan = user("Centre Fan");
        // Adding me to the fan's follows gives the signed-in user one fan.
        store().followsOf(fan).add(me);

        MainPageActivity activity = openUserCenter();
        final TextView name = (TextView) activity.findViewById(R.id.text_profile_name);
        assertEquals("Centre Tester", name.getText().toString());

        activity.findViewById(R.id.ll_usercenter_fans).performClick();
        Intent fans = nextStarted(activity);
        assertEquals(MyFansListActivity.class.getName(), fans.getComponent().getClassName());

        activity.findViewById(R.id.setting_profile_cell).performClick();
        Intent page = nextStarted(activity);
        assertEquals(UserPageActivity.class.getName(), page.getComponent().getClassName());
        // The profile row opens the user page for the signed-in user's own uid.
        assertEquals(me, page.getStringExtra("uid"));

        // the shortcut grid: the fourth cell is "my G-lists"
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rv_user_center);
        // The grid is laid out first so that view holders exist for the positions read below.
        layOut(grid);
        // The grid always has six shortcut cells.
        assertEquals(6, grid.getAdapter().getItemCount());
        // "my topics" has no news to show a dot for
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_red_dot).getVisibility());
        // Position 3 is the fourth cell, which opens the my G-lists screen.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent lists = nextStarted(activity);
        assertEquals(MyGBillActivity.class.getName(), lists.getComponent().getClassName());
    }

    @Test
    public void guestGetsTheLoginScreenFromTheLoginButton() {
        MainPageActivity activity = openUserCenter();
        // No login happened in this test, so the guest layout is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guest_lay).getVisibility());
        activity.findViewById(R.id.login_button).performClick();
        Intent login = nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is started with the floating-mode extra set, so the default of false
        // fails if that extra is missing.
        assertTrue(login.getBooleanExtra("com.netease.gacha.EXTRA_isFloatingMode", false));
    }
}
