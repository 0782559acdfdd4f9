/*
 * Stores a post by another user, signs in a reporter and builds PostDetailReportActivity directly,
 * with the post id under the postID extra. One test types a reason padded with spaces and presses
 * the nav bar's right button. It expects the screen to finish and the Store to hold one report for
 * that target with the reason trimmed. The other types only spaces and expects no report and a
 * screen still open.
 */
package com.netease.gacha.module.postdetail;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.postdetail.activity.PostDetailReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.netease.gacha.module.postdetail.PostsStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Reporting a post with a typed reason (the report menu's last option opens this screen with the
 * post id): the reason reaches the server and the screen closes; an empty reason sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class PostDetailReportActivityTest {

    private String postId;

    @Before
    public void setUp() {
        start();
        // The reported post belongs to a user who never signs in; the reporter logs in after it
        // exists.
        postId = post(user("Copier"), 0, "", "<p>Not mine</p>").getString("id");
        login("Reporter");
    }

    private PostDetailReportActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailReportActivity.class);
        intent.putExtra("postID", postId);
        // setup() takes the activity through create, start and resume, so its views exist before
        // text is typed.
        return Robolectric.buildActivity(PostDetailReportActivity.class, intent).setup().get();
    }

    @Test
    public void sendsTheTypedReason() {
        PostDetailReportActivity activity = open();
        ((EditText) activity.findViewById(R.id.txt_content)).setText("  It copies my drawing  ");
        activity.findViewById(R.id.nav_right_container).performClick();
        // Finishing is checked straight after the click, before waitFor has let any server answer
        // in.
        assertTrue(activity.isFinishing());
        waitFor(() -> store().reports.size() == 1);
        JSONObject report = store().reports.get(0);
        assertEquals(postId, report.getString("targetId"));
        // The leading and trailing spaces typed above are not in the stored reason.
        assertEquals("It copies my drawing", report.getString("reportInfo"));
    }

    @Test
    public void anEmptyReasonSendsNothing() {
        PostDetailReportActivity activity = open();
        ((EditText) activity.findViewById(R.id.txt_content)).setText("   ");
        activity.findViewById(R.id.nav_right_container).performClick();
        // There is no condition to wait for when nothing should happen, so settle gives any
        // request 300 ms of looper time before the reports are counted.
        settle();
        assertEquals(0, store().reports.size());
        assertTrue(!activity.isFinishing());
    }
}
