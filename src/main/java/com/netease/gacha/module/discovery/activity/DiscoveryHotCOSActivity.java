/*
 * Hot cosplay screen: it reuses the shared tabbed image activity, sets its own title and type 3,
 * which selects the cosplay presenter for its pages, and start launches it from any context.
 */
package com.netease.gacha.module.discovery.activity;

import android.content.Context;
import android.content.Intent;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;

public class DiscoveryHotCOSActivity extends DiscoveryHotImagesBaseActivity {

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        navigationBar.setTitle(ResourceUtil.getString(R.string.discovery_hot_cos));
        type=3;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DiscoveryHotCOSActivity.class);
        context.startActivity(intent);
    }
}
