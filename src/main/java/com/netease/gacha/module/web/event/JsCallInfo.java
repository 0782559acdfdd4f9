/*
 * Immutable pair set once by the constructor. WebActivity writes type as a bare number after the
 * callback name.
 */
package com.netease.gacha.module.web.event;

/**
 * Answer to a page's "appLogin" call: the page's callback and how the user is logged in (0 was
 * already logged in, 1 logged in through the quick login dialog). The web screen calls the page
 * back with it.
 */
public class JsCallInfo {

    private String callback;
    private int type;

    public JsCallInfo(String callback, int type) {
        this.callback = callback;
        this.type = type;
    }

    public String getCallback() {
        return callback;
    }

    public int getType() {
        return type;
    }
}
