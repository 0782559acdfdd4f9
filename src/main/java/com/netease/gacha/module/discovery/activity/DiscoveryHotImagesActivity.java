/*
 * Hot illustration screen: it reuses the shared tabbed image activity, sets its own title and type
 * 1, which selects the illustration presenter for its pages, and start launches it from any
 * context.
 */
package com.netease.gacha.module.discovery.activity;

import android.content.Context;
import android.content.Intent;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;

public class DiscoveryHotImagesActivity extends DiscoveryHotImagesBaseActivity {

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        navigationBar.setTitle(ResourceUtil.getString(R.string.discovery_hot_illustration));
        type=1;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DiscoveryHotImagesActivity.class);
        context.startActivity(intent);
    }
}
