/*
 * Shows the print home. When the view is created, a background task posts a homeProducts request
 * to show.api and fills a one-line text list with the product names. The adapter rows and the
 * products list are filled in the same order, so a tapped row's position indexes straight into
 * products. The matching product then goes in an Intent extra to the product page. Two further
 * buttons open the order list and the coupon screen.
 */
package com.quarorix.in.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarorix.in.R;
import com.quarorix.in.activity.CouponSelectActivity;
import com.quarorix.in.activity.HomeProductActivity;
import com.quarorix.in.activity.OrderListActivity;
import com.quarorix.in.entity.YinHomeProduct;
import com.quarorix.in.util.ActivityUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The print home: the products on sale (show.api method=homeProducts); a tap opens the product's
 * page. Below them, the user's orders and coupons.
 */
public class EntryFragment extends Fragment {
    private final List<YinHomeProduct> products = new ArrayList<YinHomeProduct>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.lofterin_entry, container, false);
        // Starts empty and is filled only in onPostExecute; each row is just a product name in the
        // platform's built-in one-line layout.
        adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = (ListView) root.findViewById(R.id.entry_product_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), HomeProductActivity.class);
                // The position is valid because products and the adapter rows are rebuilt
                // together. YinHomeProduct is Serializable, which lets it travel as an extra.
                intent.putExtra("YinHomeProduct", products.get(position));
                startActivity(intent);
            }
        });
        root.findViewById(R.id.entry_my_orders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), OrderListActivity.class));
            }
        });
        root.findViewById(R.id.entry_my_coupons).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponSelectActivity.startCouponSelect(getActivity());
            }
        });
        // A new request runs every time the view is created, for example when the fragment returns
        // from the back stack.
        new LoadProductsTask().execute();
        return root;
    }

    private class LoadProductsTask extends AsyncTask<Void, Void, List<YinHomeProduct>> {
        @Override
        protected List<YinHomeProduct> doInBackground(Void... voids) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("method", "homeProducts");
            String body = ActivityUtils.postDataToServerRefreshToken(getActivity(), "show.api?", params);
            try {
                JSONObject json = new JSONObject(body);
                // Only a meta.status of 200 yields a list. Any other status, a missing key or an
                // unparsable body falls through to null.
                if (json.getJSONObject("meta").getInt("status") == 200) {
                    return new Gson().fromJson(json.getJSONObject("response").getJSONArray("homeProducts").toString(),
                            new TypeToken<List<YinHomeProduct>>() {
                            }.getType());
                }
            } catch (Exception e) {
                // Shown as a network error below.
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<YinHomeProduct> result) {
            // The fragment may have been detached while the request ran, and then there is nothing
            // to update.
            if (getActivity() == null) {
                return;
            }
            // On failure, a toast is shown and the previous list is left unchanged.
            if (result == null) {
                ActivityUtils.showToastWithIcon(getActivity(), "网络出错", false);
                return;
            }
            // Both lists are cleared and refilled in one pass, so their positions stay aligned for
            // the click handler.
            products.clear();
            products.addAll(result);
            adapter.clear();
            for (YinHomeProduct product : products) {
                adapter.add(product.getProductName());
            }
        }
    }
}
