/*
 * Drives the calendar flow under Robolectric against a local server that runs once for the whole
 * class. One test gives the product info an empty ext and checks that the next button then does
 * nothing. The other test picks a year and month, fills the picker with twelve photos, checks the
 * month grid, crops one month and submits the order. Each test starts with a fresh user and an
 * album of exactly twelve 1800x1054 photos. The PrintTestSupport helpers record started intents,
 * toasts and server calls, and the assertions read them.
 */
package com.quarorix.in;

import static com.quarorix.in.PrintTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.NumberPicker;

import android.widget.GridView;

import com.quarorix.in.activity.CalendarCropActivity;
import com.quarorix.in.activity.CalendarListActivity;
import com.quarorix.in.activity.CalendarPickActivity;
import com.quarorix.in.activity.OrderPayActivity;
import com.quarorix.in.entity.QuarorixGalleryItem;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import com.quarorix.in.activity.QuarorixInApp;
import com.quarorix.in.picker.PickerActivity;
import com.quarorix.in.product.CalendarProduct;
import com.quarorix.in.view.pickview.YearMonthPickView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * The calendar starts with its year and month, offered in the range the product gives (from this
 * month to next December, next January preselected); the chosen month goes with the product to the
 * photo picker, which asks for twelve photos (at least 1800x1054); the photos show the twelve months
 * from it, a month's photo is cropped to the calendar frame and the calendar is ordered with its
 * months.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarMonthTest {

    /**
     * The server is shared by every test in the class; each test gets its own user from the
     * per-test setup instead.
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
        freshUser("print-calendar");
        // The album is cleared before photos are added, so it holds exactly the twelve the
        // calendar asks for, each at the minimum size.
        clearAlbum();
        albumPhotos(12, 1800, 1054);
    }

    @Test
    public void nextStaysWhenTheProductGivesNoMonthRange() throws Exception {
        openPrintHome();
        com.quarorix.in.entity.ProductInfo info = new com.quarorix.in.entity.ProductInfo();
        // An ext of {} gives the product no month range, so CalendarPickActivity opens with
        // nothing to offer.
        info.setExt("{}");
        // switchProductType(5) makes that product type current, and the bare info is set on it
        // before the pick screen opens.
        QuarorixInApp.getInstance().switchProductType(5).setProductInfo(info);
        Activity pick = open(new Intent(RuntimeEnvironment.getApplication(), CalendarPickActivity.class));
        click(pick, R.id.btn_next);
        // nextStarted yields null here, so pressing next must neither start the picker nor go on
        // with an empty range.
        assertNull(nextStarted(pick));
    }

    @Test
    public void choosesYearAndMonthThenPicksPhotos() throws Exception {
        Activity pick = startProduct("Calendar");
        assertTrue(pick instanceof CalendarPickActivity);
        YearMonthPickView pickView = (YearMonthPickView) pick.findViewById(R.id.calendar_pick_view);
        NumberPicker years = (NumberPicker) pickView.getChildAt(0);
        NumberPicker months = (NumberPicker) pickView.getChildAt(1);
        // The preselected year comes from the device clock at run time: in year Y the year wheel
        // must read (Y+1)年 and the month wheel 1月.
        int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // A NumberPicker's value is an index into its displayed strings, so the shown label is
        // looked up through getValue.
        assertEquals(next + "年", years.getDisplayedValues()[years.getValue()]);
        assertEquals("1月", months.getDisplayedValues()[months.getValue()]);

        // the user turns the month wheel to March
        months.setValue(2);
        // NumberPicker.setValue does not notify its listener, so the listener the view registered
        // is called by hand. Index 2 is the third month, which the product then stores as the
        // string "3".
        shadowOf(months).getOnValueChangeListener().onValueChange(months, 0, 2);
        click(pick, R.id.btn_next);

        CalendarProduct product = (CalendarProduct) QuarorixInApp.getInstance().getCurrentProduct();
        assertEquals(String.valueOf(next), product.getYear());
        assertEquals("3", product.getMonth());
        Intent picker = nextStarted(pick);
        assertEquals(PickerActivity.class.getName(), picker.getComponent().getClassName());
        Activity photos = open(picker);
        click(photos, R.id.picker_next);
        // Going on with no photos chosen is refused with a toast asking for twelve images, and no
        // screen is started.
        assertEquals("您需要选择12张图片", lastToast());
        for (int i = 0; i < 12; i++) {
            tapPhoto(photos, i);
        }
        click(photos, R.id.picker_next);
        Intent listIntent = nextStarted(photos);
        assertEquals(CalendarListActivity.class.getName(), listIntent.getComponent().getClassName());
        final Activity calendar = open(listIntent);

        // twelve months from the chosen March: March to next February
        GridView grid = (GridView) calendar.findViewById(R.id.order_photos);
        // Grid positions count on from the chosen month. Position 0 is March of the next year;
        // position 11 is month 3 + 11 = 14, which wraps to 14 - 12 = 2 of the year after.
        assertNotNull(findByText(grid.getAdapter().getView(0, null, grid), next + "年3月"));
        assertNotNull(findByText(grid.getAdapter().getView(11, null, grid), (next + 1) + "年2月"));

        // crop March's photo to the calendar frame
        grid.getOnItemClickListener().onItemClick(grid, null, 0, 0);
        ShadowActivity.IntentForResult cropStart = shadowOf(calendar).getNextStartedActivityForResult();
        assertEquals(CalendarCropActivity.class.getName(), cropStart.intent.getComponent().getClassName());
        final Activity crop = openEditorReady(cropStart.intent);
        Intent cropResult = completeCrop(crop);
        // The crop result is delivered back to the list by hand with the original request intent.
        // The first selected item then holds a crop file with the calendar-cover extension that
        // exists on disk.
        shadowOf(calendar).receiveResult(cropStart.intent, Activity.RESULT_OK, cropResult);
        QuarorixGalleryItem march = QuarorixInApp.getInstance().getController().getPicker().getSelection().getItems().get(0);
        assertTrue(march.getCropFilePath().endsWith(".calendarcover"));
        assertTrue(new File(march.getCropFilePath()).exists());

        click(calendar, R.id.order_submit);
        assertEquals(OrderPayActivity.class.getName(), awaitStarted(calendar).getComponent().getClassName());
        // The server's draft order must carry twelve images and twelve months in year-month form,
        // from the chosen March to February a year later.
        org.json.JSONObject line = serverCall("show.api?", "order").getJSONObject("response").getJSONObject("order")
                .getJSONArray("products").getJSONObject(0);
        assertEquals(12, line.getJSONArray("images").length());
        assertEquals(12, line.getJSONArray("months").length());
        assertEquals(next + "-03", line.getJSONArray("months").getString(0));
        assertEquals((next + 1) + "-02", line.getJSONArray("months").getString(11));
    }
}
