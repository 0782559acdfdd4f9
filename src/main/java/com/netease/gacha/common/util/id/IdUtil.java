/*
 * Only forwards to StringUtil.createId, so ids from either class come from the same source.
 */
package com.netease.gacha.common.util.id;

import com.netease.gacha.common.util.StringUtil;

/**
 * Ids for posts made on the device before the server assigns one (StringUtil.createId).
 */
public class IdUtil {

    public static String createId() {
        return StringUtil.createId();
    }
}
