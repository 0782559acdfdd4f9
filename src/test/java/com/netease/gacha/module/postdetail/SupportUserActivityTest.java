/*
 * Adds two likers to a post's like set in the Store, signs in a third user and opens
 * SupportUserActivity through its launch method with the post id and 2. Each poll lays out the
 * decor view until Bob's row shows. The test then checks Alice's row and a 2 in the nav title.
 */
package com.netease.gacha.module.postdetail;

import android.support.v7.widget.RecyclerView;

import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.postdetail.activity.SupportUserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.netease.gacha.module.postdetail.PostsStandIn.*;
import static org.junit.Assert.assertTrue;

/**
 * The users who liked a post, opened from the likers strip of the post detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class SupportUserActivityTest {

    @Test
    public void listsTheUsersWhoLikedThePost() {
        start();
        final String id = post(user("Painter"), 2, "", "<p>Moon</p>").getString("id");
        // Alice's like is added before Bob's.
        store().likesOf(id).add(user("Alice"));
        store().likesOf(id).add(user("Bob"));
        login("Viewer");

        SupportUserActivity activity = launch(SupportUserActivity.class, app -> SupportUserActivity.launch(app, id, 2));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_content);
        // the screen laid out at phone size: its list shows every liker, the newest first
        waitFor(() -> {
            layout(activity.getWindow().getDecorView());
            return showsText(list, "Bob");
        });
        assertTrue(showsText(list, "Alice"));
        // the title counts them
        assertTrue(showsText(activity.findViewById(R.id.nav_title), "2"));
    }
}
