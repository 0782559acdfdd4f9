package com.quarorix.in;

import static com.quarorix.in.PrintTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.NumberPicker;

import com.quarorix.in.activity.CalendarPickActivity;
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

import java.util.Calendar;

/**
 * The calendar starts with its year and month, offered in the range the product gives (from this
 * month to next December, next January preselected); the chosen month goes with the product to the
 * photo picker, which asks for twelve photos.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarMonthTest {

    @BeforeClass
    public static void start() {
        startServer();
    }

    @AfterClass
    public static void stop() {
        stopServer();
    }

    @Before
    public void fresh() {
        freshUser("print-calendar");
    }

    @Test
    public void choosesYearAndMonthThenPicksPhotos() throws Exception {
        Activity pick = startProduct("Calendar");
        assertTrue(pick instanceof CalendarPickActivity);
        YearMonthPickView pickView = (YearMonthPickView) pick.findViewById(R.id.calendar_pick_view);
        NumberPicker years = (NumberPicker) pickView.getChildAt(0);
        NumberPicker months = (NumberPicker) pickView.getChildAt(1);
        int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
        assertEquals(next + "年", years.getDisplayedValues()[years.getValue()]);
        assertEquals("1月", months.getDisplayedValues()[months.getValue()]);

        // the user turns the month wheel to March
        months.setValue(2);
        shadowOf(months).getOnValueChangeListener().onValueChange(months, 0, 2);
        click(pick, R.id.btn_next);

        CalendarProduct product = (CalendarProduct) QuarorixInApp.getInstance().getCurrentProduct();
        assertEquals(String.valueOf(next), product.getYear());
        assertEquals("3", product.getMonth());
        Intent picker = nextStarted(pick);
        assertEquals(PickerActivity.class.getName(), picker.getComponent().getClassName());
        Activity photos = open(picker);
        click(photos, R.id.picker_next);
        assertEquals("您需要选择12张图片", lastToast());
    }
}
