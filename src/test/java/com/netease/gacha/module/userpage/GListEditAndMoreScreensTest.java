/*
 * Covers the G-list edit screen, the hot-lists grid and a circle's tag screen, each reached the
 * way a user would: a start helper or a tap records an intent, and launch builds the next activity
 * from it. openEditor is the shared path into the editor: it opens the owner's detail, waits for
 * the name, taps the edit button, checks the intent and launches it. It leaves the detail in a
 * field so tests can check the detail after the editor closes. Results are read back from the
 * list's JSONObject, into which the assertions expect saved edits to land.
 */
package com.netease.gacha.module.userpage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.collect.activity.EditGBillActivity;
import com.netease.gacha.module.discovery.DiscoveryStandIn;
import com.netease.gacha.module.discovery.activity.MoreHotGDanActivity;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;
import com.netease.gacha.module.mycircles.activity.MyCircleTaggedActivity;
import com.netease.gacha.module.tag.activity.TagResultActivity;
import com.netease.gacha.module.userpage.activity.GDanDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static com.netease.gacha.module.userpage.UserPagesStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A G-list's edit screen (opened from the owner's list detail: rename, describe, delete), the
 * discovery's "more hot G-lists" grid, and a circle's posts under one tag (opened from a post's tag).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class GListEditAndMoreScreensTest {

    @Before
    public void setUp() {
        start();
    }

    /**
     * Set by openEditor; holds the detail screen behind the editor for tests that check it after a
     * save or a delete.
     */
    private GDanDetailActivity detail;

    /** The owner's list detail shows Edit; its screen opens with the list's name and privacy. */
    private EditGBillActivity openEditor(String owner, JSONObject g, final String name) {
        // The owner opens the detail, so the screen shows the owner's controls; g_dan_btn_follow
        // then acts as the Edit button.
        GDanDetailActivity.start(host(), owner, g.getLongValue("id"));
        final GDanDetailActivity shown = launch(GDanDetailActivity.class, nextStartedFromHost());
        detail = shown;
        // Waiting on the shown name makes sure the detail has loaded before its button is tapped.
        waitFor(() -> name.equals(((TextView) shown.findViewById(R.id.g_dan_name)).getText().toString()));
        shown.findViewById(R.id.g_dan_btn_follow).performClick();
        Intent edit = nextStarted(shown);
        assertNotNull(edit);
        assertEquals(EditGBillActivity.class.getName(), edit.getComponent().getClassName());
        // The default passed is the opposite of the expected value, so a missing extra fails the
        // check.
        assertEquals(g.getBooleanValue("isPrivate"), edit.getBooleanExtra("isPrivate", !g.getBooleanValue("isPrivate")));
        EditGBillActivity activity = launch(EditGBillActivity.class, edit);
        assertEquals(name, ((EditText) activity.findViewById(R.id.et_collectName)).getText().toString());
        return activity;
    }

    @Test
    public void ownerRenamesDescribesAndPublishesAPrivateList() {
        String me = login("List Editor");
        // This list is private and holds one text post created by the owner.
        final JSONObject g = gList(me, "Old name", true, post(me, 0, "A topic", "text").getString("id"));

        final EditGBillActivity activity = openEditor(me, g, "Old name");
        ((EditText) activity.findViewById(R.id.et_collectName)).setText("New name");
        ((EditText) activity.findViewById(R.id.et_collectDesc)).setText("What this list keeps");
        // a private list may be made public from its state row
        activity.findViewById(R.id.ll_change_state).performClick();
        // The right navigation area saves the edit.
        activity.findViewById(R.id.nav_right_container).performClick();

        // the screen closes once the server has answered
        waitFor(activity::isFinishing);
        // The assertions read g directly, relying on the saved edit landing in that object.
        assertEquals("New name", g.getString("name"));
        assertEquals("What this list keeps", g.getString("desc"));
        assertFalse(g.getBooleanValue("isPrivate"));
        // the open detail follows the edit
        assertEquals("New name", ((TextView) detail.findViewById(R.id.g_dan_name)).getText().toString());
    }

    @Test
    public void aPublicListStaysPublicAndAnEmptyNameIsNotSaved() {
        String me = login("Careful Editor");
        final JSONObject g = gList(me, "Open list", false);

        final EditGBillActivity activity = openEditor(me, g, "Open list");
        // Tapping the state row on a public list must not make it private, as the last assertion
        // checks.
        activity.findViewById(R.id.ll_change_state).performClick();
        ((EditText) activity.findViewById(R.id.et_collectName)).setText("   ");
        activity.findViewById(R.id.nav_right_container).performClick();
        // A name of only spaces is refused with save_fail, the screen stays open and the stored
        // name is unchanged.
        waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.save_fail).equals(latestToastText()));
        assertFalse(activity.isFinishing());
        assertEquals("Open list", g.getString("name"));

        ((EditText) activity.findViewById(R.id.et_collectName)).setText("Still open");
        activity.findViewById(R.id.nav_right_container).performClick();
        waitFor(activity::isFinishing);
        assertEquals("Still open", g.getString("name"));
        assertFalse(g.getBooleanValue("isPrivate"));
    }

    @Test
    public void ownerDeletesAList() {
        String me = login("List Remover");
        final JSONObject g = gList(me, "Short lived", true);

        final EditGBillActivity activity = openEditor(me, g, "Short lived");
        activity.findViewById(R.id.bt_delete_collect).performClick();
        // Deleting asks for confirmation; confirmLatestDialog answers it.
        confirmLatestDialog();

        waitFor(activity::isFinishing);
        // Deletion marks the list deleted rather than removing it from the store.
        assertTrue(g.getBooleanValue("deleted"));
        // the list's detail behind it closes too
        waitFor(detail::isFinishing);
    }

    @Test
    public void moreHotListsShowThePublicListsAndOpenOne() {
        login("Hot Browser");
        String owner = user("Hot Owner");
        JSONObject first = gList(owner, "Crowd favourites", false, post(owner, 2, "A picture", "art").getString("id"));
        gList(owner, "Second best", false, post(owner, 0, "A topic", "text").getString("id"));
        gList(owner, "Third pick", false, post(owner, 1, "An article", "text").getString("id"));
        // A private list is seeded to check that the hot grid leaves it out.
        gList(owner, "Hidden away", true, post(owner, 0, "Secret", "text").getString("id"));

        MoreHotGDanActivity.launch(host());
        final MoreHotGDanActivity activity = launch(MoreHotGDanActivity.class, nextStartedFromHost());
        // the system calls this when the enter animation ends; the grid is filled from then on
        activity.onEnterAnimationComplete();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rv_content);
        waitFor(() -> rowShowing(grid, "Crowd favourites") != null && rowShowing(grid, "Third pick") != null);
        assertTrue(rowShowing(grid, "Second best") != null);
        assertTrue(rowShowing(grid, "Hidden away") == null);
        // the footer counts what was recommended
        assertTrue(rowShowing(grid, "Hot G-lists: 3 recommended") != null);

        rowShowing(grid, "Crowd favourites").performClick();
        Intent detail = nextStarted(activity);
        assertEquals(GDanDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the list id as gdanId; 0 is returned only if the extra is
        // absent.
        assertEquals(first.getLongValue("id"), detail.getLongExtra("gdanId", 0));

        // the bar at the bottom packs the grid away
        activity.findViewById(R.id.ll_pack_up).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The first page of a circle's posts, the one that lists every type. */
    private static RecyclerView allPostsPage(android.app.Activity activity) {
        // Returns null until that page is attached, so callers poll it inside waitFor.
        for (RecyclerView list : DiscoveryStandIn.all(activity.getWindow().getDecorView(), RecyclerView.class)) {
            if (list.getId() == R.id.scroll) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void aPostsTagOpensTheCirclesPostsUnderThatTag() {
        login("Tag Follower");
        String author = user("Tagging Author");
        String cid = firstCircle();
        // Two posts in the same circle with different tags; only the Sky one should show on the
        // tagged screen.
        store().addPost(author, cid, 0, "Tagged", "clouds over the hill", null, Arrays.asList("Sky"));
        store().addPost(author, cid, 0, "Untagged", "waves on the shore", null, Arrays.asList("Sea"));

        // a tag under a post of the circle opens the circle's posts with that tag
        MyCircleActivity.start(host(), cid);
        final MyCircleActivity circle = launch(MyCircleActivity.class, nextStartedFromHost());
        waitFor(() -> allPostsPage(circle) != null && rowShowing(allPostsPage(circle), "clouds over the hill") != null);
        View row = rowShowing(allPostsPage(circle), "clouds over the hill");
        TextView tag = null;
        // Every TextView in the row's tag group is scanned, and the one reading Sky is kept.
        for (TextView t : DiscoveryStandIn.all(row.findViewById(R.id.tag_group), TextView.class)) {
            if ("Sky".equals(t.getText().toString())) {
                tag = t;
            }
        }
        assertNotNull(tag);
        tag.performClick();
        Intent tagged = nextStarted(circle);
        assertEquals(MyCircleTaggedActivity.class.getName(), tagged.getComponent().getClassName());
        assertEquals("Sky", tagged.getStringExtra("tagName"));

        final MyCircleTaggedActivity activity = launch(MyCircleTaggedActivity.class, tagged);
        waitFor(() -> allPostsPage(activity) != null && rowShowing(allPostsPage(activity), "clouds over the hill") != null);
        // The Sea post is absent, showing the screen filters by tag and not only by circle.
        assertTrue(rowShowing(allPostsPage(activity), "waves on the shore") == null);
        // the tag heading the screen searches that tag everywhere
        View heading = topmost(activity, R.id.rl_mycircle_search);
        assertTrue(shows(heading, "Sky"));
        heading.performClick();
        Intent search = nextStarted(activity);
        assertEquals(TagResultActivity.class.getName(), search.getComponent().getClassName());
        // The search intent carries the same tagName extra the tagged screen was opened with.
        assertEquals("Sky", search.getStringExtra("tagName"));
    }
}
