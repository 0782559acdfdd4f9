/*
 * Drives ImageCropActivity as a caller would. A bare host Activity calls ImageCropActivity.start
 * with a 400x300 source JPEG, an asked size of 120x80 and a target path, and the intent it starts
 * is used to build the crop screen. The tests then press use or reselect, or read the crop view
 * directly. They check the result code, the return-data extra, the target file and the rows
 * inserted into PickImageActivityTest.FakeMediaStore, which setUp clears and registers under the
 * media authority before each test.
 */
package com.netease.gacha.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.common.util.media.imagecrop.activity.ImageCropActivity;
import com.netease.gacha.common.util.media.imagecrop.view.ImageCropView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static com.netease.gacha.common.CommonStandIn.jpeg;
import static com.netease.gacha.common.CommonStandIn.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cropping a picked image to the size the caller asked for: "use" writes the crop of that size
 * to the caller's file, adds it to the gallery and answers confirm_use; "reselect" answers crop_reselect and writes
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class ImageCropActivityTest {

    private File source() {
        // Rewritten on each call. At 400x300 it is larger than the 120x80 crop asked for in open()
        // in both directions.
        return jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "source.jpg"), 400, 300, 0xFF0000);
    }

    @Before
    public void setUp() {
        // FakeMediaStore keeps its rows in static lists, so they are cleared here. Otherwise
        // inserts from an earlier test would be counted.
        PickImageActivityTest.FakeMediaStore.rows.clear();
        PickImageActivityTest.FakeMediaStore.inserted.clear();
        // Registered under the media authority, so gallery inserts made by the activity land in
        // FakeMediaStore.
        Robolectric.setupContentProvider(PickImageActivityTest.FakeMediaStore.class, "media");
    }

    private ImageCropActivity open(File src, File target) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The asked size and the target path travel in the intent. The started intent is read back
        // from the host's shadow and built by hand.
        ImageCropActivity.start(host, src.getAbsolutePath(), 120, 80, target.getAbsolutePath(), "FROM_LOCAL", 3);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        ImageCropActivity activity = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get();
        // settle() lets the screen's posted loading work run before the test acts.
        settle();
        return activity;
    }

    @Test
    public void useWritesTheCropToTheCallersFile() {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped.jpg");
        ImageCropActivity activity = open(source(), target);
        // performClick runs the button's handler directly, without a touch.
        activity.findViewById(R.id.btn_use).performClick();

        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("confirm_use", shadow.getResultIntent().getStringExtra("return-data"));
        // Only existence and a non-zero length are checked here. The crop's pixel size is checked
        // in theCropHasTheAskedSize.
        assertTrue(target.exists() && target.length() > 0);
        // The crop is added to the gallery.
        assertEquals(1, PickImageActivityTest.FakeMediaStore.inserted.size());
        // The inserted values carry the file path in MediaStore's _data column.
        assertEquals(target.getAbsolutePath(), PickImageActivityTest.FakeMediaStore.inserted.get(0).getAsString("_data"));
    }

    @Test
    public void theCropHasTheAskedSize() {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sized.jpg");
        ImageCropActivity activity = open(source(), target);
        ImageCropView view = (ImageCropView) activity.findViewById(R.id.cropable_image_view);
        // The crop is read from the view without pressing use, so its size is checked apart from
        // any file writing.
        Bitmap cropped = view.getCroppedBitmap();
        assertNotNull(cropped);
        assertEquals(120, cropped.getWidth());
        assertEquals(80, cropped.getHeight());
    }

    @Test
    public void reselectWritesNothing() {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "unused.jpg");
        ImageCropActivity activity = open(source(), target);
        activity.findViewById(R.id.btn_reselect).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("crop_reselect", shadowOf(activity).getResultIntent().getStringExtra("return-data"));
        // Each test uses its own target name, so the file's absence shows that reselect wrote
        // nothing.
        assertTrue(!target.exists());
    }
}
