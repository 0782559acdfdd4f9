/*
 * Drives the publish path end to end under Robolectric: a picture post is built in the picture
 * editor, sent from the circle chooser's title-bar button, then watched in the main page's feed
 * list. Each test logs in through setUp, joins a circle in the Store, opens MainPageActivity and
 * plays the end of the refresh animation before waiting on the feed. progressIn, rowOf and modelOf
 * find a row by its text, its PublishProgressBar and the DynamicModel its holder binds. The tests
 * then compare the row's id and publish status with the posts the Store keeps. Every wait polls
 * StandIn.waitFor, settling pending work between checks.
 */
package com.netease.gacha.module.dynamic;

import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.common.view.publishprogressbar.PublishProgressBar;
import com.netease.gacha.module.dynamic.model.DynamicModel;
import com.netease.gacha.module.dynamic.viewholder.DynamicBaseViewHolder;
import com.netease.gacha.module.login.AccountStandIn;
import com.netease.gacha.module.mainpage.StandIn;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;
import com.netease.gacha.module.postdetail.PostsStandIn;
import com.netease.gacha.module.publish.activity.DraftsActivity;
import com.netease.gacha.module.publish.activity.SelectCirclePublishActivity;
import com.netease.gacha.module.publish.activity.TopicIllustrationCosplayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

