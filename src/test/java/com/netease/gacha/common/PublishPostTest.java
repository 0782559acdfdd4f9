/*
 * Runs publishing, liking and deleting through PostActions against the data kept by store(). setUp
 * starts the app, logs in "Painter" and picks the first circle. The publish tests build a
 * CirclePostModel and wait on its callback until either success or failure. They then look the
 * post up in store().posts by its text, because the server gives it its own id. The like and
 * delete tests seed a post with addPost and check what the server recorded.
 */
package com.netease.gacha.common;


import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.model.TagModel;
import com.netease.gacha.module.global.dialog.moredialog.ShareCallback;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.network.ResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.netease.gacha.common.CommonStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Publishing an illustration the way the publish screen hands it over (PostActions.publishPost):
 * the picture is uploaded, then the post is published in its circle with the picture's id, its
 * text and its tags; liking a post (PostActions.favouritePost) counts on the server; and the
 * owner's delete, once confirmed, deletes it there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class PublishPostTest {

    /**
     * The uid returned by login; posts published in these tests must carry it as author.
     */
    private String uid;
    private String circle;

    @Before
    public void setUp() {
        start();
        uid = login("Painter");
        // Takes whichever circle comes first, so the store must hold at least one circle.
        circle = store().circles.keySet().iterator().next();
    }

    private PhotoInfo picture() throws Exception {
        File file = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "drawing.jpg"), 64, 48, 0x0000FF);
        PhotoInfo photo = new PhotoInfo();
        photo.setImageId(7);
        photo.setAbsolutePath(file.getAbsolutePath());
        photo.setFilePath("file://" + file.getAbsolutePath());
        photo.setSize(file.length());
        return photo;
    }

    @Test
    public void anIllustrationIsUploadedAndPublished() throws Exception {
        CirclePostModel post = new CirclePostModel();
        // The "local-1" id stays on the client; the stored post is found by its text instead.
        post.setId("local-1");
        post.setType(2);
        post.setCircleID(circle);
        post.setRichText("My new drawing");
        post.setImagesList(new ArrayList<>(Arrays.asList(picture())));
        post.setTags(new ArrayList<>(Arrays.asList(new TagModel("Ink"))));

        final List<Object> done = new ArrayList<>();
        final List<String> failed = new ArrayList<>();
        PostActions.publishPost(post, false, new ResultCallback() {
            @Override
            public void onError(int statusCode, String msg) {
                failed.add(statusCode + " " + msg);
            }

            @Override
            public void onSuccess(Object data) {
                done.add(data);
            }
        });
        // Waiting on either list means a failure ends the wait at once, and the next line shows
        // its status and message.
        waitFor(() -> !done.isEmpty() || !failed.isEmpty());
        assertTrue(failed.toString(), failed.isEmpty());

        JSONObject stored = null;
        for (JSONObject p : store().posts.values()) {
            if ("My new drawing".equals(p.getString("richText"))) {
                stored = p;
            }
        }
        assertTrue("the post is on the server", stored != null);
        assertEquals(uid, stored.getString("uid"));
        assertEquals(circle, stored.getString("circleID"));
        assertEquals(2, stored.getIntValue("type"));
        // One picture uploaded gives exactly one entry in imagesID.
        assertEquals(1, stored.getJSONArray("imagesID").size());
        assertEquals("Ink", stored.getJSONArray("tagNames").getString(0));
    }

    @Test
    public void aPublishWhosePictureIsGoneReportsTheFailure() throws Exception {
        PhotoInfo gone = picture();
        // Deleting the file before publishing makes the upload fail, so the publish must stop with
        // an error and store nothing.
        new File(gone.getAbsolutePath()).delete();
        CirclePostModel post = new CirclePostModel();
        post.setId("local-2");
        post.setType(2);
        post.setCircleID(circle);
        post.setRichText("Lost drawing");
        post.setImagesList(new ArrayList<>(Arrays.asList(gone)));

        final List<String> failed = new ArrayList<>();
        PostActions.publishPost(post, false, new ResultCallback() {
            @Override
            public void onError(int statusCode, String msg) {
                failed.add(statusCode + " " + msg);
            }

            @Override
            public void onSuccess(Object data) {
            }
        });
        // Waits for the error only, then scans every stored post for the lost text.
        waitFor(() -> !failed.isEmpty());
        for (JSONObject p : store().posts.values()) {
            assertTrue("nothing is posted", !"Lost drawing".equals(p.getString("richText")));
        }
    }

    @Test
    public void aLikeCountsOnTheServer() {
        // The post belongs to another user, so the like recorded must be the logged-in user's.
        JSONObject post = store().addPost(store().createUser("Author").getString("uid"), circle, 0, "", "<p>Nice</p>", null, null);
        final List<Object> done = new ArrayList<>();
        PostActions.favouritePost(post.getString("id"), true, "1", new ResultCallback() {
            @Override
            public void onError(int statusCode, String msg) {
                done.add("error " + msg);
            }

            @Override
            public void onSuccess(Object data) {
                done.add(data);
            }
        });
        waitFor(() -> !done.isEmpty());
        // Errors are put in as Strings, so a String in the first slot means the like failed.
        assertTrue(done.toString(), !(done.get(0) instanceof String));
        // postLikes maps a post id to the uids that liked it.
        assertTrue(store().postLikes.get(post.getString("id")).contains(uid));
    }

    @Test
    public void theOwnerDeletesAPostAfterConfirming() {
        // Owned by the logged-in user, which is the case in which the delete is offered.
        JSONObject post = store().addPost(uid, circle, 2, "", "<p>Old drawing</p>", null, null);
        CirclePostModel model = new CirclePostModel();
        model.setId(post.getString("id"));
        model.setType(2);
        final List<String> deleted = new ArrayList<>();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The dialog takes its look from the host, so the app theme is set before the confirm
        // dialog is built.
        activity.setTheme(R.style.GachaTheme);
        PostActions.confirmDeletePost(activity, model, new ShareCallback() {
            @Override
            public void onAction() {
                deleted.add("done");
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Nothing is deleted before the user confirms.
        assertTrue(!post.getBooleanValue("deleted"));
        // Only the positive button sends the delete; the post object checked afterwards is the one
        // store() holds, so its deleted flag shows the server's state.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !deleted.isEmpty());
        assertTrue(post.getBooleanValue("deleted"));
    }
}
