package com.netease.gacha.common.util.id;

import com.netease.gacha.common.util.StringUtil2;

/**
 * Ids for posts made on the device before the server assigns one (StringUtil2.createId).
 */
public class IdUtil {

    public static String createId() {
        return StringUtil2.createId();
    }
}
