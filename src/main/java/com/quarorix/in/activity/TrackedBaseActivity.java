/*
 * Base activity that enables the tracker on create with the app version and the host channel, and
 * closes and resumes it with the activity's pause and resume. It also caches the QuarorixInApp
 * singleton for subclasses.
 */
package com.quarorix.in.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.quarorix.in.common.ApiConfig;
import com.netease.mobidroid.DATracker;

public class TrackedBaseActivity extends FragmentActivity {
    protected QuarorixInApp app;
    protected RecyclerView recyclerView;
    /**
     * Declared for subclasses; this class reads none of these fields.
     */
    protected boolean isLoading = false;
    protected boolean hasMore = false;
    protected int pageIndex = 0;
    protected int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = QuarorixInApp.getInstance();
        String appVersion = ApiConfig.appVersion;
        DATracker.enableTracker(this, "YOUR_DATRACKER_APP_KEY", appVersion, app.getChannel());

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing on pause and resuming on resume ties tracking to the activity in the foreground.
        DATracker.getInstance().close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DATracker.getInstance().resume();
    }

}
