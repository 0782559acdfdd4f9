/*
 * Checks that deleting a photo in SelfImgFullScreenActivity reaches the editor. The test registers
 * itself on the default EventBus, opens the viewer on the second of two real PNG files, and
 * deletes that photo. It then drives the activity to destroy and checks the ImageEventModel it
 * received. tearDown unregisters the test because the default bus is process-wide.
 */
package com.netease.gacha.module.image;

import android.content.Intent;
import android.graphics.Bitmap;

import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.module.image.activity.SelfImgFullScreenActivity;
import com.netease.gacha.module.image.model.ImageEventModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The full-screen viewer of the photos picked in an editor: deleting the shown photo drops it,
 * and on leaving the viewer the editor gets the shortened list back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class SelfImgFullScreenActivityTest {

    /**
     * Filled only by onEvent; it stays null if no event was delivered.
     */
    private ImageEventModel received;

    /**
     * EventBus finds this handler by its public onEvent name and its parameter type, so renaming
     * the method or changing its signature stops delivery.
     */
    public void onEvent(ImageEventModel event) {
        received = event;
    }

    @After
    public void tearDown() {
        // Registration happens in the test body, so it is checked before unregistering. Leaving
        // the test registered would carry it into later tests on the shared bus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Writes a real 40x30 PNG into the cache directory so the viewer has a decodable file. Both
     * path fields get the same absolute path.
     */
    private static PhotoInfo photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        PhotoInfo info = new PhotoInfo();
        info.setFilePath(file.getAbsolutePath());
        info.setAbsolutePath(file.getAbsolutePath());
        return info;
    }

    @Test
    public void deletesAPickedPhotoAndHandsTheRestBack() throws Exception {
        List<PhotoInfo> picked = new ArrayList<>();
        picked.add(photo("a.png"));
        picked.add(photo("b.png"));
        // Registered before the launch so that an event posted at any point of the viewer's life
        // is caught.
        EventBus.getDefault().register(this);

        // the editors open the viewer on the tapped photo
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelfImgFullScreenActivity.class);
        intent.putExtra("images", (Serializable) picked);
        // Opens on b.png, so the delete below removes b and leaves a.
        intent.putExtra("index", 1);
        ActivityController<SelfImgFullScreenActivity> controller = Robolectric.buildActivity(SelfImgFullScreenActivity.class, intent).setup();
        SelfImgFullScreenActivity viewer = controller.get();

        // nav_right_container is the delete control for the shown photo.
        viewer.findViewById(R.id.nav_right_container).performClick();
        // The list is handed back when the viewer is left, so the lifecycle must reach destroy
        // before the assertions run.
        controller.pause().stop().destroy();

        assertNotNull(received);
        assertEquals(1, received.getmImagesList().size());
        // The survivor is identified by its file path: a.png, the photo at index 0.
        assertEquals(picked.get(0).getFilePath(), received.getmImagesList().get(0).getFilePath());
    }
}
