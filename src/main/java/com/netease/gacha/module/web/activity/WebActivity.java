/*
 * onCreate sets up the screen: it reads the mode, picks the layout, fills the navigation bar,
 * wires the GachaWebView and loads the url from getStartUrl, which subclasses override. The page's
 * title then feeds the navigation bar, Back walks the page history, and onDestroy tears the web
 * view down. Static starters build the intents, and openInBrowser hands a url to another app
 * instead.
 */
package com.netease.gacha.module.web.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.web.GachaWebView;
import com.netease.gacha.module.web.event.JsCallInfo;
import com.netease.gacha.module.web.presenter.IWebPresenter;
import com.netease.gacha.module.web.presenter.WebPresenter;

/**
 * The in-app browser: a GachaWebView under the navigation bar, opened on the "url" extra. Pages
 * reach the app through the bridge of GachaWebView. With "MODE" 2 the screen hosts a follow post
 * (FollowPostActivity) and uses the follow-post layout, whose page content the subclass loads.
 */
public class WebActivity extends BaseActionBarActivity<IWebPresenter> {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_MODE = "MODE";
    /**
     * A true flag fixes the title to the registration string and stops page titles from replacing
     * it.
     */
    public static final String EXTRA_REGISTER = "register";
    /**
     * Compared against EXTRA_MODE. Any other value, including the default 0, uses the plain web
     * layout.
     */
    public static final int MODE_FOLLOW_POST = 2;

    protected GachaWebView webView;
    /**
     * Set only when onCreate loads a non-empty start url; otherwise it stays null.
     */
    protected String pageUrl;
    protected int mode;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the url in the phone's own browser.
     */
    public static void openInBrowser(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Started from the application context, so NEW_TASK is always added. When the phone has no
        // app for the url, the exception's stack trace is only printed.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppContext.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the account registration page; its success page reports the new account through the
     * bridge (HybirdBridgeUtil).
     */
    public static void actionStartRegisterPage(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_REGISTER, true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode must be read before setContentView because it picks the layout, and initWebView
        // needs that layout for findViewById.
        mode = getIntent().getIntExtra(EXTRA_MODE, 0);
        setContentView(mode == MODE_FOLLOW_POST ? R.layout.activity_follow_post : R.layout.activity_web);
        initActionBar();
        initWebView();
        String url = getStartUrl();
        // An empty or missing url loads nothing, which leaves the page to the subclass.
        if (!TextUtils.isEmpty(url)) {
            pageUrl = url;
            webView.loadUrl(url);
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new WebPresenter(this);
    }

    /**
     * The page to open, or null when a subclass loads its content itself.
     */
    protected String getStartUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    protected void initActionBar() {
        if (getIntent().getBooleanExtra(EXTRA_REGISTER, false)) {
            navigationBar.setTitle(R.string.netease_email_register);
        }
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void initWebView() {
        webView = (GachaWebView) findViewById(R.id.wv_web);
        // Replaces the plain WebChromeClient that GachaWebView's init set. The WebViewClient
        // holding the bridge stays.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Page titles are shown only on plain pages: follow posts and the register page
                // keep their own title, and an empty title is ignored.
                if (mode != MODE_FOLLOW_POST && !getIntent().getBooleanExtra(EXTRA_REGISTER, false)
                        && !TextUtils.isEmpty(title)) {
                    navigationBar.setTitle(title);
                }
            }
        });
    }

    public GachaWebView getWebView() {
        return webView;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    /**
     * Answers a page's "appLogin" call with how the user logged in.
     */
    public void onEventMainThread(JsCallInfo info) {
        if (webView != null && !TextUtils.isEmpty(info.getCallback())) {
            // type is written as a bare number, so callback "cb" with type 1 runs
            // javascript:cb(1). A missing callback sends nothing.
            webView.callJs("javascript:" + info.getCallback() + "(" + info.getType() + ")");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The web view is stopped and destroyed before the activity's own teardown.
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}
