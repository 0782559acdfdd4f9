package com.netease.gacha.module.publish;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.publish.activity.FriendsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.netease.gacha.module.postdetail.PostsStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The @friend picker lists the people the user follows (from the server) and hands the tapped
 * one back to the editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class FriendsListActivityTest {

    @Test
    public void listsFollowedUsersAndReturnsThePickedOne() {
        start();
        String me = login("Writer");
        store().followsOf(me).add(user("Alice"));
        store().followsOf(me).add(user("Bob"));

        FriendsListActivity activity = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_publish_at_friends_list);
        waitFor(() -> {
            layout(list);
            return showsText(list, "Alice") && showsText(list, "Bob");
        });

        RecyclerView.ViewHolder row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), "Bob")) {
                row = list.getChildViewHolder(list.getChildAt(i));
            }
        }
        row.itemView.findViewById(R.id.rl_content).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Bob", result.getStringExtra("friendName"));
    }
}
