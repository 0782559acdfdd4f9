// Stand-in for NetEase's DATracker analytics SDK (com.netease.mobidroid.DATracker): events, the user
// and the session state are recorded in memory; nothing is sent anywhere.
package com.netease.mobidroid;

import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DATracker {
    private static DATracker instance;

    private final String appKey;
    private final String appVersion;
    private final String channel;
    private final String deviceId;
    private final List<String[]> events = new ArrayList<String[]>();
    private String userId;
    private boolean sessionOpen;

    private DATracker(Context context, String appKey, String appVersion, String channel, boolean autoTrack,
            boolean debug) {
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.channel = channel;
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        deviceId = id != null && id.length() > 0 ? id : UUID.randomUUID().toString();
        synchronized (DATracker.class) {
            instance = this;
        }
    }

    public static synchronized DATracker enableTracker(Context context, String appKey, String appVersion,
            String channel) {
        if (instance == null) {
            new DATracker(context, appKey, appVersion, channel, true, false);
        }
        instance.sessionOpen = true;
        return instance;
    }

    public static synchronized DATracker getInstance() {
        return instance;
    }

    public synchronized void resume() {
        sessionOpen = true;
    }

    public synchronized void close() {
        sessionOpen = false;
    }

    public synchronized void trackEvent(String eventId, String category, String label) {
        events.add(new String[]{eventId, category, label, userId});
    }

    public String getDeviceId() {
        return deviceId;
    }

    public synchronized void loginUser(String userId) {
        this.userId = userId;
    }
}
