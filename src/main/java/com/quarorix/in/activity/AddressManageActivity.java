package com.quarorix.in.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarorix.in.R;
import com.quarorix.in.util.ActivityUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The consignee of the order being paid: name, phone, province, city, district and street
 * address, saved on the order (update.api method=updateConsign); OrderPayActivity reloads the
 * order on RESULT_OK.
 */
public class AddressManageActivity extends TrackedBaseActivity {
    private static final int[] FIELDS = {R.id.address_name, R.id.address_phone, R.id.address_province,
            R.id.address_city, R.id.address_district, R.id.address_detail};
    private static final String[] KEYS = {"receiverName", "receiverPhone", "receiverPro", "receiverCity",
            "receiverReg", "receiverAddress"};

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
        findViewById(R.id.address_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("method", "updateConsign");
        for (int i = 0; i < FIELDS.length; i++) {
            String value = ((EditText) findViewById(FIELDS[i])).getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                ActivityUtils.showToastWithIcon(this, "请填写完整的收货信息", false);
                return;
            }
            params.put(KEYS[i], value);
        }
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                String body = ActivityUtils.postDataToServerRefreshToken(AddressManageActivity.this, "update.api?", params);
                try {
                    return new JSONObject(body).getJSONObject("meta").getInt("status") == 200;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean saved) {
                if (saved) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ActivityUtils.showToastWithIcon(AddressManageActivity.this, "网络错误", false);
                }
            }
        }.execute();
    }
}
