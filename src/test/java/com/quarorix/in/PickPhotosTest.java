/*
 * Checks the photo-prints flow on a fresh server and album. One test taps order twice and expects
 * one product in the order. The other checks the picker's size and count rules and the images that
 * are uploaded. The album always holds a 300x300 photo at position 0 and 24 photos of 600x600 at
 * positions 1 to 24.
 */
package com.quarorix.in;

import static com.quarorix.in.PrintTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.TextView;

import com.quarorix.in.activity.LomoCardListActivity;
import com.quarorix.in.activity.OrderPayActivity;
import com.quarorix.in.activity.QuarorixInApp;
import com.quarorix.in.picker.PickerActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;



/**
 * Photo prints take exactly 24 photos of at least 500x500: a smaller one is refused, going on with
 * fewer is refused, and with 24 the prints screen orders them (each uploaded) and opens the order.
 */
@RunWith(RobolectricTestRunner.class)
public class PickPhotosTest {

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
        freshUser("print-pick");
        clearAlbum();
        // The 300x300 photo is added first, so it takes position 0, below the 500x500 minimum.
        albumPhotos(1, 300, 300);
        albumPhotos(24, 600, 600);
    }

    @Test
    public void aSecondTapOnOrderWhileOrderingOrdersOnce() throws Exception {
        Activity picker = startProduct("Photo prints (12)");
        for (int i = 1; i <= 24; i++) {
            tapPhoto(picker, i);
        }
        click(picker, R.id.picker_next);
        Activity prints = open(nextStarted(picker));
        click(prints, R.id.order_submit);
        // The second tap comes before any background answer has been handled, since no looper runs
        // between the two clicks.
        click(prints, R.id.order_submit);
        awaitStarted(prints);
        // whatever the taps started in the background has ended
        final boolean[] ended = new boolean[1];
        // SERIAL_EXECUTOR runs tasks one after another, so this task runs only after every task
        // the taps queued there has ended.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                ended[0] = true;
            }
        });
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return ended[0];
            }
        });
        org.json.JSONObject draft = serverCall("show.api?", "order").getJSONObject("response").getJSONObject("order");
        // One product shows that the second tap did not add another line to the order.
        assertEquals(1, draft.getJSONArray("products").length());
    }

    @Test
    public void picksTheProductsCountOfLargeEnoughPhotosAndOrdersThem() throws Exception {
        Activity picker = startProduct("Photo prints (12)");
        assertTrue(picker instanceof PickerActivity);
        TextView hint = (TextView) picker.findViewById(R.id.picker_hint);
        // The hint asks for the product's count before any pick; after 24 picks it becomes a
        // counter.
        assertEquals("选择24张图片", hint.getText().toString());

        // the small photo is the album's first
        tapPhoto(picker, 0);
        assertEquals("图片尺寸太小，请选择其他图片", lastToast());
        // The refused photo is not added to the picker's selection.
        assertEquals(0, QuarorixInApp.getInstance().getController().getPicker().getSelection().getItems().size());

        // Going on with fewer than 24 photos is refused with a toast, and nothing is started.
        click(picker, R.id.picker_next);
        assertEquals("您需要选择24张图片", lastToast());

        for (int i = 1; i <= 24; i++) {
            tapPhoto(picker, i);
        }
        assertEquals("24/24", hint.getText().toString());
        click(picker, R.id.picker_next);
        Intent next = nextStarted(picker);
        assertEquals(LomoCardListActivity.class.getName(), next.getComponent().getClassName());

        final Activity prints = open(next);
        click(prints, R.id.order_submit);
        assertEquals(OrderPayActivity.class.getName(), awaitStarted(prints).getComponent().getClassName());
        org.json.JSONObject draft = serverCall("show.api?", "order").getJSONObject("response").getJSONObject("order");
        // Each of the 24 photos arrives as one image of the order's first product.
        assertEquals(24, draft.getJSONArray("products").getJSONObject(0).getJSONArray("images").length());
    }
}
