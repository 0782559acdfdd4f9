/*
 * Two Robolectric tests of the mention picker. The first seeds follows in the store, builds
 * FriendsListActivity directly, taps a row and checks the result it finishes with. The second
 * starts from the topic editor, where typing '@' starts the picker for a result, and then delivers
 * the picker's result back to that editor. Both poll the list with layout and showsText, because
 * the follow list fills after setup returns.
 */
package com.netease.gacha.module.publish;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.publish.activity.FriendsListActivity;
import com.netease.gacha.module.publish.activity.TopicIllustrationCosplayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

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
        // Follows are added before the activity is built, so its first load already contains both
        // users.
        store().followsOf(me).add(user("Alice"));
        store().followsOf(me).add(user("Bob"));

        FriendsListActivity activity = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_publish_at_friends_list);
        waitFor(() -> {
            layout(list);
            return showsText(list, "Alice") && showsText(list, "Bob");
        });

        // Row order is not asserted, so every attached child is searched for the one showing Bob.
        // If none matches, row stays null and the click below throws a NullPointerException.
        RecyclerView.ViewHolder row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), "Bob")) {
                row = list.getChildViewHolder(list.getChildAt(i));
            }
        }
        // Clicking the rl_content child picks the user. The activity must then be finishing, with
        // RESULT_OK and the name in the friendName extra.
        row.itemView.findViewById(R.id.rl_content).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Bob", result.getStringExtra("friendName"));
    }

    @Test
    public void aTypedNameFromTheTipRowIsMentionedAsTyped() {
        start();
        String me = login("Writer");
        store().followsOf(me).add(user("Alice"));
        // The editor is launched with no circle and postType 7, the same arguments the topic tests
        // use.
        TopicIllustrationCosplayActivity editor = launch(TopicIllustrationCosplayActivity.class,
                app -> TopicIllustrationCosplayActivity.startWithCircle(app, null, 7));
        EditText body = (EditText) editor.findViewById(R.id.edit_tic_content);
        // Appending a lone '@' to the body is what makes the editor start the picker for a result,
        // which is captured on the next line.
        body.getText().append("@");
        ShadowActivity.IntentForResult picking = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(FriendsListActivity.class.getName(), picking.intent.getComponent().getClassName());

        // The picker is built from the exact intent the editor sent, so whatever extras the editor
        // put there reach it.
        FriendsListActivity picker = Robolectric.buildActivity(FriendsListActivity.class, picking.intent).setup().get();
        final RecyclerView friends = (RecyclerView) picker.findViewById(R.id.rv_publish_at_friends_list);
        waitFor(() -> {
            layout(friends);
            return showsText(friends, "Alice");
        });
        ((EditText) picker.findViewById(R.id.et_search)).setText("Yukimura");
        picker.findViewById(R.id.ll_search_tips).performClick();
        assertTrue(picker.isFinishing());
        // After the picker's result is delivered, the body changes from '@' to '@Yukimura ', which
        // is the typed name followed by one trailing space.
        shadowOf(editor).receiveResult(picking.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("@Yukimura ", body.getText().toString());
    }
}
