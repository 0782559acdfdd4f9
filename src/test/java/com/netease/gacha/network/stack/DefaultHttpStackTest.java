/*
 * Tests the URL rewrite DefaultHttpStack applies when its server system property is set; each test
 * sets or clears the property around its calls.
 */
package com.netease.gacha.network.stack;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/**
 * The "gacha.server" setting sends every request, http or https and whatever its host, to one
 * base, keeping the path and the query; unset, URLs stay as they are.
 */
public class DefaultHttpStackTest {

    @After
    public void clearSetting() {
        // System properties outlive a test, so the setting is cleared and other tests keep
        // unchanged URLs.
        System.clearProperty(DefaultHttpStack.SERVER_PROPERTY);
    }

    @Test
    public void unsetLeavesUrl() {
        System.clearProperty(DefaultHttpStack.SERVER_PROPERTY);
        assertEquals("https://api.app.example/api/v1/system/config?channelCode=a",
                DefaultHttpStack.rewriteUrl("https://api.app.example/api/v1/system/config?channelCode=a"));
    }

    @Test
    public void anySchemeAndHostGoToTheServer() {
        System.setProperty(DefaultHttpStack.SERVER_PROPERTY, "http://127.0.0.1:4567/");
        assertEquals("http://127.0.0.1:4567/api/v1/system/config?channelCode=a",
                DefaultHttpStack.rewriteUrl("https://api.app.example/api/v1/system/config?channelCode=a"));
        assertEquals("http://127.0.0.1:4567/lpt/login.do?phone=1",
                DefaultHttpStack.rewriteUrl("https://www.service.example:8443/lpt/login.do?phone=1"));
        // A URL with no path still gets the slash before its query, and the base's trailing slash
        // is not doubled by a path's leading slash.
        assertEquals("http://127.0.0.1:4567/?x=1",
                DefaultHttpStack.rewriteUrl("http://media.cdn.example?x=1"));
    }
}
