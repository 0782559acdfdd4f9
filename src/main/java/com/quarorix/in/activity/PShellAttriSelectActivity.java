package com.quarorix.in.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarorix.in.R;
import com.quarorix.in.entity.PshellModel;
import com.quarorix.in.picker.PickerActivity;
import com.quarorix.in.util.ActivityUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone shell's first step: choose the phone model (show.api method=phoneModels), then pick the
 * photo for it. The model's attribute group, background and name go on with the pick.
 */
public class PShellAttriSelectActivity extends TrackedBaseActivity {
    private final List<PshellModel> models = new ArrayList<PshellModel>();
    private ArrayAdapter<String> adapter;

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
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = (ListView) findViewById(R.id.pshell_model_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PshellModel model = models.get(position);
                Intent intent = new Intent(PShellAttriSelectActivity.this, PickerActivity.class);
                intent.putExtras(getIntent());
                intent.putExtra("attrGroupIds", model.getAttrid());
                intent.putExtra("phoneUrl", model.getBgUrl());
                intent.putExtra("label", model.getBrand() + " " + model.getModel());
                startActivity(intent);
            }
        });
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
            if (result == null) {
                ActivityUtils.showToastWithIcon(PShellAttriSelectActivity.this, "网络出错", false);
                return;
            }
            models.clear();
            models.addAll(result);
            adapter.clear();
            for (PshellModel model : models) {
                adapter.add(model.getBrand() + " " + model.getModel());
            }
        }
    }
}
