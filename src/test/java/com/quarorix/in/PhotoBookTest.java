/*
 * Drives the photo-book flow: pages are picked, reordered and cropped on the book list, then the
 * cover is picked and cropped, and the book is ordered. Page state is read back through
 * PhBookListActivity.getPages, and the cover through the app controller's PhBookManager. This lets
 * the test check model data as well as views. Crop screens are started for a result and are
 * answered by calling receiveResult on the activity that started them.
 */
package com.quarorix.in;

import static com.quarorix.in.PrintTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.quarorix.in.activity.OrderPayActivity;
import com.quarorix.in.activity.PhBookListActivity;
import com.quarorix.in.activity.PhbookCoverActivity;
import com.quarorix.in.activity.PhbookCropActivity;
import com.quarorix.in.activity.QuarorixInApp;
import com.quarorix.in.entity.QuarorixGalleryItem;
import com.quarorix.in.picker.PickerActivity;
import com.quarorix.in.view.adapter.PhotoBookAdapter;
import com.quarorix.in.view.adapter.PhotoBookTouchCallback;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

/**
 * The photo book: 24 pages picked, two pages swapped by dragging, one page cropped in its frame,
 * then the cover picked (at least 2000x2000), tapped and cropped, and the book ordered, cover and
 * pages uploaded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoBookTest {

    @BeforeClass
    public static void start() {
        startServer();
    }

    @AfterClass
    public static void stop() {
        stopServer();
    }

    @Before
    public void fresh() throws Exception {
        freshUser("print-book");
        clearAlbum();
        // The 24 page photos are 1400x1000 and fill album positions 0 to 23. The 2000x2000 photo
        // is added after them, so it sits at position 24.
        albumPhotos(24, 1400, 1000);
        albumPhotos(1, 2000, 2000);
    }

    @Test
    public void pagesReorderedAndCroppedThenCoverAndOrder() throws Exception {
        Activity picker = startProduct("Photo book");
        assertTrue(picker instanceof PickerActivity);
        // the cover-sized photo is no page: pick the 24 pages
        for (int i = 0; i < 24; i++) {
            tapPhoto(picker, i);
        }
        click(picker, R.id.picker_next);
        Intent listIntent = nextStarted(picker);
        assertEquals(PhBookListActivity.class.getName(), listIntent.getComponent().getClassName());
        final PhBookListActivity book = (PhBookListActivity) open(listIntent);
        RecyclerView pages = (RecyclerView) book.findViewById(R.id.phbook_pages);
        PhotoBookAdapter adapter = (PhotoBookAdapter) pages.getAdapter();
        // The adapter holds the 24 pages plus 4 other rows, and the first page sits at adapter
        // position 3. That is why the drag and the crop below use positions 3 and 4.
        assertEquals(24 + 4, adapter.getItemCount());

        // drag the first page onto the second
        String first = book.getPages().get(0).getFilePath();
        String second = book.getPages().get(1).getFilePath();
        // startDrag must accept the row before onMove is called. onMove on the same adapter then
        // swaps adapter positions 3 and 4, which are pages 0 and 1.
        assertTrue(book.startDrag(row(pages, 3)));
        new PhotoBookTouchCallback(adapter).onMove(pages, pages.findViewHolderForAdapterPosition(3),
                pages.findViewHolderForAdapterPosition(4));
        assertEquals(second, book.getPages().get(0).getFilePath());
        assertEquals(first, book.getPages().get(1).getFilePath());

        // crop the first page
        row(pages, 3).performClick();
        ShadowActivity.IntentForResult cropStart = shadowOf(book).getNextStartedActivityForResult();
        assertEquals(PhbookCropActivity.class.getName(), cropStart.intent.getComponent().getClassName());
        assertEquals(101, cropStart.requestCode);
        final Activity crop = openEditorReady(cropStart.intent);
        Intent cropResult = completeCrop(crop);
        shadowOf(book).receiveResult(cropStart.intent, Activity.RESULT_OK, cropResult);
        // The crop result lands on the same page item: its path is still the swapped-in photo, and
        // it now has a crop matrix and a crop file.
        QuarorixGalleryItem cropped = book.getPages().get(0);
        assertEquals(second, cropped.getFilePath());
        assertNotNull(cropped.getLastCropMatrix());
        assertTrue(new File(cropped.getCropFilePath()).exists());

        // on to the cover
        click(book, R.id.order_submit);
        ShadowActivity.IntentForResult coverPick = shadowOf(book).getNextStartedActivityForResult();
        assertEquals(PickerActivity.class.getName(), coverPick.intent.getComponent().getClassName());
        Activity coverPicker = open(coverPick.intent);
        // Position 0 is a 1400x1000 page photo, below the cover's 2000x2000 minimum. It is refused
        // with a toast, so position 24 is picked instead.
        tapPhoto(coverPicker, 0);
        assertEquals("图片尺寸太小，请选择其他图片", lastToast());
        tapPhoto(coverPicker, 24);
        click(coverPicker, R.id.picker_next);
        Intent coverIntent = nextStarted(coverPicker);
        assertEquals(PhbookCoverActivity.class.getName(), coverIntent.getComponent().getClassName());
        Activity cover = open(coverIntent);
        RecyclerView spreads = (RecyclerView) cover.findViewById(R.id.phbook_spreads);
        // The 24 pages show as 12 spreads, plus 2 further rows; row 0 is the cover.
        assertEquals(12 + 2, spreads.getAdapter().getItemCount());

        // tap the cover to crop it
        row(spreads, 0).performClick();
        ShadowActivity.IntentForResult coverCropStart = shadowOf(cover).getNextStartedActivityForResult();
        assertEquals(PhbookCropActivity.class.getName(), coverCropStart.intent.getComponent().getClassName());
        // The cover crop comes back with request code 102, kept apart from the page crop's 101.
        assertEquals(102, coverCropStart.requestCode);
        final Activity coverCrop = openEditorReady(coverCropStart.intent);
        Intent coverCropResult = completeCrop(coverCrop);
        shadowOf(cover).receiveResult(coverCropStart.intent, Activity.RESULT_OK, coverCropResult);
        QuarorixGalleryItem croppedCover = QuarorixInApp.getInstance().getController().getPhBookManager().getCover();
        // albumPhotos puts the size in each file name, so this suffix shows the 2000x2000 photo
        // became the cover.
        assertTrue(croppedCover.getFilePath().endsWith("_2000x2000.png"));
        assertTrue(new File(croppedCover.getCropFilePath()).exists());
        // The cover row's image view has a drawable only once the crop result has been applied to
        // it.
        assertNotNull(((ImageView) row(spreads, 0).findViewById(R.id.iv_user_bmp)).getDrawable());

        click(cover, R.id.order_submit);
        assertEquals(OrderPayActivity.class.getName(), awaitStarted(cover).getComponent().getClassName());
        org.json.JSONObject line = serverCall("show.api?", "order").getJSONObject("response").getJSONObject("order")
                .getJSONArray("products").getJSONObject(0);
        // 25 images in the order line: the 24 pages and the cover.
        assertEquals(25, line.getJSONArray("images").length());
    }
}
