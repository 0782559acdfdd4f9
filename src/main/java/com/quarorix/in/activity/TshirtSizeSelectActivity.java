/*
 * Final T-shirt order screen. It reads the available sizes and the size chart from the product's
 * ext JSON, lets the user set a count for each size, and orders the total as productNum with the
 * chosen sizes as orderAttrs. The order button stays disabled until the size adapter reports the
 * first shirt added, and it is disabled again when the last one is removed. onSubmit checks the
 * total once more.
 */
package com.quarorix.in.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.quarorix.in.R;
import com.quarorix.in.util.ActivityUtils;
import com.quarorix.in.view.TshirtSizeAdapter;
import com.quarorix.in.view.TshirtSizePopup;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The T-shirt's last step: the edited shirt, its sizes (from the product's ext "sizes") each with a
 * count, and the size chart ("sizeChart") in a popup. Ordering needs at least one shirt; the count
 * is the order's quantity and the sizes go with it as orderAttrs.
 */
public class TshirtSizeSelectActivity extends PhotoOrderActivity {
    private final List<TshirtSizeItem> sizes = new ArrayList<TshirtSizeItem>();
    private TshirtSizeAdapter sizeAdapter;
    private String sizeChart;

    /**
     * One size: its description (a JSON array of {value}: sex, size, then lengths), its type (0
     * men's, other women's) and how many are wanted.
     */
    public static class TshirtSizeItem {
        /**
         * The raw JSON array text, parsed again only when the order is built.
         */
        private String info;
        private int type;
        /**
         * Starts at 0, and only sizes with a count above 0 go into the order.
         */
        private int count;

        public TshirtSizeItem(String info, int type) {
            this.info = info;
            this.type = type;
        }

        public String getInfo() {
            return info;
        }

        public int getType() {
            return type;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.lofterin_tshirt_size_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate has set product; the adapter below gets the filled list.
        readSizes();
        sizeAdapter = new TshirtSizeAdapter(this, R.layout.lofterin_tshirt_size_item, sizes);
        sizeAdapter.setListener(new TshirtSizeAdapter.SelectionListener() {
            @Override
            public void onFirstItemAdded() {
                findViewById(R.id.order_submit).setEnabled(true);
            }

            @Override
            public void onLastItemRemoved() {
                findViewById(R.id.order_submit).setEnabled(false);
            }

            // The per-type notices need no action on this screen.
            @Override
            public void onFirstTypeZeroAdded() {
            }

            @Override
            public void onLastTypeZeroRemoved() {
            }

            @Override
            public void onFirstTypeOtherAdded() {
            }

            @Override
            public void onLastTypeOtherRemoved() {
            }
        });
        ((ListView) findViewById(R.id.tshirt_size_list)).setAdapter(sizeAdapter);
        // Disabled from the start because every count begins at 0.
        findViewById(R.id.order_submit).setEnabled(false);
        findViewById(R.id.tshirt_size_chart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the ext has no chart, the button does nothing.
                if (sizeChart != null) {
                    new TshirtSizePopup(TshirtSizeSelectActivity.this, sizeChart)
                            .showAtLocation((View) findViewById(R.id.tshirt_size_list), Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    private void readSizes() {
        // Any failure, including missing product info, an ext that is not JSON or a size without
        // "info", shows a toast. Sizes read before the failure stay in the list.
        try {
            JSONObject ext = new JSONObject(product.getProductInfo().getExt());
            JSONArray list = ext.getJSONArray("sizes");
            for (int i = 0; i < list.length(); i++) {
                JSONObject size = list.getJSONObject(i);
                // type defaults to 0 when it is absent.
                sizes.add(new TshirtSizeItem(size.getString("info"), size.optInt("type")));
            }
            // The chart is kept as JSON text for the popup, or as null when ext has no sizeChart
            // object.
            sizeChart = ext.optJSONObject("sizeChart") == null ? null : ext.getJSONObject("sizeChart").toString();
        } catch (Exception e) {
            ActivityUtils.showToastWithIcon(this, "没有尺码信息", false);
        }
    }

    /**
     * The sum of all counts: two M and one L give 3, which is sent as productNum.
     */
    public int getTotalCount() {
        int total = 0;
        for (TshirtSizeItem item : sizes) {
            total += item.getCount();
        }
        return total;
    }

    @Override
    protected void onSubmit() {
        // Covers the case where the button is enabled but every count is 0.
        if (getTotalCount() < 1) {
            ActivityUtils.showToastWithIcon(this, "请选择尺码", false);
            return;
        }
        super.onSubmit();
    }

    @Override
    protected void addOrderParams(Map<String, String> params) {
        params.put("productNum", String.valueOf(getTotalCount()));
        JSONArray attrs = new JSONArray();
        try {
            for (TshirtSizeItem item : sizes) {
                if (item.getCount() > 0) {
                    JSONObject attr = new JSONObject();
                    // info is parsed back into an array so the server gets nested JSON, as in
                    // {"info":[...],"num":2}, rather than a quoted string.
                    attr.put("info", new JSONArray(item.getInfo()));
                    attr.put("num", item.getCount());
                    attrs.put(attr);
                }
            }
        } catch (Exception e) {
            // the sizes were read from JSON, so they are JSON again
        }
        params.put("orderAttrs", attrs.toString());
    }
}
