/*
 * A single eagerly created instance whose two methods start TagResultActivity for a tag or
 * UserPageActivity for a user id.
 */
package com.netease.gacha.common.util;

import android.content.Context;

import com.netease.gacha.module.tag.activity.TagResultActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;

/**
 * Opens the pages a post header links to.
 */
public class IntentUtil {

    /**
     * The instance is created at class load, so getInstance never returns null and needs no
     * locking.
     */
    private static final IntentUtil instance = new IntentUtil();

    public static IntentUtil getInstance() {
        return instance;
    }

    /** The posts under a tag. */
    public void toContentSeriesActivity(Context context, String tag) {
        TagResultActivity.start(context, tag);
    }

    /** A user's page. */
    public void toPersonPager(Context context, String userId) {
        UserPageActivity.startUserPage(context, userId);
    }
}
