/*
 * Checks the print entry and the product page on a reset server: the home list, a product leading
 * on to the picker, a page rotated while it loads, and a product type the SDK refuses. Each test
 * reaches the product page by tapping a row on the print home. The later tests then change the
 * YinHomeProduct carried in the started intent before the page is opened.
 */
package com.quarorix.in;

import static com.quarorix.in.PrintTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quarorix.in.activity.HomeProductActivity;
import com.quarorix.in.activity.QuarorixInApp;
import com.quarorix.in.activity.QuarorixInEntryActivity;
import com.quarorix.in.entity.YinHomeProduct;
import com.quarorix.in.picker.PickerActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import standin.server.Store;
import java.util.ArrayList;

/**
 * The app's print entry opens the print home with the server's products; a product opens its page
 * (banner, name), and "start" goes on to the product's first step, the photo picker.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintHomeTest {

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
        freshUser("print-home");
    }

    @Test
    public void homeListsProductsAndAProductLeadsToThePicker() throws Exception {
        Activity home = openPrintHome();
        assertTrue(home instanceof QuarorixInEntryActivity);
        final ListView list = (ListView) home.findViewById(R.id.entry_product_list);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return list.getAdapter().getCount() > 0;
            }
        });
        // The reset server offers five products to the home list.
        assertEquals(5, list.getAdapter().getCount());

        assertTrue(tapRow(list, "Photo prints (12)"));
        Intent page = nextStarted(home);
        assertEquals(HomeProductActivity.class.getName(), page.getComponent().getClassName());
        Activity product = open(page);
        assertEquals("Photo prints (12)", ((TextView) product.findViewById(R.id.nav_bar_title)).getText().toString());

        click(product, R.id.start_diy_btn);
        Intent picker = nextStarted(product);
        assertNotNull(picker);
        assertEquals(PickerActivity.class.getName(), picker.getComponent().getClassName());
        // Photo prints reach the picker with product type 0.
        assertEquals(0, picker.getIntExtra("productType", -1));
    }

    @Test
    public void aProductPageRotatedWhileItLoadsShowsTheLoadedPictures() throws Exception {
        Activity home = openPrintHome();
        assertTrue(tapRow(productList(home), "Photo prints (12)"));
        Intent page = nextStarted(home);
        // a link that names the product only: the page loads its pictures
        YinHomeProduct named = (YinHomeProduct) page.getSerializableExtra("YinHomeProduct");
        // With no home URL and no detail URLs, the page has no pictures of its own and must load
        // them from the server.
        named.setHomeUrl(null);
        named.setDetailUrls(new ArrayList<String>());
        ActivityController<HomeProductActivity> shown;
        // the server answers only once the page has been rotated
        synchronized (Store.get()) {
            shown = Robolectric.buildActivity(HomeProductActivity.class, page).setup();
            shown.recreate();
        }
        final Activity product = shown.get();
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return product.findViewById(R.id.loading_view).getVisibility() == View.GONE;
            }
        });
        // One picture in the pager, once the loading view is gone.
        assertEquals(1, ((ViewPager) product.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void aProductOfATypeTheSdkLacksIsRefusedAndTheCurrentProductStays() throws Exception {
        Activity home = openPrintHome();
        assertTrue(tapRow(productList(home), "Photo prints (12)"));
        Intent page = nextStarted(home);
        ((YinHomeProduct) page.getSerializableExtra("YinHomeProduct")).getProductInfo().setProductType(9);
        click(open(page), R.id.start_diy_btn);
        assertEquals("暂不支持该产品", lastToast());
        // The refusal leaves the app's current product set.
        assertNotNull(QuarorixInApp.getInstance().getCurrentProduct());
    }
}
