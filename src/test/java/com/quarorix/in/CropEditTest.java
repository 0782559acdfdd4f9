/*
 * Exercises the T-shirt editor reached from the picker. One test replaces the photo twice and
 * cancels; one delivers a replacement before the editor has been drawn; the last drags the photo,
 * saves, chooses sizes and submits. Every path starts with startProduct, and choosing a photo and
 * pressing next starts the editor for a result. The tests pass results between activities
 * themselves through the shadows. The helpers expect the editor's middle layout to hold a
 * SingleEditView as its first child once it is ready.
 */
package com.quarorix.in;

import static com.quarorix.in.PrintTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quarorix.in.activity.OrderPayActivity;
import com.quarorix.in.activity.QuarorixInApp;
import com.quarorix.in.activity.TshirtEditActivity;
import com.quarorix.in.activity.TshirtSizeSelectActivity;
import com.quarorix.in.entity.QuarorixGalleryItem;
import com.quarorix.in.view.singleeditview.SingleEditView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The T-shirt: the picked photo opens in the shirt editor, is moved in the print area and saved
 * (an edited file and the crop matrix come back); then a size and count are chosen and the shirt is
 * ordered with that quantity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropEditTest {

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
        freshUser("print-crop");
        clearAlbum();
        // One 800x600 photo is added per test; tests that add more photos append them, so this one
        // stays first in album order.
        albumPhotos(1, 800, 600);
    }

    /**
     * Simulates a one-finger drag from the view's centre by dx, dy pixels: a down event, a move 50
     * ms later and an up at the end point. The events go straight to onTouchEvent, so no parent
     * can intercept them. On a 400x300 view, a drag of (-15, 10) moves from (200, 150) to (185,
     * 160).
     */
    private static void drag(SingleEditView view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Opens the shirt editor on the album's first photo. */
    private static ShadowActivity.IntentForResult editFirstPhoto() throws Exception {
        Activity picker = startProduct("T-shirt");
        tapPhoto(picker, 0);
        click(picker, R.id.picker_next);
        // The editor is started for a result and is not opened here, so the caller must open it
        // from the returned intent.
        return shadowOf(picker).getNextStartedActivityForResult();
    }

    /** Taps replace in the editor, picks the picker's photo at position and hands it back. */
    private static void replaceWith(Activity editor, int position) {
        click(editor, R.id.tv_phbook_replace);
        ShadowActivity.IntentForResult forResult = shadowOf(editor).getNextStartedActivityForResult();
        Activity picker = open(forResult.intent);
        tapPhoto(picker, position);
        // The picker's result is delivered with the editor's original request intent, so the
        // editor receives it under its own request code.
        shadowOf(editor).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void cancelAfterTwoReplacementsPutsTheFirstPhotoBack() throws Exception {
        // Two more photos join the one from setup, giving three in album order.
        albumPhotos(2, 800, 600);
        Activity editor = openEditorReady(editFirstPhoto().intent);
        List<QuarorixGalleryItem> selection = QuarorixInApp.getInstance()
                .getController().getPicker().getSelection().getItems();
        QuarorixGalleryItem first = selection.get(0);
        // the second photo, then the third (the picker offers the first and the third then)
        replaceWith(editor, 0);
        replaceWith(editor, 1);
        // This compares references: the selection's first slot must now hold a different object,
        // not merely an equal one.
        assertFalse(first == selection.get(0));

        click(editor, R.id.cancel_crop);
        // Cancelling must put the very first object back, undoing both replacements, not just the
        // last one.
        assertTrue(first == selection.get(0));
    }

    @Test
    public void aReplacementArrivingBeforeTheEditorIsDrawnIsEdited() throws Exception {
        // A second photo, so the replacement is a different file from the one first picked.
        albumPhotos(1, 800, 600);
        // as after a rotation while the picker was open: the result comes before the first draw
        ActivityController<TshirtEditActivity> shown =
                Robolectric.buildActivity(TshirtEditActivity.class, editFirstPhoto().intent).create().start();
        Activity editor = shown.get();
        replaceWith(editor, 0);
        // Only now is the editor resumed and shown. The edit view and its ready state may come
        // later, so they are polled.
        shown.resume().visible();
        final ViewGroup middle = (ViewGroup) editor.findViewById(R.id.middle_layout);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return middle.getChildCount() > 0 && ((SingleEditView) middle.getChildAt(0)).isReady();
            }
        });
        Intent result = completeCrop(editor);
        QuarorixGalleryItem edited = (QuarorixGalleryItem) result.getSerializableExtra("galleryItem");
        // The saved item must be the replacement file, showing that the early result was applied
        // and not lost.
        assertTrue(edited.getFilePath().contains("photo1_"));
    }

    @Test
    public void editsThePhotoOnTheShirtThenOrdersSizes() throws Exception {
        Activity picker = startProduct("T-shirt");
        tapPhoto(picker, 0);
        click(picker, R.id.picker_next);
        ShadowActivity.IntentForResult forResult = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(TshirtEditActivity.class.getName(), forResult.intent.getComponent().getClassName());

        final Activity editor = openEditorReady(forResult.intent);
        final ViewGroup middle = (ViewGroup) editor.findViewById(R.id.middle_layout);
        SingleEditView editView = (SingleEditView) middle.getChildAt(0);
        assertTrue(editView.isReady());
        // The matrix is captured before the drag; the drag must change it, which proves the touch
        // reached the view.
        float[] before = editView.getMatrixValue();
        drag(editView, -15, 10);
        assertFalse(Arrays.equals(before, editView.getMatrixValue()));

        Intent result = completeCrop(editor);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        QuarorixGalleryItem edited = (QuarorixGalleryItem) result.getSerializableExtra("galleryItem");
        assertTrue(new File(edited.getCropFilePath()).exists());
        // The returned item carries the matrix exactly as the drag left it, alongside the cropped
        // file on disk.
        assertTrue(Arrays.equals(editView.getMatrixValue(), edited.getLastCropMatrix()));

        // The editor's result goes back to the picker, which then starts the size screen.
        shadowOf(picker).receiveResult(forResult.intent, Activity.RESULT_OK, result);
        Intent sizesIntent = nextStarted(picker);
        assertEquals(TshirtSizeSelectActivity.class.getName(), sizesIntent.getComponent().getClassName());
        final Activity sizes = open(sizesIntent);
        ListView list = (ListView) sizes.findViewById(R.id.tshirt_size_list);
        assertEquals(3, list.getAdapter().getCount());
        // Submit stays disabled while every size count is zero.
        assertFalse(sizes.findViewById(R.id.order_submit).isEnabled());
        // one M, two L
        ViewGroup row0 = (ViewGroup) list.getAdapter().getView(0, null, list);
        // A row tap selects its size with a count of one; iv_add then raises the second row to
        // two, so the total is 1 + 2 = 3.
        row0.performClick();
        ViewGroup row1 = (ViewGroup) list.getAdapter().getView(1, null, list);
        row1.performClick();
        row1.findViewById(R.id.iv_add).performClick();
        assertEquals(3, ((TshirtSizeSelectActivity) sizes).getTotalCount());
        assertTrue(sizes.findViewById(R.id.order_submit).isEnabled());
        // a row scrolled away and reused for the third size shows that size's count
        View reused = list.getAdapter().getView(2, row1, list);
        assertEquals("0", ((TextView) reused.findViewById(R.id.tv_count)).getText().toString());
        assertEquals(View.INVISIBLE, reused.findViewById(R.id.ll_count_selector).getVisibility());

        click(sizes, R.id.tshirt_size_chart);
        // The size chart is a PopupWindow, found as the application's latest popup.
        assertNotNull(shadowOf(sizes.getApplication()).getLatestPopupWindow());
        android.widget.PopupWindow chart = shadowOf(sizes.getApplication()).getLatestPopupWindow();
        // the chart shows its title row, then a divider and a filled row for each of the 3 sizes
        assertTrue(chart.isShowing() && ((ViewGroup) chart.getContentView().findViewById(R.id.tshirt_info_table)).getChildCount() == 1 + 2 * 3);

        click(sizes, R.id.order_submit);
        assertEquals(OrderPayActivity.class.getName(), awaitStarted(sizes).getComponent().getClassName());
        org.json.JSONObject line = serverCall("show.api?", "order").getJSONObject("response").getJSONObject("order")
                .getJSONArray("products").getJSONObject(0);
        // The single draft line holds the one edited photo and a num equal to the summed size
        // counts, 3.
        assertEquals(3, line.getInt("num"));
        assertEquals(1, line.getJSONArray("images").length());
    }
}
