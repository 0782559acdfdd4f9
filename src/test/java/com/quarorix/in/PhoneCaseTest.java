/*
 * Drives the phone-case flow from the model grid through the picker and the editor to the order
 * screen, then checks on the server what the order carries. Each test runs against a freshly reset
 * server holding one album photo. The shared helpers keep the order of steps: nextStarted first
 * drains earlier starts, so each intent checked is the one the last action caused. awaitStarted
 * and waitFor run the main looper until background work has answered.
 */
package com.quarorix.in;

import static com.quarorix.in.PrintTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quarorix.in.activity.OrderPayActivity;
import com.quarorix.in.activity.PShellAttriSelectActivity;
import com.quarorix.in.activity.PShellEditActivity;
import com.quarorix.in.activity.PShellOrderActivity;
import com.quarorix.in.entity.QuarorixGalleryItem;
import com.quarorix.in.picker.PickerActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import standin.server.Store;

/**
 * The phone case: the model grid shows each brand's logo row and its models; choosing a model
 * loads its case picture and opens the picker with the model; the photo (at least 500x900) is
 * cropped into the case (the copy and the composite are saved) and the case, as placed, is ordered
 * for that model.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneCaseTest {

    /**
     * The server starts once for the whole class and stops in stop; between tests freshUser only
     * resets it.
     */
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
        // The album photo is 600x1000, above the 500x900 minimum, so the picker accepts it at
        // position 0.
        freshUser("print-case");
        clearAlbum();
        albumPhotos(1, 600, 1000);
    }

    @Test
    public void choosesModelCropsPhotoInTheCaseAndOrders() throws Exception {
        Activity models = startProduct("Phone case");
        assertTrue(models instanceof PShellAttriSelectActivity);
        // The grid fills only after the server's model list arrives, so the exact count of six
        // rows is checked only after the wait.
        final RecyclerView grid = (RecyclerView) models.findViewById(R.id.pshell_model_list);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return grid.getAdapter().getItemCount() > 0;
            }
        });
        // Apple logo, iPhone 7, Huawei logo, P10, Xiaomi logo, Mi 6
        assertEquals(6, grid.getAdapter().getItemCount());
        // Row 0 is a brand row, so its logo view is shown; row 3 is the second brand's model.
        assertEquals(View.VISIBLE, row(grid, 0).findViewById(R.id.iv_pshell_logo).getVisibility());
        View model = row(grid, 3);
        assertEquals("P10", ((TextView) model.findViewById(R.id.tv_pshell_model)).getText().toString());

        // Drains the starts made so far, so awaitStarted after the click sees only the picker's
        // intent.
        nextStarted(models);
        model.performClick();
        Intent pickerIntent = awaitStarted(models);
        assertEquals(PickerActivity.class.getName(), pickerIntent.getComponent().getClassName());
        // The chosen model's values reach the picker as extras; checking them ties the picker to
        // the model that was tapped.
        assertEquals(2, pickerIntent.getIntExtra("attrGroupIds", 0));
        assertEquals("android", pickerIntent.getStringExtra("label"));

        Activity picker = open(pickerIntent);
        tapPhoto(picker, 0);
        click(picker, R.id.picker_next);
        // The picker starts the editor for a result, so the intent is read from the for-result
        // queue, not through nextStarted.
        ShadowActivity.IntentForResult editStart = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(PShellEditActivity.class.getName(), editStart.intent.getComponent().getClassName());
        final Activity editor = openEditorReady(editStart.intent);
        Intent result = completeCrop(editor);
        QuarorixGalleryItem edited = (QuarorixGalleryItem) result.getSerializableExtra("galleryItem");
        // The editor writes two files beside the photo's lomo path: the ".edit" composite and the
        // ".scaledOrigin" copy.
        assertTrue(new File(edited.getLomoPath() + ".edit").exists());
        assertTrue(new File(edited.getLomoPath() + ".scaledOrigin").exists());

        // Handing the editor's result back to the picker is what moves it on to the order step.
        shadowOf(picker).receiveResult(editStart.intent, Activity.RESULT_OK, result);
        Intent orderStep = nextStarted(picker);
        assertEquals(PShellOrderActivity.class.getName(), orderStep.getComponent().getClassName());
        Activity caseOrder = open(orderStep);
        click(caseOrder, R.id.order_submit);
        assertEquals(OrderPayActivity.class.getName(), awaitStarted(caseOrder).getComponent().getClassName());
        // the order carries the photo as placed in the case: the editor's composite
        String image = serverCall("show.api?", "order").getJSONObject("response").getJSONObject("order")
                .getJSONArray("products").getJSONObject(0).getJSONArray("images").getString(0);
        // The upload's name is the last path segment of the order's first image. Store records
        // each upload's size, so a size equal to the ".edit" file's length shows the composite was
        // uploaded, not the photo.
        assertEquals(new File(edited.getLomoPath() + ".edit").length(),
                Store.get().uploads.get(image.substring(image.lastIndexOf('/') + 1)).getLongValue("size"));
    }
}
