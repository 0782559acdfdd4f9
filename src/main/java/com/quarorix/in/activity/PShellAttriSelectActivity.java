/*
 * Fetches the phone models once in onCreate and fills the adapter's list with them, heading each
 * brand's run with an extra logo row. The adapter receives this screen's Intent as well as the
 * shared list, which is rebuilt in place when the reply arrives. A failed fetch leaves the list as
 * it was, usually empty, and shows a toast; this screen makes no further attempt.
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
import com.quarorix.in.entity.PshellModel;
import com.quarorix.in.util.ActivityUtils;
import com.quarorix.in.view.PshellModelAdapter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone shell's first step: choose the phone model (show.api method=phoneModels) in the model
 * grid (PshellModelAdapter: each brand's logo, then its models), then pick the photo for it. The
 * model's attribute group, background and name go on with the pick.
 */
public class PShellAttriSelectActivity extends TrackedBaseActivity {
    /**
     * The list is shared with the adapter, so it is cleared and refilled rather than replaced.
     */
    private final List<PshellModel> models = new ArrayList<PshellModel>();
    private PshellModelAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lofterin_pshell_models);
        ((TextView) findViewById(R.id.nav_bar_title)).setText("选择手机型号");
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.pshell_model_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PshellModelAdapter(this, R.layout.lofterin_pshell_model_item, models, getIntent());
        recyclerView.setAdapter(adapter);
        // Models are loaded once each time the activity is created, not again on resume.
        new LoadModelsTask().execute();
    }

    private class LoadModelsTask extends AsyncTask<Void, Void, List<PshellModel>> {
        @Override
        protected List<PshellModel> doInBackground(Void... voids) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("method", "phoneModels");
            String body = ActivityUtils.postDataToServerRefreshToken(PShellAttriSelectActivity.this, "show.api?", params);
            try {
                JSONObject json = new JSONObject(body);
                // A status other than 200 falls through to null, the same as a parse error or a
                // missing field.
                if (json.getJSONObject("meta").getInt("status") == 200) {
                    return new Gson().fromJson(json.getJSONObject("response").getJSONArray("models").toString(),
                            new TypeToken<List<PshellModel>>() {
                            }.getType());
                }
            } catch (Exception e) {
                // Shown as a network error below.
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<PshellModel> result) {
            // A null result means either a non-200 status or a parse error, and in both cases
            // whatever is already listed stays.
            if (result == null) {
                ActivityUtils.showToastWithIcon(PShellAttriSelectActivity.this, "网络出错", false);
                return;
            }
            models.clear();
            // each brand's models follow a logo row (attrid -1) of that brand
            String brand = null;
            for (PshellModel model : result) {
                // Brands are grouped only where the reply puts their models next to each other:
                // brands A, B, A in that order give three logo rows.
                if (!model.getBrand().equals(brand)) {
                    brand = model.getBrand();
                    PshellModel logo = new PshellModel();
                    // An attrid of -1 marks the row as a brand header, and the header takes its
                    // logo URL from the brand's first model.
                    logo.setAttrid(-1);
                    logo.setBrand(brand);
                    logo.setLogoUrl(model.getLogoUrl());
                    models.add(logo);
                }
                models.add(model);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
