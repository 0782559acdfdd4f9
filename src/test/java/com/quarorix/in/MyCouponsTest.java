/*
 * Opens my coupons from the print home and checks the list against the server. The intent carries
 * Mode 0, the list shows the user's two coupons, and tapping one selects nothing. The list fills
 * only after its data arrives, so the adapter count is polled before any assertion.
 */
package com.quarorix.in;

import static com.quarorix.in.PrintTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quarorix.in.activity.CouponSelectActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My coupons, from the print home: the user's coupons as the server keeps them; the list only
 * shows them (nothing to choose outside an order).
 */
@RunWith(RobolectricTestRunner.class)
public class MyCouponsTest {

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
        freshUser("print-coupons");
    }

    @Test
    public void listsTheUsersCoupons() throws Exception {
        Activity home = openPrintHome();
        click(home, R.id.entry_my_coupons);
        Intent intent = nextStarted(home);
        assertEquals(CouponSelectActivity.class.getName(), intent.getComponent().getClassName());
        // Mode is read with a default of -1, so a missing extra fails the check instead of passing
        // as 0.
        assertEquals(0, intent.getIntExtra("Mode", -1));
        Activity coupons = open(intent);
        final RecyclerView list = (RecyclerView) coupons.findViewById(R.id.recycler_coupon);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // The wait needs at least two coupons, and the assertion then requires exactly
                // two, so a list that grew past the server's coupons also fails.
                return list.getAdapter().getItemCount() >= 2;
            }
        });
        assertEquals(2, list.getAdapter().getItemCount());
        // Each row view is a TextView, and the first begins with the save-5-on-30 coupon's text.
        assertTrue(((TextView) row(list, 0)).getText().toString().startsWith("Save 5 on 30"));
        row(list, 0).performClick();
        // In this mode a tap leaves the adapter with no selected coupon.
        assertEquals(null, ((com.quarorix.in.view.CouponAdapter) list.getAdapter()).getSelected());
    }
}
