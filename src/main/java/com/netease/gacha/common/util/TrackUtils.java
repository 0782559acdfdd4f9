/*
 * Adds trackEvent, which passes its three ids unchanged and in order to TrackUtil.trackEventByIds.
 */
package com.netease.gacha.common.util;

/**
 * TrackUtil under the name some callers import.
 */
public class TrackUtils extends TrackUtil {

    public static void trackEvent(int eventId, int categoryId, int labelId) {
        trackEventByIds(eventId, categoryId, labelId);
    }
}
