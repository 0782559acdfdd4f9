package com.netease.gacha.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.common.util.media.imagecrop.activity.ImageCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static com.netease.gacha.common.CommonStandIn.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cropping a picked image to the size the caller asked for: "use" writes the crop of that size
 * to the caller's file and answers confirm_use; "reselect" answers crop_reselect and writes
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCropActivityTest {

    private File source() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "source.jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    private ImageCropActivity open(File src, File target) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageCropActivity.start(host, src.getAbsolutePath(), 120, 80, target.getAbsolutePath(), "FROM_LOCAL", 3);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        ImageCropActivity activity = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void useWritesTheCropAtTheAskedSize() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped.jpg");
        ImageCropActivity activity = open(source(), target);
        activity.findViewById(R.id.btn_use).performClick();

        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("confirm_use", shadow.getResultIntent().getStringExtra("return-data"));
        assertTrue(target.exists());
        Bitmap cropped = BitmapFactory.decodeFile(target.getAbsolutePath());
        assertEquals(120, cropped.getWidth());
        assertEquals(80, cropped.getHeight());
        int pixel = cropped.getPixel(60, 40);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60);
    }

    @Test
    public void reselectWritesNothing() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "unused.jpg");
        ImageCropActivity activity = open(source(), target);
        activity.findViewById(R.id.btn_reselect).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("crop_reselect", shadowOf(activity).getResultIntent().getStringExtra("return-data"));
        assertTrue(!target.exists());
    }
}
