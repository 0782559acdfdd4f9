/*
 * Signs in the painter, stores a type 2 post as theirs and opens the full detail by id. Once the
 * list has loaded, it opens the more menu popup, checks its two entries, picks Delete and confirms
 * the AlertDialog. The test then polls the server Store until the post is gone, and then the
 * activity until it is finishing.
 */
package com.netease.gacha.module.postdetail;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.common.view.recycleview.MultiTypeAdapter;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.netease.gacha.module.postdetail.PostsStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The author deletes an own post from the readable rows of the detail's "more" menu: after
 * confirming, the post is gone from the server and the detail closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class PostDetailOwnPostTest {

    @Test
    public void authorDeletesTheirPost() {
        start();
        String me = login("Painter");
        // login returns the signed-in uid, so this post is authored by the viewer, which is what
        // gives the owner's menu.
        final String id = post(me, 2, "", "<p>Not my best</p>").getString("id");

        final PostDetailAllActivity activity = launch(PostDetailAllActivity.class, from -> PostDetailAllActivity.start(from, id));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_content);
        // More than one adapter item is taken as the post having loaded; the menu is only tapped
        // after that.
        waitFor(() -> list.getAdapter() instanceof MultiTypeAdapter && ((MultiTypeAdapter) list.getAdapter()).getItemCount() > 1);

        activity.findViewById(R.id.iv_more).performClick();
        // The popup is found through the application's shadow, as the most recently shown
        // PopupWindow.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.lv_content);
        // the author's menu of an editable picture post reads: edit, delete
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("Edit", items.getAdapter().getItem(0));
        assertEquals("Delete", items.getAdapter().getItem(1));
        // performItemClick needs a row view, so one is built from the adapter for position 1, the
        // Delete entry.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        // Delete asks first; only the positive button's click goes on to the delete.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // A null from store().post(id) means the server no longer has the post; the assert repeats
        // the check after waitFor's settle.
        waitFor(() -> store().post(id) == null);
        assertNull(store().post(id));
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
