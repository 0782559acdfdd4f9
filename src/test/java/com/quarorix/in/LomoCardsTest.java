/*
 * Checks that the prints screen cuts each picked photo to a card matching its orientation, and
 * that submitting sends every pick to the server. The album gets one 900x600 landscape photo
 * followed by twenty-three 600x800 portrait ones. So position 0 is landscape and every later
 * position is portrait. assertCard reads a cell's card view and compares both its layout frame and
 * its bitmap against the expected ratio.
 */
package com.quarorix.in;

import static com.quarorix.in.PrintTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quarorix.in.activity.LomoCardListActivity;
import com.quarorix.in.activity.OrderPayActivity;
import com.quarorix.in.view.LomoCardView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The prints screen shows each picked photo as a lomo card cut to its frame: a landscape photo on
 * a 3:2 card, a portrait one on a 2:3 card; ordering is as before.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LomoCardsTest {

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
        freshUser("print-lomo");
        clearAlbum();
        albumPhotos(1, 900, 600);
        // The order of these two calls sets album order, and album order decides which grid
        // position is landscape.
        albumPhotos(23, 600, 800);
    }

    @Test
    public void picksShowAsCardsCutToTheirFramesAndOrder() throws Exception {
        Activity picker = startProduct("Photo prints (12)");
        // All 24 album photos are picked in album order, so grid positions match album positions.
        for (int i = 0; i < 24; i++) {
            tapPhoto(picker, i);
        }
        click(picker, R.id.picker_next);
        Activity prints = open(nextStarted(picker));
        assertTrue(prints instanceof LomoCardListActivity);
        GridView cards = (GridView) prints.findViewById(R.id.order_photos);
        assertEquals(24, cards.getAdapter().getCount());

        assertCard(cards, 0, 3f / 2f);
        // Position 1 is a 600x800 photo, ratio 0.75, but its card is 2:3, about 0.667. The bitmap
        // must therefore be cut, not just fitted, to pass.
        assertCard(cards, 1, 2f / 3f);

        click(prints, R.id.order_submit);
        assertEquals(OrderPayActivity.class.getName(), awaitStarted(prints).getComponent().getClassName());
        org.json.JSONObject draft = serverCall("show.api?", "order").getJSONObject("response").getJSONObject("order");
        assertEquals(24, draft.getJSONArray("products").getJSONObject(0).getJSONArray("images").length());
    }

    private static void assertCard(GridView cards, int position, float ratio) {
        View cell = cards.getAdapter().getView(position, null, cards);
        LomoCardView card = (LomoCardView) ((ViewGroup) cell).getChildAt(0);
        ViewGroup.LayoutParams frame = card.getLayoutParams();
        // The frame may differ from the ratio by 0.01; a 300x200 frame, for example, gives exactly
        // 1.5.
        assertEquals(ratio, frame.width / (float) frame.height, 0.01f);
        BitmapDrawable photo = (BitmapDrawable) card.getDrawable();
        // The drawable's own bitmap must already have the card's ratio, allowing 0.02 for
        // whole-pixel cut sizes.
        assertEquals(ratio, photo.getBitmap().getWidth() / (float) photo.getBitmap().getHeight(), 0.02f);
    }
}
