/*
 * Collects the consignee form and posts it to the server. onCreate loads the region JSON from a
 * raw resource into the AddressPicker, and save later reads the picked province, city and district
 * from that picker. save checks the three text fields, adds the three region values and posts
 * everything on a background AsyncTask. A reply whose meta.status is 200 finishes the screen with
 * RESULT_OK; anything else shows a toast and keeps the form open.
 */
package com.quarorix.in.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarorix.in.R;
import com.quarorix.in.util.ActivityUtils;
import com.quarorix.in.view.pickview.AddressPicker;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The consignee of the order being paid: name, phone, province, city and district (three wheels
 * of AddressPicker over the SDK's region list) and street address, saved on the order (update.api
 * method=updateConsign); OrderPayActivity reloads the order on RESULT_OK.
 */
public class AddressManageActivity extends TrackedBaseActivity {
    /**
     * FIELDS and KEYS are parallel: the trimmed text of the i-th view is sent under the i-th key.
     */
    private static final int[] FIELDS = {R.id.address_name, R.id.address_phone, R.id.address_detail};
    private static final String[] KEYS = {"receiverName", "receiverPhone", "receiverAddress"};
    /**
     * These keys are matched by index to the picker's current items: province, city, district.
     */
    private static final String[] REGION_KEYS = {"receiverPro", "receiverCity", "receiverReg"};
    private AddressPicker addressPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lofterin_address_manage);
        ((TextView) findViewById(R.id.nav_bar_title)).setText("收货地址");
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        addressPicker = new AddressPicker(findViewById(R.id.address_picker));
        // A missing or malformed region file only shows a toast; the screen stays open with the
        // picker unfilled.
        try {
            addressPicker.setData(new JSONObject(readRegions()));
        } catch (Exception e) {
            ActivityUtils.showToastWithIcon(this, "地区数据出错", false);
        }
        findViewById(R.id.address_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    public AddressPicker getAddressPicker() {
        return addressPicker;
    }

    private String readRegions() throws IOException {
        InputStream in = getResources().openRawResource(R.raw.lofterin_address);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Because the buffer is never empty, read returns a positive count or -1 at end of stream,
        // which ends the loop.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        // The bytes are gathered first and decoded once, so a multi-byte UTF-8 character split
        // across two 4096-byte reads still decodes correctly.
        return out.toString("UTF-8");
    }

    private void save() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("method", "updateConsign");
        for (int i = 0; i < FIELDS.length; i++) {
            String value = ((EditText) findViewById(FIELDS[i])).getText().toString().trim();
            // The save stops at the first blank or whitespace-only field, before any request is
            // made.
            if (TextUtils.isEmpty(value)) {
                ActivityUtils.showToastWithIcon(this, "请填写完整的收货信息", false);
                return;
            }
            params.put(KEYS[i], value);
        }
        // This must hold at least three items, one for each REGION_KEYS index, or the loop below
        // throws ArrayIndexOutOfBoundsException.
        String[] region = addressPicker.getCurrentItems();
        for (int i = 0; i < REGION_KEYS.length; i++) {
            params.put(REGION_KEYS[i], region[i]);
        }
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                String body = ActivityUtils.postDataToServerRefreshToken(AddressManageActivity.this, "update.api?", params);
                try {
                    // A failed save covers a null or unparsable body, a missing meta, and a status
                    // other than 200.
                    return new JSONObject(body).getJSONObject("meta").getInt("status") == 200;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean saved) {
                if (saved) {
                    // The result is set before finish so that the calling screen receives it.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ActivityUtils.showToastWithIcon(AddressManageActivity.this, "网络错误", false);
                }
            }
        }.execute();
    }
}
