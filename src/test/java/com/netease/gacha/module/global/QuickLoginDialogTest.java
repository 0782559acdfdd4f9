/*
 * Opens WebActivity as a guest and has the page call "appLogin" by handing a web2app URL to the
 * WebView's client, which opens the quick login dialog. setUp registers a phone account in the
 * Store, so the dialog's phone and password fields can log in against it. On success the dialog
 * closes, the settings leave default mode and store the phone, and the page's success callback is
 * loaded. A wrong password shows a toast and keeps the guest out.
 */
package com.netease.gacha.module.global;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.dynamic.event.JsEvent;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mainpage.StandIn;
import com.netease.gacha.module.web.GachaWebView;
import com.netease.gacha.module.web.activity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Quick login: a guest on a web page that asks for a login gets the quick login dialog, logs in
 * with phone and password, and the page is told.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class QuickLoginDialogTest {

    /**
     * The pair typed into the dialog's email fields; setUp registers the same phone and password.
     */
    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "secret88";

    @Before
    public void setUp() {
        StandIn.start();
        // an account registered on the phone-login host earlier
        JSONObject account = new JSONObject();
        account.put("phone", PHONE);
        // The account keeps Store.md5 of the password under "passport", not the password itself.
        account.put("passport", Store.md5(PASSWORD));
        Store.get().phoneAccounts.put(PHONE, account);
    }

    private Dialog openDialogFromPage(GachaWebView webView) {
        // The page's call names the function, an empty argument list and the JavaScript callback
        // "onLogin" to run on success.
        String call = "{\"functionname\":\"appLogin\",\"args\":[],\"success\":\"onLogin\"}";
        // The call is sent by invoking shouldOverrideUrlLoading directly, with the JSON
        // URI-encoded after the web2app scheme.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "web2app://" + Uri.encode(call));
        // The dialog that the call just opened is the latest one shown.
        return ShadowDialog.getLatestDialog();
    }

    private WebActivity openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("url", "http://app.example/mobile/activity/home");
        return StandIn.launch(WebActivity.class, intent);
    }

    @Test
    public void phoneAndPasswordLogInAndTellThePage() {
        WebActivity page = openPage();
        // A guest is in default mode before logging in.
        assertTrue(AppSettings.isDefaultMode());
        final Dialog dialog = openDialogFromPage(page.getWebView());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.email_input)).setText(PHONE);
        ((EditText) dialog.findViewById(R.id.email_password_input)).setText(PASSWORD);
        dialog.findViewById(R.id.email_login_button).performClick();

        StandIn.waitFor(() -> !dialog.isShowing());
        assertFalse(AppSettings.isDefaultMode());
        assertEquals(PHONE, AppSettings.getUserPhone());
        // The page learns of the login through a javascript: URL that calls the named callback
        // with 1.
        assertEquals("javascript:onLogin(1)", shadowOf(page.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void aGuestsLikeOpensTheDialogThatRepeatsIt() {
        WebActivity page = openPage();
        // a guest's like on a card opens the dialog with the like to repeat after the login
        LoginActivity.showDialogWithCallback(page, new JsEvent("post-1", 1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wrongPasswordKeepsTheGuestOut() {
        WebActivity page = openPage();
        final Dialog dialog = openDialogFromPage(page.getWebView());
        ((EditText) dialog.findViewById(R.id.email_input)).setText(PHONE);
        ((EditText) dialog.findViewById(R.id.email_password_input)).setText("wrong-one");
        dialog.findViewById(R.id.email_login_button).performClick();

        // The toast is the only sign of the refusal that is waited for; after it, the dialog must
        // still be open and the app still in default mode.
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(dialog.isShowing());
        assertTrue(AppSettings.isDefaultMode());
    }
}
