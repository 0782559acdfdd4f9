/*
 * Robolectric tests of G-lists: the user's own lists, a list's detail page, and adding a post to a
 * list. Each test logs in, seeds users, posts and lists on the test server through the
 * UserPagesStandIn helpers, launches a screen, and waits for rows or Store changes. Screens opened
 * by a static start() on host() are launched from the intent that nextStartedFromHost() returns.
 * rowShowing() finds rows by their text, while photoRow() and hasList() check photo rows and the
 * Store's collects directly.
 */
package com.netease.gacha.module.userpage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.collect.activity.CollectToGBillActivity;
import com.netease.gacha.module.userpage.activity.GDanDetailActivity;
import com.netease.gacha.module.userpage.activity.MyGBillActivity;
import com.netease.gacha.module.userpage.model.EventNotifyMyCreationList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;
import standin.server.Store;

import static com.netease.gacha.module.userpage.UserPagesStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * G-lists (collected lists): my lists open their detail; the detail shows the list and its posts
 * and is liked and followed; a picture post shows its photo in both column modes; a post is added to a list with a comment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class GListsTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from a fresh server with no user logged in.
        start();
    }

    @Test
    public void myListsOpenTheirDetail() {
        String me = login("List Maker");
        // gList takes the owner, the name, a flag and any number of post ids, and returns the
        // list's record, whose id the detail intent must carry.
        JSONObject mine = gList(me, "Best cosplay", false, post(me, 0, "A topic", "text").getString("id"));

        MyGBillActivity activity = launch(MyGBillActivity.class, intentFor(MyGBillActivity.class));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycleview_creation);
        waitFor(() -> rowShowing(list, "Best cosplay") != null);
        rowShowing(list, "Best cosplay").performClick();
        Intent detail = nextStarted(activity);
        assertEquals(GDanDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the list id as the long extra gdanId; 0 is the default, used only
        // when the extra is missing.
        assertEquals(mine.getLongValue("id"), detail.getLongExtra("gdanId", 0));
    }

    @Test
    public void aNewListRaisesTheCountOfMyLists() {
        String me = login("List Counter");
        gList(me, "First list", false);
        gList(me, "Second list", false);

        MyGBillActivity activity = launch(MyGBillActivity.class, intentFor(MyGBillActivity.class));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycleview_creation);
        waitFor(() -> rowShowing(list, "Second list") != null);
        // The header shows the count followed by this suffix, for example "2" plus the suffix for
        // two lists.
        final String suffix = activity.getString(R.string.my_favourite_g_count);
        assertEquals("2" + suffix, headerText(list, suffix));

        // a third list is made, and the create dialog tells my lists, as it does on success
        gList(me, "Third list", false);
        // Posts the same event the create dialog sends, so the screen reloads and shows the third
        // list without being relaunched.
        EventBus.getDefault().post(new EventNotifyMyCreationList());
        waitFor(() -> rowShowing(list, "Third list") != null);
        assertEquals("3" + suffix, headerText(list, suffix));
    }

    /** The text of the count header of my lists. */
    private static String headerText(RecyclerView list, String suffix) {
        // The header row is found as the row that shows the suffix text.
        return ((TextView) rowShowing(list, suffix).findViewById(R.id.tv_my_favourite_creation)).getText().toString();
    }

    @Test
    public void listDetailShowsItsPostsAndIsLikedAndFollowed() {
        final String me = login("List Reader");
        String owner = user("List Owner");
        JSONObject g = gList(owner, "Evening reads", false,
                post(owner, 1, "An article", "long text").getString("id"),
                post(owner, 0, "A topic", "short text").getString("id"));
        final String id = g.getString("id");

        // The detail screen is started from host() and then launched from the intent that start()
        // produced.
        GDanDetailActivity.start(host(), owner, g.getLongValue("id"));
        final GDanDetailActivity activity = launch(GDanDetailActivity.class, nextStartedFromHost());
        waitFor(() -> "Evening reads".equals(((TextView) activity.findViewById(R.id.g_dan_name)).getText().toString()));
        // The post count reads 2, matching the two posts given to gList.
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_gandan_postnum)).getText().toString());

        activity.findViewById(R.id.rl_like).performClick();
        // The like is checked on the server as this user's id in the list's set of supporters.
        waitFor(() -> Store.setOf(store().collectSupporters, id).contains(me));

        activity.findViewById(R.id.g_dan_btn_follow).performClick();
        waitFor(() -> Store.setOf(store().collectFollowers, id).contains(me));
    }

    @Test
    public void aPicturePostOfAListShowsItsPhotoInOneAndTwoColumns() {
        login("List Reader");
        String owner = user("List Owner");
        JSONObject g = gList(owner, "Skies", false, picturePost(owner, "Clouds", "pic-a", "pic-b").getString("id"));
        GDanDetailActivity.start(host(), owner, g.getLongValue("id"));
        final GDanDetailActivity activity = launch(GDanDetailActivity.class, nextStartedFromHost());
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        waitFor(() -> photoRow(list) != null);
        // The row shows 2P for the post's two pictures.
        assertEquals("2P", ((TextView) photoRow(list).findViewById(R.id.tv_gdandetail_picnum)).getText().toString());

        // the other column mode draws the post with its other row
        activity.findViewById(R.id.iv_transition).performClick();
        waitFor(() -> photoRow(list) != null);
    }

    /** The bound row that shows a G-list post's photo, or null. */
    private static android.view.View photoRow(RecyclerView list) {
        // Lays the list out first, so rows bound since the last check are counted. isShown() skips
        // a photo view that exists in the row but is hidden.
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View photo = list.getChildAt(i).findViewById(R.id.img_gdandetail_photo);
            if (photo != null && photo.isShown()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aPostIsAddedToAListWithAComment() {
        String me = login("Collector");
        String author = user("Post Author");
        final String postId = post(author, 0, "Worth keeping", "nice").getString("id");
        final JSONObject g = gList(me, "Keepers", false);

        CollectToGBillActivity.start(host(), postId);
        final CollectToGBillActivity activity = launch(CollectToGBillActivity.class, nextStartedFromHost());
        final RecyclerView bills = (RecyclerView) activity.findViewById(R.id.rv_collect_to_g_bill);
        waitFor(() -> rowShowing(bills, "Keepers") != null);

        ((EditText) activity.findViewById(R.id.tv_intro)).setText("A keeper indeed");
        activity.findViewById(R.id.nav_right_container).performClick();
        // g is the record the Store holds, so the item added by the server shows up in it.
        waitFor(() -> g.getJSONArray("items").size() == 1);
        JSONObject item = ((JSONArray) g.getJSONArray("items")).getJSONObject(0);
        assertEquals(postId, item.getString("postId"));
        assertEquals("A keeper indeed", item.getString("comment"));
        // Publishing closes the screen once the server has answered.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewListCancelledBeforeTheServerAnswersClosesQuietly() {
        String me = login("Second Thoughts");
        final String postId = post(user("Post Author"), 0, "Maybe keep", "hmm").getString("id");
        gList(me, "Keepers", false);
        CollectToGBillActivity.start(host(), postId);
        final CollectToGBillActivity activity = launch(CollectToGBillActivity.class, nextStartedFromHost());
        final RecyclerView bills = (RecyclerView) activity.findViewById(R.id.rv_collect_to_g_bill);
        waitFor(() -> rowShowing(bills, "Keepers") != null);

        // a new list is named and made, and the dialog is cancelled before its answer is let in
        activity.findViewById(R.id.rl_footer).performClick();
        // Runs the pending fragment transaction, so the dialog fragment can be found by its tag
        // just below.
        activity.getFragmentManager().executePendingTransactions();
        android.view.View dialog = ((android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("collectdialog")).getView();
        ((EditText) dialog.findViewById(R.id.et_intro)).setText("Later maybe");
        dialog.findViewById(R.id.container_collect_complete).performClick();
        // Checks only the Store, with plain 20 ms sleeps for at most 10000 ms (10 s), until the
        // new list exists, so the server has made it before cancel is pressed.
        long end = System.currentTimeMillis() + 10000;
        while (!hasList(me, "Later maybe") && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being ignored.
                throw new AssertionError(e);
            }
        }
        assertTrue(hasList(me, "Later maybe"));
        dialog.findViewById(R.id.container_collect_cancel).performClick();
        activity.getFragmentManager().executePendingTransactions();

        // the answer comes after the dialog is gone: the list was made, and no failure is told
        com.netease.gacha.module.postdetail.PostsStandIn.settle();
        assertEquals(null, activity.getFragmentManager().findFragmentByTag("collectdialog"));
        assertNotEquals(activity.getString(R.string.add_new_collect_failed), latestToastText());
    }

    /** Whether the server holds a list of the user with this name. */
    private static boolean hasList(String uid, String name) {
        // Locks on the Store while its collects are iterated, because the server's handlers can
        // change them at the same time.
        synchronized (store()) {
            for (JSONObject g : store().collects.values()) {
                if (uid.equals(g.getString("uid")) && name.equals(g.getString("name"))) {
                    return true;
                }
            }
            return false;
        }
    }
}
