/*
 * Loads a page from the app's assets instead of the url extra, through WebActivity's getStartUrl
 * hook.
 */
package com.netease.gacha.module.web.activity;

import android.text.TextUtils;

/**
 * Shows a page shipped in the app's assets, named by the "file" extra (e.g.
 * "ServiceProtocol.html").
 */
public class WebLocalActivity extends WebActivity {

    public static final String EXTRA_FILE = "file";

    @Override
    protected String getStartUrl() {
        String file = getIntent().getStringExtra(EXTRA_FILE);
        return TextUtils.isEmpty(file) ? null : "file:///android_asset/" + file;
    }
}
