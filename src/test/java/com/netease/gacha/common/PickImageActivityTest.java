/*
 * Drives the image picker under Robolectric. A content provider registered for the media authority
 * serves three image rows, and the picker is launched through ImagePicker from a bare host
 * activity. The PickImageActivity it starts is then built by hand from the recorded intent. Grid
 * taps mark pictures, and the listener given to the picker records each delivered list in picked
 * and each cancel in cancelled. The tests assert on these only after the activity is torn down.
 * The preview tests follow the intent the picker records for ImagePreviewActivity in the same way.
 */
package com.netease.gacha.common;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.GridView;

import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.common.util.media.imagepicker.ImageFrom;
import com.netease.gacha.common.util.media.imagepicker.ImagePicker;
import com.netease.gacha.common.util.media.imagepicker.activity.ImagePreviewActivity;
import com.netease.gacha.common.util.media.imagepicker.activity.PickImageActivity;
import com.netease.gacha.common.util.media.imagescan.AlbumInfo;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.netease.gacha.common.CommonStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking pictures from the device's albums (ImagePicker, as the publish and profile screens open
 * it): the albums come from the MediaStore with an "all photos" album first, a tap marks a
 * picture (cell 0 is the camera), and "finish" hands the marked pictures to the caller in the
 * order they were marked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class PickImageActivityTest {

    /** The device's images as the MediaStore lists them: two albums, three pictures. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Rows returned by every non-thumbnail query, in the column order _ID, DATA,
         * BUCKET_DISPLAY_NAME, SIZE. They are static because Robolectric creates the provider
         * instance itself, so setUp fills them before the provider is registered.
         */
        static final List<Object[]> rows = new ArrayList<>();
        /** What was added to the gallery. */
        static final List<ContentValues> inserted = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Thumbnail lookups get a cursor with the thumbnail columns and no rows, so no picture
            // has a thumbnail entry.
            if (uri.toString().contains("thumbnails")) {
                return new MatrixCursor(new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA});
            }
            // Each array in rows becomes one cursor row. Every array must have exactly four values
            // in the column order above, because MatrixCursor.addRow rejects an array whose length
            // differs from the column count.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.SIZE});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Each insert is recorded and answered with the given uri plus the running count, so
            // the first insert returns the uri with /1 appended and the second with /2.
            inserted.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(inserted.size()));
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Holds one entry per onImagesPicked call, each being the list the picker delivered. A
     * finished pick is expected to add exactly one entry.
     */
    private final List<List<PhotoInfo>> picked = new ArrayList<>();
    /**
     * Counts onPickCancelled calls.
     */
    private int cancelled;

    /**
     * Writes a three-byte file into the app's cache directory and returns its absolute path, so
     * the DATA column of each row names a file that exists.
     */
    private String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3});
        out.close();
        return file.getAbsolutePath();
    }

    @Before
    public void setUp() throws Exception {
        // The static lists outlive a single test, so they are emptied before the rows are added
        // again.
        FakeMediaStore.rows.clear();
        FakeMediaStore.inserted.clear();
        // Two albums: Camera holds a.jpg and b.jpg (ids 11 and 12), and Screenshots holds c.jpg
        // (id 13). Each row gives a size of 3, matching the bytes written.
        FakeMediaStore.rows.add(new Object[]{11, picture("a.jpg"), "Camera", 3});
        FakeMediaStore.rows.add(new Object[]{12, picture("b.jpg"), "Camera", 3});
        FakeMediaStore.rows.add(new Object[]{13, picture("c.jpg"), "Screenshots", 3});
        // Registers the provider under the media authority, so the picker's MediaStore image
        // queries reach it.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    private ActivityController<PickImageActivity> open() {
        // A bare activity taken through its full lifecycle serves as the caller the picker starts
        // from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePicker.getInstance().pickFromActivityWithOptions(host, ImageFrom.FROM_LOCAL, null, null, true, 9,
                false, false, 0, 0, "Pick", new ImagePicker.ImagePickListener() {
                    @Override
                    public void onImagesPicked(AlbumInfo albumInfo, List<PhotoInfo> pictures, boolean isOriginal) {
                        picked.add(pictures);
                    }

                    @Override
                    public void onPickCancelled() {
                        cancelled++;
                    }
                }, false);
        // Robolectric records the started activity instead of launching it, so the intent is taken
        // from the host's shadow here.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        // The picker screen is built from that intent and taken through create, start and resume.
        return Robolectric.buildActivity(PickImageActivity.class, intent).setup();
    }

    @Test
    public void markedPicturesGoBackInTheOrderMarked() {
        ActivityController<PickImageActivity> controller = open();
        PickImageActivity activity = controller.get();
        final GridView grid = (GridView) activity.findViewById(R.id.pick_image_grid_view);
        // The "all photos" album: the camera cell and the three pictures.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        // getList holds only the pictures, so one is added for the camera cell to match the
        // adapter's four cells.
        assertEquals(4, activity.getCurrentAlbum().getList().size() + 1);

        // With the camera in cell 0, position 3 is c.jpg and position 1 is a.jpg. Marking c before
        // a separates the marking order from the grid order.
        grid.performItemClick(null, 3, 3);
        grid.performItemClick(null, 1, 1);
        activity.findViewById(R.id.complete_button).performClick();
        assertTrue(activity.isFinishing());
        // The activity is torn down before the asserts, so whatever the picker reports on destroy
        // is counted as well. Exactly one delivery must remain.
        controller.pause().stop().destroy();

        assertEquals(1, picked.size());
        List<PhotoInfo> pictures = picked.get(0);
        assertEquals(2, pictures.size());
        // The delivered order is c.jpg then a.jpg, the order the pictures were marked.
        assertTrue(pictures.get(0).getAbsolutePath().endsWith("c.jpg"));
        assertTrue(pictures.get(1).getAbsolutePath().endsWith("a.jpg"));
    }

    @Test
    public void leavingWithoutFinishingCancels() {
        ActivityController<PickImageActivity> controller = open();
        final GridView grid = (GridView) controller.get().findViewById(R.id.pick_image_grid_view);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        grid.performItemClick(null, 1, 1);
        // Leaving with one picture marked but without pressing finish must count as exactly one
        // cancel and deliver nothing.
        controller.pause().stop().destroy();
        assertEquals(1, cancelled);
        assertTrue(picked.isEmpty());
    }

    @Test
    public void uncheckingInThePreviewDropsThatPick() {
        ActivityController<PickImageActivity> controller = open();
        PickImageActivity activity = controller.get();
        final GridView grid = (GridView) activity.findViewById(R.id.pick_image_grid_view);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        // Marks a.jpg and then b.jpg, so the preview starts on a.jpg.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 2, 2);

        activity.findViewById(R.id.preview_button).performClick();
        // The preview button's intent is recorded, not launched, so the preview activity is built
        // from it by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(ImagePreviewActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ImagePreviewActivity> preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup();
        // The first previewed picture (a.jpg) is unchecked, then the preview is closed.
        CheckBox mark = (CheckBox) preview.get().findViewById(R.id.nav_right_container).findViewById(R.id.pick_mark);
        // Clicking the mark in the right part of the preview's navigation bar unchecks the picture
        // being shown.
        mark.performClick();
        preview.get().findViewById(R.id.btn_finish).performClick();
        // The preview finishes itself on btn_finish. The complete button on the picker must then
        // deliver only b.jpg.
        assertTrue(preview.get().isFinishing());
        preview.pause().stop().destroy();

        activity.findViewById(R.id.complete_button).performClick();
        controller.pause().stop().destroy();
        assertEquals(1, picked.size());
        assertEquals(1, picked.get(0).size());
        assertTrue(picked.get(0).get(0).getAbsolutePath().endsWith("b.jpg"));
    }

    @Test
    public void aPreviewOfNoPicturesClosesItself() {
        // Built directly rather than through the picker: type 1 with an empty ImagePathKey list
        // gives the preview nothing to show, and it is expected to be finishing by the end of
        // setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class);
        intent.putExtra("TypeKey", 1);
        intent.putStringArrayListExtra("ImagePathKey", new ArrayList<String>());
        ActivityController<ImagePreviewActivity> preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup();
        assertTrue(preview.get().isFinishing());
        preview.pause().stop().destroy();
    }
}
