/*
 * Base for every order screen: onCreate sets the layout, takes the current product and the photos
 * to order, and wires the back and order buttons. Subclasses change the layout, the photo list,
 * the order parameters, the printed file and the submit step through the protected hooks.
 * Submitting runs CreateOrderTask off the main thread; it uploads every photo, posts createOrder,
 * and then either shows an error toast or opens the payment screen.
 */
package com.quarorix.in.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.quarorix.in.R;
import com.quarorix.in.entity.ProductInfo;
import com.quarorix.in.entity.QuarorixGalleryItem;
import com.quarorix.in.picker.PhotoGridAdapter;
import com.quarorix.in.product.ProductBase;
import com.quarorix.in.service.NosUploader;
import com.quarorix.in.util.ActivityUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screen a product's picked photos lead to: it shows them and, on "order", uploads them and
 * creates the order (update.api method=createOrder), then opens the order for payment. The
 * product screens below differ in what they order and where ordering leads.
 */
public abstract class PhotoOrderActivity extends TrackedBaseActivity {
    protected ProductBase product;
    protected List<QuarorixGalleryItem> photos;
    /**
     * True from submit until the task's result comes back, so repeated taps start only one order.
     */
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutId and photosToOrder are called here, during the base onCreate, so subclass
        // overrides run before the subclass's own onCreate code and cannot rely on fields that
        // code sets.
        setContentView(layoutId());
        product = QuarorixInApp.getInstance().getCurrentProduct();
        // CreateOrderTask later uploads this same list, so a change to its items before submit
        // changes what is printed.
        photos = photosToOrder();
        ((TextView) findViewById(R.id.nav_bar_title)).setText(product.getName());
        ((TextView) findViewById(R.id.order_count)).setText(product.getSelectedHint());
        ((GridView) findViewById(R.id.order_photos)).setAdapter(new PhotoGridAdapter(this, photos, null));
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.order_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
    }

    protected int layoutId() {
        return R.layout.lofterin_photo_order;
    }

    /**
     * How many of the product the order takes, and what else createOrder is told about it.
     */
    protected void addOrderParams(Map<String, String> params) {
        // One product by default; a subclass that calls this first can then overwrite or add keys.
        params.put("productNum", "1");
    }

    /**
     * The file that is printed: the edited one when the photo was edited, else the photo.
     */
    protected String printFile(QuarorixGalleryItem item) {
        String crop = item.getCropFilePath();
        // Falls back to the original file when there is no crop path or when the crop file no
        // longer exists.
        return crop != null && new File(crop).exists() ? crop : item.getFilePath();
    }

    protected List<QuarorixGalleryItem> photosToOrder() {
        return QuarorixInApp.getInstance().getController().getPicker().getSelection().getItems();
    }

    protected void onSubmit() {
        if (submitting) {
            return;
        }
        submitting = true;
        new CreateOrderTask().execute();
    }

    private class CreateOrderTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            ProductInfo info = product.getProductInfo();
            if (info == null) {
                return "没有商品信息";
            }
            try {
                JSONArray images = new JSONArray();
                // Photos upload one at a time in list order, so the images array keeps the print
                // order, and the first failed upload stops the whole order.
                for (QuarorixGalleryItem item : photos) {
                    String url = NosUploader.getInstance().upload(new File(printFile(item)), null, null, null, null, false);
                    if (url == null) {
                        return "图片上传失败";
                    }
                    images.put(url);
                }
                Map<String, String> params = new HashMap<String, String>();
                // method and productId go in before addOrderParams, so a subclass could change
                // them; images is written afterwards and always wins.
                params.put("method", "createOrder");
                params.put("productId", String.valueOf(info.getId()));
                addOrderParams(params);
                params.put("images", images.toString());
                String body = ActivityUtils.postDataToServerRefreshToken(PhotoOrderActivity.this, "update.api?", params);
                if (body == null) {
                    return "网络错误";
                }
                JSONObject meta = new JSONObject(body).getJSONObject("meta");
                // Success means meta.status is 200. Otherwise the server's msg is shown, or a
                // default message when there is none.
                return meta.getInt("status") == 200 ? null : meta.optString("msg", "下单失败");
            } catch (Exception e) {
                return "下单失败";
            }
        }

        @Override
        protected void onPostExecute(String error) {
            // Cleared before the result is handled, so a failed order can be retried.
            submitting = false;
            if (error != null) {
                ActivityUtils.showToastWithIcon(PhotoOrderActivity.this, error, false);
                return;
            }
            startActivity(new Intent(PhotoOrderActivity.this, OrderPayActivity.class));
        }
    }
}
