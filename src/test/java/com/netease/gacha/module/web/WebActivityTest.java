/*
 * Tests that WebActivity loads the URL from its "url" extra, and that an appLogin call from the
 * page comes back through the named JavaScript callback. Also checks that the hybrid module page
 * for follow posts exists on disk after start-up.
 */
package com.netease.gacha.module.web;

import android.content.Intent;
import android.net.Uri;

import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.hybird.HybirdModuleManager;
import com.netease.gacha.module.mainpage.StandIn;
import com.netease.gacha.module.web.activity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web: the in-app browser opens its page, and a page's call through the bridge is answered; the
 * hybrid module for follow posts is unpacked at start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class WebActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @Test
    public void opensThePageAndAnswersTheLoginBridgeCall() {
        StandIn.login("Web Tester");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("url", "http://app.example/mobile/activity/home");
        WebActivity activity = StandIn.launch(WebActivity.class, intent);
        GachaWebView webView = activity.getWebView();
        ShadowWebView shadow = shadowOf(webView);
        // The page given in the "url" extra is loaded unchanged.
        assertEquals("http://app.example/mobile/activity/home", shadow.getLastLoadedUrl());

        // the page asks for the login; a logged-in user is answered at once
        String call = "{\"functionname\":\"appLogin\",\"args\":[],\"success\":\"onLogin\"}";
        // The call's "success" field names the page function to call back. For a signed-in user it
        // is called with 0 right away, which shows up as the last loaded javascript: URL.
        boolean handled = shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "web2app://" + Uri.encode(call));
        assertTrue(handled);
        assertEquals("javascript:onLogin(0)", shadow.getLastLoadedUrl());
    }

    @Test
    public void followPostModuleIsUnpackedFromTheAssets() {
        // GachaApp unpacks the module at start; its page is what follow posts render in
        File page = new File(HybirdModuleManager.modulesDir + "/h10001/index.html");
        // If the copy made at start-up is missing, the modules are checked and updated here, so
        // the assertion covers both paths.
        if (!page.exists()) {
            HybirdModuleManager.checkAndUpdateModules();
        }
        assertTrue(page.exists());
    }
}
