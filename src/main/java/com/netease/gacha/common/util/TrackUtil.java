/*
 * Sends analytics events through the DATracker singleton, resolving string resource ids into the
 * event, category and label texts.
 */
package com.netease.gacha.common.util;

import com.netease.mobidroid.DATracker;

public class TrackUtil {

    public static void trackEventByIds(int eventId, int categoryId, int labelId) {
        trackEvent(ResourceUtil.getString(eventId), ResourceUtil.getString(categoryId), ResourceUtil.getString(labelId));
    }

    public static void trackEvent(String eventId, String category, String label) {
        // Events are dropped when the tracker instance is not available.
        if (DATracker.getInstance() != null) {
            DATracker.getInstance().trackEvent(
                    eventId,
                    category,
                    label);
        }
    }

    /** An event known by its id alone (no category or label). */
    public static void track(int eventId) {
        trackEvent(ResourceUtil.getString(eventId), "", "");
    }
}
