/*
 * Drives the pay screen reached by ordering photo prints. The first test raises the quantity, sets
 * an address through AddressManageActivity, applies a coupon through CouponSelectActivity and
 * pays. After each step it checks that the server's draft changed. The second test pays with no
 * address. Sub-screens are started for a result, and their results are handed back by hand.
 * awaitReload polls a TextView until the pay screen shows the reloaded value.
 */
package com.quarorix.in;

import static com.quarorix.in.PrintTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.quarorix.in.activity.AddressManageActivity;
import com.quarorix.in.activity.CouponSelectActivity;
import com.quarorix.in.view.pickview.WheelView;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The order screen: two sets instead of one, the consignee chosen with the region wheels, a
 * coupon that the larger order now reaches, Alipay; paying hands the order to the pay stand-in,
 * which cannot charge, so the order is submitted and stays unpaid. Without an address the server
 * refuses the order and its message is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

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
        freshUser("print-pay");
    }

    private static JSONObject draft() throws Exception {
        return serverCall("show.api?", "order").getJSONObject("response").getJSONObject("order");
    }

    /**
     * Polls until the view with the given id shows the text, then asserts it, so the test fails
     * here if the wait ended without a match.
     */
    private static void awaitReload(final Activity pay, final int id, final String text) throws InterruptedException {
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return text.equals(((TextView) pay.findViewById(id)).getText().toString());
            }
        });
        assertEquals(text, ((TextView) pay.findViewById(id)).getText().toString());
    }

    @Test
    public void quantityAddressCouponAndPayLeaveTheOrderUnpaid() throws Exception {
        final Activity pay = orderPhotoPrints();

        click(pay, R.id.product_number_add);
        // One add press takes the count from 1 to 2, and the server's draft line must agree.
        awaitReload(pay, R.id.product_number_result, "2");
        assertEquals(2, draft().getJSONArray("products").getJSONObject(0).getInt("num"));

        click(pay, R.id.current_address_layout);
        ShadowActivity.IntentForResult addressStart = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(AddressManageActivity.class.getName(), addressStart.intent.getComponent().getClassName());
        final Activity address = open(addressStart.intent);
        ((EditText) address.findViewById(R.id.address_name)).setText("Li Lei");
        ((EditText) address.findViewById(R.id.address_phone)).setText("13800000000");
        ((EditText) address.findViewById(R.id.address_detail)).setText("1 Park Road");
        ((WheelView) address.findViewById(R.id.options1)).setCurrentItem(1);
        ((WheelView) address.findViewById(R.id.options2)).setCurrentItem(1);
        // Index 1 in the first two wheels selects the second province and its second city. The
        // picker reports that city, and the saved district follows from the third wheel's default.
        assertEquals("Shenzhen", ((AddressManageActivity) address).getAddressPicker().getCurrentItems()[1]);
        click(address, R.id.address_save);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return address.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
        // The address result is delivered to the pay screen, which then shows the new consignee
        // and stores its district in the draft.
        shadowOf(pay).receiveResult(addressStart.intent, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        awaitReload(pay, R.id.tv_address_name, "Li Lei");
        assertEquals("Futian", draft().getString("receiverReg"));

        click(pay, R.id.order_coupon_line);
        ShadowActivity.IntentForResult couponStart = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(CouponSelectActivity.class.getName(), couponStart.intent.getComponent().getClassName());
        final Activity coupons = open(couponStart.intent);
        final RecyclerView list = (RecyclerView) coupons.findViewById(R.id.recycler_coupon);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // More than one coupon must load before the first is tapped and confirmed.
                return list.getAdapter().getItemCount() > 1;
            }
        });
        row(list, 0).performClick();
        click(coupons, R.id.btn_next);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return coupons.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        // No data intent is delivered. The coupon must already be in the server's draft, which is
        // polled until it has a couponCode with a positive value.
        shadowOf(pay).receiveResult(couponStart.intent, Activity.RESULT_OK, null);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                try {
                    return draft().has("couponCode");
                } catch (Exception e) {
                    return false;
                }
            }
        });
        assertTrue(draft().getInt("couponValue") > 0);

        // Alipay is selected before paying. The payment cannot complete, so the toast reports an
        // unfinished payment and the order stays at status 0 with num 2.
        click(pay, R.id.zhifubao_layout);
        click(pay, R.id.order_price_pay);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return "支付未完成，订单待支付".equals(lastToast());
            }
        });
        assertEquals("支付未完成，订单待支付", lastToast());
        JSONObject mine = serverCall("show.api?", "orders").getJSONObject("response").getJSONArray("orders").getJSONObject(0);
        assertEquals(0, mine.getInt("status"));
        assertEquals("待支付", mine.getString("statusName"));
        assertEquals(2, mine.getJSONArray("products").getJSONObject(0).getInt("num"));
    }

    @Test
    public void payWithoutAddressShowsTheServersMessageAndMakesNoOrder() throws Exception {
        Activity pay = orderPhotoPrints();
        click(pay, R.id.zhifubao_layout);
        click(pay, R.id.order_price_pay);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // Any toast ends the wait; it must be the server's own message, and no order may
                // exist.
                return lastToast() != null;
            }
        });
        assertEquals("Please fill in the address", lastToast());
        assertEquals(0, serverCall("show.api?", "orders").getJSONObject("response").getJSONArray("orders").length());
    }
}
