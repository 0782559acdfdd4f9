/*
 * Adapter the host subclasses: onLocalShare only forwards to onCall, so onCall is where the host's
 * share dialog opens.
 */
package com.netease.gacha.module.web;

/**
 * Lets a page's "localShare" call reach the screen that hosts the web view: the screen opens its
 * own share dialog in onCall.
 */
public abstract class WebViewCallLocalListener {

    public abstract void onCall();

    /**
     * The page asked for the host's share dialog.
     */
    public void onLocalShare() {
        onCall();
    }
}
