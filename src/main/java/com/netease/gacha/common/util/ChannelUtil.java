/*
 * Both methods return AppInfoHelper's channel name for the application context; getChannelCode
 * adds nothing.
 */
package com.netease.gacha.common.util;

import com.netease.gacha.application.AppContext;
import com.netease.nis.bugrpt.AppInfoHelper;

/**
 * The distribution channel, read from the manifest's CHANNEL meta-data; "" when none is set.
 */
public class ChannelUtil {

    public static String getChannelName() {
        String channel = AppInfoHelper.getChannelName(AppContext.getContext());
        // Null becomes "", so callers can concatenate or compare without a null check.
        return channel == null ? "" : channel;
    }

    /** The channel as it is sent to the server and the tracker. */
    public static String getChannelCode() {
        return getChannelName();
    }
}
