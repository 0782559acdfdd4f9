/*
 * Checks the product list screen against the server's home products. Each row's item must be the
 * product name, in server order. A tap on the last row opens HomeProductActivity carrying that
 * product, and the back icon finishes the screen. openList first runs the SDK launcher from a bare
 * host activity so the SDK has its user, drops the screen it starts, and then opens the list
 * directly.
 */
package com.quarorix.in;

import static com.quarorix.in.PrintTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.netease.inpin.InpinPageLauncher;
import com.quarorix.in.activity.HomeProductActivity;
import com.quarorix.in.activity.HomeProductListActivity;
import com.quarorix.in.entity.YinHomeProduct;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The print home's product list screen. Nothing in the app starts it by its own name (the SDK
 * starts its subclass, the entry screen) and it reads no extras: it is opened plainly, once the
 * app has handed the SDK its user.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeProductListTest {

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
        freshUser("print-list");
    }

    private static Activity openList() {
        // setup() takes the host through create, start and resume, so the launcher can start an
        // activity from it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the app's print entry sets the SDK up for the user; the entry screen it starts is dropped
        InpinPageLauncher.launch(host);
        // The entry screen's intent is consumed and thrown away, so it cannot be mistaken for an
        // intent a later check expects.
        nextStarted(host);
        return open(new Intent(RuntimeEnvironment.getApplication(), HomeProductListActivity.class));
    }

    @Test
    public void listsTheServersProductsAndATapOpensThatProduct() throws Exception {
        Activity screen = openList();
        ListView list = productList(screen);
        JSONArray products = serverCall("show.api?", "homeProducts").getJSONObject("response").getJSONArray("homeProducts");
        assertEquals(products.length(), list.getAdapter().getCount());
        for (int i = 0; i < products.length(); i++) {
            assertEquals(products.getJSONObject(i).getString("productName"), list.getAdapter().getItem(i));
        }

        String last = products.getJSONObject(products.length() - 1).getString("productName");
        // Drains anything the list started while opening, so the next read returns only the intent
        // from the tap.
        nextStarted(screen);
        assertTrue(tapRow(list, last));
        Intent page = nextStarted(screen);
        assertEquals(HomeProductActivity.class.getName(), page.getComponent().getClassName());
        // The product travels as a Serializable extra under the key YinHomeProduct, and its name
        // must match the tapped row.
        assertEquals(last, ((YinHomeProduct) page.getSerializableExtra("YinHomeProduct")).getProductName());
    }

    @Test
    public void backIconClosesTheList() {
        Activity screen = openList();
        click(screen, R.id.back_icon);
        assertTrue(screen.isFinishing());
    }
}
