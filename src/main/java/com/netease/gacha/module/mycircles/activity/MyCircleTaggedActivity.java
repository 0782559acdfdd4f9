/*
 * Opens the same circle screen as MyCircleActivity but also passes a tag and the current tab index
 * from SessionCache; the inherited onCreate forwards both to the fragment.
 */
package com.netease.gacha.module.mycircles.activity;

import android.content.Context;
import android.content.Intent;

import com.netease.gacha.application.SessionCache;

public class MyCircleTaggedActivity extends MyCircleActivity {

    public static void start(Context context, String circleId, String tagId) {
        Intent intent = new Intent(context, MyCircleTaggedActivity.class);
        intent.putExtra("circleID", circleId);
        // The tagId argument is stored under the tagName extra.
        intent.putExtra("tagName", tagId);
        intent.putExtra("viewPagerPosition", SessionCache.getTabIndex());
        context.startActivity(intent);
    }
}
