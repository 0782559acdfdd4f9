/*
 * Loads the user's orders each time the screen resumes and shows them in a RecyclerView. onResume
 * calls loadOrders, which uses the inherited isLoading flag so only one LoadOrdersTask runs at a
 * time. The task posts the orders method off the main thread and parses response.orders with Gson.
 * onPostExecute then replaces the contents of the shared orders list and refreshes the adapter.
 * The adapter holds that same list, so the list must be changed in place, not reassigned.
 */
package com.quarorix.in.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarorix.in.R;
import com.quarorix.in.entity.YinOrder;
import com.quarorix.in.pull2refresh.EmptyView;
import com.quarorix.in.util.ActivityUtils;
import com.quarorix.in.view.OrderListAdapter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * My orders (show.api method=orders), newest first; each row offers what its state allows (pay,
 * contact, track, receive, buy again, delete). The list reloads whenever the screen comes back.
 */
public class OrderListActivity extends TrackedBaseActivity {
    /**
     * This list is final and handed to the adapter when it is created; every reload clears and
     * refills this one list.
     */
    private final List<YinOrder> orders = new ArrayList<YinOrder>();
    private OrderListAdapter adapter;
    private EmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lofterin_order_list);
        ((TextView) findViewById(R.id.nav_bar_title)).setText("我的订单");
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        emptyView = (EmptyView) findViewById(R.id.order_empty_view);
        emptyView.setContent("还没有订单");
        emptyView.setButtonVisible(false);
        recyclerView = (RecyclerView) findViewById(R.id.order_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderListAdapter(this, R.layout.lofterin_order_list_item, orders);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadOrders();
    }

    private void loadOrders() {
        // A resume that comes while a load is running is ignored, and the running task's result is
        // used.
        if (isLoading) {
            return;
        }
        isLoading = true;
        new LoadOrdersTask().execute();
    }

    private class LoadOrdersTask extends AsyncTask<Void, Void, List<YinOrder>> {
        @Override
        protected List<YinOrder> doInBackground(Void... voids) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("method", "orders");
            String body = ActivityUtils.postDataToServerRefreshToken(OrderListActivity.this, "show.api?", params);
            try {
                JSONObject json = new JSONObject(body);
                // A status other than 200 falls through to null, the same as a parse failure or a
                // missing field.
                if (json.getJSONObject("meta").getInt("status") == 200) {
                    return new Gson().fromJson(json.getJSONObject("response").getJSONArray("orders").toString(),
                            new TypeToken<List<YinOrder>>() {
                            }.getType());
                }
            } catch (Exception e) {
                // Shown as a network error below.
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<YinOrder> result) {
            // The flag is cleared first, even on failure, so the next resume can load again.
            isLoading = false;
            if (result == null) {
                ActivityUtils.showToastWithIcon(OrderListActivity.this, "网络出错", false);
                // On failure the previous list stays on screen unchanged.
                return;
            }
            orders.clear();
            orders.addAll(result);
            // This is set false after every load, since one reply carries the whole list.
            hasMore = false;
            adapter.notifyDataSetChanged();
            // The empty view shows only after a successful load that returns no orders, never
            // after an error.
            emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
