package com.netease.gacha.module.mycircles;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.netease.gacha.module.userpage.UserPagesStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The circle home: its header from the server, and joining the circle from its publish button
 * while not a member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class MyCircleActivityTest {

    @Before
    public void setUp() {
        start();
    }

    @Test
    public void circleHomeShowsTheCircleAndJoinsIt() {
        final String me = login("Circle Visitor");
        final String cid = firstCircle();
        JSONObject circle = store().circles.get(cid);
        // A post by another user gives the circle some content. The visitor must start outside the
        // circle, or the join could not be observed.
        post(user("Circle Regular"), 0, "News of the circle", "fresh");
        assertFalse(store().isMember(me, cid));

        MyCircleActivity.start(host(), cid);
        final MyCircleActivity activity = launch(MyCircleActivity.class, nextStartedFromHost());
        final TextView desc = (TextView) activity.findViewById(R.id.txt_mygroup_profile_desc);
        // The intro arrives after the screen opens, so the test waits for it instead of asserting
        // at once.
        waitFor(() -> circle.getString("intro").equals(desc.getText().toString()));

        // While the user is not a member, tapping publish joins the circle.
        topmost(activity, R.id.iv_circle_publish).performClick();
        waitFor(() -> store().isMember(me, cid));
        // The activity keeps the circle id in the "circleID" extra that start set.
        assertEquals(cid, activity.getIntent().getStringExtra("circleID"));
    }
}
