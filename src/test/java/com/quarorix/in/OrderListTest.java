/*
 * Covers the my-orders screen. One test submits a prints order, fails to pay for it from the list,
 * then has the server mark it paid and shipped. It then walks the row through tracking, receipt,
 * rebuy and delete. The other test lists an unpaid order whose product lines were emptied on the
 * server. openOrders goes from the print home to the list and waits for a first row. serverOrders
 * reads the user's orders straight from the server so each screen step can be checked against it.
 */
package com.quarorix.in;

import static com.quarorix.in.PrintTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quarorix.in.activity.OrderListActivity;
import com.quarorix.in.activity.OrderPayActivity;
import com.quarorix.in.activity.QuarorixInBrowserActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.PrintHandlers;
import standin.server.Store;

/**
 * My orders: a submitted order waits for payment, and paying it from the list stays unpaid (the
 * pay stand-in cannot charge). Once the shop has shipped it (the test marks it paid and shipped),
 * the row tracks the parcel, confirms receipt, buys the same again and deletes the order.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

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
        freshUser("print-orders");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Activity openOrders() throws Exception {
        Activity home = openPrintHome();
        click(home, R.id.entry_my_orders);
        Intent intent = nextStarted(home);
        assertEquals(OrderListActivity.class.getName(), intent.getComponent().getClassName());
        final Activity orders = open(intent);
        final RecyclerView list = (RecyclerView) orders.findViewById(R.id.order_recycler);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        return orders;
    }

    private static JSONArray serverOrders() throws Exception {
        return serverCall("show.api?", "orders").getJSONObject("response").getJSONArray("orders");
    }

    @Test
    public void payTrackReceiveRebuyAndDelete() throws Exception {
        Activity pay = orderPhotoPrints();
        // A consignee is stored on the server before paying, because an order without an address
        // is refused. The fields are receiver name, phone, province, city, district and street.
        serverCall("update.api?", "updateConsign", "receiverName", "Han Meimei", "receiverPhone", "13900000000",
                "receiverPro", "Beijing", "receiverCity", "Beijing", "receiverReg", "Haidian", "receiverAddress", "2 Lake St");
        // Paying submits the order. The server is polled until it holds one order, and a failed
        // read counts as not yet.
        click(pay, R.id.order_price_pay);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                try {
                    return serverOrders().length() == 1;
                } catch (Exception e) {
                    return false;
                }
            }
        });
        String orderId = serverOrders().getJSONObject(0).getString("id");

        final Activity orders = openOrders();
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.order_recycler);
        View row = row(list, 0);
        // A new order shows the awaiting-payment state and the id the server gave it.
        assertEquals("待支付", text(row, R.id.order_state_name));
        assertEquals(orderId, text(row, R.id.order_id));

        row.findViewById(R.id.order_pay_btn).performClick();
        // clickInDialog chooses the payment option by its label. The payment cannot complete, so a
        // failure toast appears and the server status stays 0.
        clickInDialog("支付宝支付");
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return "支付失败".equals(lastToast());
            }
        });
        assertEquals("支付失败", lastToast());
        assertEquals(0, serverOrders().getJSONObject(0).getInt("status"));

        // the shop's side: paid (only a test may), made and shipped
        PrintHandlers.markPaid(orderId);
        PrintHandlers.ship(orderId, "SF1234567");
        // the user comes back to my orders
        final Activity shipped = openOrders();
        final RecyclerView list2 = (RecyclerView) shipped.findViewById(R.id.order_recycler);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // Both a row and the shipped state name must be present before the row is read.
                return list2.getAdapter().getItemCount() > 0 && "已发货".equals(text(row(list2, 0), R.id.order_state_name));
            }
        });
        row = row(list2, 0);
        assertEquals("已发货", text(row, R.id.order_state_name));
        assertEquals("查看物流", text(row, R.id.btn2));

        // Drains any pending intent, so the next read returns only the browser intent from the
        // tracking button.
        nextStarted(shipped);
        row.findViewById(R.id.btn2).performClick();
        Intent browser = nextStarted(shipped);
        assertEquals(QuarorixInBrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The tracking URL ends with the parcel number passed to ship.
        assertEquals("http://m.kuaidi100.com/result.jsp?nu=SF1234567", browser.getStringExtra("url"));

        // On a shipped row, btn3 confirms receipt. After the dialog the row turns to
        // trade-complete and the server status becomes 4.
        row.findViewById(R.id.btn3).performClick();
        clickInDialog("确认");
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return "交易成功".equals(text(row(list2, 0), R.id.order_state_name));
            }
        });
        assertEquals(4, serverOrders().getJSONObject(0).getInt("status"));

        row = row(list2, 0);
        // The same button now reads buy-again. It opens a new pay screen whose draft copies the
        // first order's 24 images.
        assertEquals("再次购买", text(row, R.id.btn3));
        nextStarted(shipped);
        row.findViewById(R.id.btn3).performClick();
        assertEquals(OrderPayActivity.class.getName(), awaitStarted(shipped).getComponent().getClassName());
        JSONObject copy = serverCall("show.api?", "order").getJSONObject("response").getJSONObject("order");
        assertEquals(24, copy.getJSONArray("products").getJSONObject(0).getJSONArray("images").length());

        // btn1 deletes after confirmation. The list empties, and no server order may keep the
        // deleted id.
        row(list2, 0).findViewById(R.id.btn1).performClick();
        clickInDialog("确认");
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return list2.getAdapter().getItemCount() == 0;
            }
        });
        assertEquals(0, list2.getAdapter().getItemCount());
        for (int i = 0; i < serverOrders().length(); i++) {
            assertTrue(!orderId.equals(serverOrders().getJSONObject(i).getString("id")));
        }
    }

    @Test
    public void anUnpaidOrderWithoutProductsIsListed() throws Exception {
        // Any product id from the store serves to create the order directly on the server, without
        // going through the screens.
        String productId = Store.get().printKind("product").keySet().iterator().next();
        serverCall("update.api?", "createOrder", "productId", productId);
        // the server's order, submitted with no product line left
        for (com.alibaba.fastjson.JSONObject o : Store.get().printKind("order").values()) {
            o.put("status", 0);
            o.put("products", new com.alibaba.fastjson.JSONArray());
        }
        Activity orders = openOrders();
        View row = row((RecyclerView) orders.findViewById(R.id.order_recycler), 0);
        assertEquals("待支付", text(row, R.id.order_state_name));
        // With no product lines, the row hides the size-and-count layout.
        assertEquals(View.GONE, row.findViewById(R.id.order_size_num_layout).getVisibility());
    }
}
