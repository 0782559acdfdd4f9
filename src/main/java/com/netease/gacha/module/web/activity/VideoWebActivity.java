/*
 * Opens the in-app browser under its own screen class, and pauses and resumes the web view along
 * with the screen.
 */
package com.netease.gacha.module.web.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Plays a post's video: its page opened in the in-app browser.
 */
public class VideoWebActivity extends WebActivity {

    /**
     * A context that is not an Activity has no task to join, so NEW_TASK is added.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, VideoWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the video's sound when the screen leaves the foreground.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the page that onPause paused.
        if (webView != null) {
            webView.onResume();
        }
    }
}