/**
 * A post being published shows in the home feed with an upload progress bar; once the server has
 * it, the bar goes and the row carries the server's id. One the server turns down is kept as a
 * draft, and the feed's hint leads to the drafts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class PublishingProgressTest {

    /**
     * Uid of the logged-in account, set in setUp; each test joins a circle for it so its post can
     * be sent there.
     */
    private String me;

    @Before
    public void setUp() {
        StandIn.start();
        AppSettings.setNewGuideStep(1);
        // login returns the account's uid, and switchAccount points the session at it, so the feed
        // and the drafts the tests read belong to this user.
        me = StandIn.login("Uploader");
        SessionCache.switchAccount(me);
    }

    /**
     * Depth-first search of a row's view tree for the upload bar: the view itself if it is one,
     * else the first match among its descendants in child order, else null. A leaf that is not a
     * bar gives null at once.
     */
    private static PublishProgressBar progressIn(View view) {
        if (view instanceof PublishProgressBar) {
            return (PublishProgressBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PublishProgressBar found = progressIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The feed row of the post with the given text, or null. */
    private static View rowOf(RecyclerView feed, String text) {
        // Only attached children are scanned, so a row not yet laid out or scrolled off gives null
        // and the callers' waits keep polling.
        for (int i = 0; i < feed.getChildCount(); i++) {
            View child = feed.getChildAt(i);
            if (PostsStandIn.showsText(child, text)) {
                return child;
            }
        }
        return null;
    }

    /** The post a feed row shows (its holder's model). */
    private static DynamicModel modelOf(RecyclerView feed, View row) throws Exception {
        // Reads the holder's private mDynamicModel by reflection; getChildViewHolder throws if the
        // row is not a direct child of this feed, so callers pass rows just found in it.
        Field model = DynamicBaseViewHolder.class.getDeclaredField("mDynamicModel");
        model.setAccessible(true);
        return (DynamicModel) model.get(feed.getChildViewHolder(row));
    }

    /**
     * Opens the picture editor on the circle, picks a picture, types the text and goes on to the
     * circle chooser, whose title-bar button sends the post.
     */
    private static SelectCirclePublishActivity pictureReadyToSend(final String circle, String text) throws Exception {
        // The editor is started through startWithCircle, so it carries the circle the chooser
        // later posts to.
        TopicIllustrationCosplayActivity editor = PostsStandIn.launch(TopicIllustrationCosplayActivity.class,
                from -> TopicIllustrationCosplayActivity.startWithCircle(from, circle, 2));
        // A 60 by 40 PNG is written to the cache dir, so the picked photo points at a real file
        // and its size is that file's length.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sketch.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF00FF00);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The PhotoInfo is built by hand and given straight to onImagesPicked, so no picker screen
        // is opened.
        PhotoInfo picture = new PhotoInfo();
        picture.setFilePath(file.getAbsolutePath());
        picture.setAbsolutePath(file.getAbsolutePath());
        picture.setSize(file.length());
        List<PhotoInfo> picked = new ArrayList<>();
        picked.add(picture);
        editor.onImagesPicked(null, picked, false);
        ((EditText) editor.findViewById(R.id.edit_tic_content)).setText(text);
        // Next leaves the editor; PostsStandIn.next returns the activity it started, which is the
        // chooser.
        editor.findViewById(R.id.btn_publish_next).performClick();
        return PostsStandIn.next(editor, SelectCirclePublishActivity.class);
    }

    @Test
    public void theFeedShowsThePostUploadingThenPublished() throws Exception {
        final String circle = PostsStandIn.firstCircle();
        Store.get().joinCircle(me, circle);
        MainPageActivity main = StandIn.launch(MainPageActivity.class, null);
        final RecyclerView feed = (RecyclerView) main.findViewById(R.id.rv_my_dynamic);
        // The spinner's end is played by hand before waiting, and the wait holds until the adapter
        // exists and has at least one item.
        AccountStandIn.settle();
        AccountStandIn.endRefreshAnimation((SwipeRefreshLayout) main.findViewById(R.id.srl_my_dynamic));
        StandIn.waitFor(() -> AccountStandIn.settle() && feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);

        SelectCirclePublishActivity chooser = pictureReadyToSend(circle, "Fresh sketch");
        // The chooser's title-bar button sends the post; from here the test only watches the feed.
        chooser.findViewById(R.id.nav_right_container).performClick();

        // the row shows up at the head of the feed with its progress bar
        StandIn.waitFor(() -> AccountStandIn.settle() && rowOf(feed, "Fresh sketch") != null
                && progressIn(rowOf(feed, "Fresh sketch")) != null);
        // The id the row holds while uploading is kept, so it can be told apart from the server's
        // id once the upload ends.
        String localId = modelOf(feed, rowOf(feed, "Fresh sketch")).getId();

        // the server stores it; the bar goes and the row takes the server's id
        StandIn.waitFor(() -> AccountStandIn.settle() && progressIn(rowOf(feed, "Fresh sketch")) == null);
        // Scans every live post for the text; if several match, the last wins, and null means the
        // server never stored it.
        JSONObject stored = null;
        for (JSONObject p : Store.get().livePosts()) {
            if (p.getString("richText") != null && p.getString("richText").contains("Fresh sketch")) {
                stored = p;
            }
        }
        assertNotNull("the post is on the server", stored);
        DynamicModel row = modelOf(feed, rowOf(feed, "Fresh sketch"));
        assertEquals(stored.getString("id"), row.getId());
        // Status 1 is what the row must hold once published, and the id must differ from the local
        // one, so the row's model was updated with the server's id.
        assertEquals(1, row.getPublishStatus());
        assertNotEquals(localId, row.getId());
    }

    @Test
    public void aRowScrolledToAnotherPostWhileUploadingLeavesThatPostAlone() throws Exception {
        final String circle = PostsStandIn.firstCircle();
        Store.get().joinCircle(me, circle);
        String painter = PostsStandIn.user("Painter");
        // Fifteen older picture posts in the same circle make the feed long enough that its rows
        // are recycled while scrolling; the wait below needs more than five items.
        for (int i = 0; i < 15; i++) {
            Store.get().addPost(painter, circle, 2, "Older sketch " + i, "Older sketch " + i, Arrays.asList("picture" + i), null);
        }
        MainPageActivity main = StandIn.launch(MainPageActivity.class, null);
        final RecyclerView feed = (RecyclerView) main.findViewById(R.id.rv_my_dynamic);
        AccountStandIn.settle();
        AccountStandIn.endRefreshAnimation((SwipeRefreshLayout) main.findViewById(R.id.srl_my_dynamic));
        StandIn.waitFor(() -> AccountStandIn.settle() && feed.getAdapter() != null && feed.getAdapter().getItemCount() > 5);

        SelectCirclePublishActivity chooser = pictureReadyToSend(circle, "Fresh sketch");
        chooser.findViewById(R.id.nav_right_container).performClick();
        StandIn.waitFor(() -> AccountStandIn.settle() && rowOf(feed, "Fresh sketch") != null
                && progressIn(rowOf(feed, "Fresh sketch")) != null);
        // The model is kept to check the upload later, and the holder to follow its view after the
        // list reuses it for another post.
        final DynamicModel uploading = modelOf(feed, rowOf(feed, "Fresh sketch"));
        final RecyclerView.ViewHolder holder = feed.getChildViewHolder(rowOf(feed, "Fresh sketch"));

        // the user scrolls on until the row that showed the upload is reused for an older post
        for (int i = 0; i < 60 && (modelOf(feed, holder.itemView) == uploading || holder.itemView.getParent() != feed); i++) {
            feed.scrollBy(0, 200);
            AccountStandIn.settle();
        }
        final DynamicModel older = modelOf(feed, holder.itemView);
        assertNotSame(uploading, older);
        // Id and status are copied now, so any write that lands on this model during the upload
        // shows as a change.
        final String olderId = older.getId();
        final int olderStatus = older.getPublishStatus();

        // the upload ends: the uploaded post is marked published, the older post keeps its id and state
        StandIn.waitFor(() -> AccountStandIn.settle() && (uploading.getPublishStatus() == 1 || older.getPublishStatus() != olderStatus));
        assertEquals(olderId, older.getId());
        assertEquals(olderStatus, older.getPublishStatus());
        assertEquals(1, uploading.getPublishStatus());
    }

    @Test
    public void aFailedPublishLeavesADraftWhoseHintOpensTheDrafts() throws Exception {
        final String circle = PostsStandIn.firstCircle();
        Store.get().joinCircle(me, circle);
        MainPageActivity main = StandIn.launch(MainPageActivity.class, null);
        AccountStandIn.settle();
        // The draft hint is found from the refresh layout's parent, and it must start hidden so
        // its showing later is caused by the failure.
        View feedRoot = (View) main.findViewById(R.id.srl_my_dynamic).getParent();
        final View hint = feedRoot.findViewById(R.id.ll_has_draft);
        assertEquals(View.GONE, hint.getVisibility());

        SelectCirclePublishActivity chooser = pictureReadyToSend(circle, "Lost sketch");
        // the circle is closed on the server before the post reaches it
        Store.get().circles.remove(circle);
        chooser.findViewById(R.id.nav_right_container).performClick();
        StandIn.waitFor(() -> AccountStandIn.settle() && hint.getVisibility() == View.VISIBLE);

        // Tapping the hint starts DraftsActivity from the main page; the drafts list is laid out
        // on each poll until a row shows the lost post's text.
        hint.performClick();
        DraftsActivity drafts = PostsStandIn.next(main, DraftsActivity.class);
        final RecyclerView list = (RecyclerView) drafts.findViewById(R.id.rv_drafts);
        StandIn.waitFor(() -> {
            PostsStandIn.layout(list);
            return PostsStandIn.showsText(list, "Lost sketch");
        });
    }
}
