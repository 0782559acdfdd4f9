/*
 * Drives the illustration flow end to end. setUp logs in, and picture() writes real PNG files to
 * the app cache and wraps them as PhotoInfo. The test hands these to the editor as if a picker had
 * returned them, presses next, and publishes from SelectCirclePublishActivity. illustration()
 * polls the store's live posts for type 2, and the assertions tie both the post and each of its
 * image ids back to the logged-in artist.
 */
package com.netease.gacha.module.publish;

import android.graphics.Bitmap;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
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
import java.util.ArrayList;
import java.util.List;

import static com.netease.gacha.module.postdetail.PostsStandIn.*;
import static org.junit.Assert.assertEquals;

/**
 * Publishing an illustration from the publish menu: the pictures handed back by the picker are
 * uploaded, and the post sent in the chosen circle carries their ids.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class IllustrationPublishTest {

    /**
     * The uid returned by login in setUp; every post and upload checked below must carry it.
     */
    private String artist;

    @Before
    public void setUp() {
        start();
        artist = login("Artist");
    }

    /**
     * Builds a 60x40 bitmap filled with one ARGB colour and saves it as a PNG, so the upload path
     * gets a readable image file with a real size. Both path fields point at the same absolute
     * file.
     */
    private static PhotoInfo picture(String name, int colour) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        PhotoInfo info = new PhotoInfo();
        info.setFilePath(file.getAbsolutePath());
        info.setAbsolutePath(file.getAbsolutePath());
        // The size is read only after the stream is closed, so it counts every compressed byte
        // written.
        info.setSize(file.length());
        return info;
    }

    @Test
    public void uploadsThePicturesAndPublishes() throws Exception {
        // Membership is written straight into the store before the editor opens.
        final String circle = firstCircle();
        store().joinCircle(artist, circle);
        TopicIllustrationCosplayActivity editor = launch(TopicIllustrationCosplayActivity.class,
                from -> TopicIllustrationCosplayActivity.startWithCircle(from, circle, 2));
        // the picker opened by the editor hands back two pictures
        List<PhotoInfo> picked = new ArrayList<>();
        picked.add(picture("one.png", 0xFFFF0000));
        picked.add(picture("two.png", 0xFF0000FF));
        // Calls the editor's picker callback directly, with null as the first argument and false
        // as the last, which skips the picker screen entirely.
        editor.onImagesPicked(null, picked, false);
        ((EditText) editor.findViewById(R.id.edit_tic_content)).setText("Two moods");
        editor.findViewById(R.id.btn_publish_next).performClick();

        SelectCirclePublishActivity chooser = next(editor, SelectCirclePublishActivity.class);
        chooser.findViewById(R.id.nav_right_container).performClick();
        // The post reaches the store some time after the click returns, so the store is polled
        // until a type 2 post exists.
        waitFor(() -> illustration() != null);
        JSONObject post = illustration();
        assertEquals(artist, post.getString("uid"));
        assertEquals(circle, post.getString("circleID"));
        assertEquals("Two moods", post.getString("richText"));
        // Two pictures in must produce exactly two image ids out, one per uploaded file.
        assertEquals(2, post.getJSONArray("imagesID").size());
        // Each image id must resolve to an upload record whose uid is the artist's, which ties the
        // stored images to this post's author.
        for (Object id : post.getJSONArray("imagesID")) {
            assertEquals(artist, store().uploads.get(String.valueOf(id)).getString("uid"));
        }
    }

    /**
     * Returns the first live post of type 2, or null while none exists. It does not filter by
     * author, so the check expects no other type 2 post in the store.
     */
    private static JSONObject illustration() {
        for (JSONObject p : store().livePosts()) {
            if (p.getIntValue("type") == 2) {
                return p;
            }
        }
        return null;
    }
}
