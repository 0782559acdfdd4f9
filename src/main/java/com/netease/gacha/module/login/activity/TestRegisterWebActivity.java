/*
 * Shows the account registration page in a WebView under the activity's navigation bar, with no
 * presenter. The back key first steps back through the WebView's history and falls through to
 * default handling only when there is none. The bar's left button finishes the activity.
 */
package com.netease.gacha.module.login.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.netease.gacha.R;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;

public class TestRegisterWebActivity extends BaseActionBarActivity implements View.OnClickListener {

    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationBar.setTitle(R.string.netease_email_register);
        navigationBar.setLeftButtonClick(this);
        // The inflated page goes into contentView, below the navigation bar set up by the base
        // activity.
        View mainView = getLayoutInflater().inflate(R.layout.activity_web_view, null, false);
        contentView.addView(mainView);
        webView = (WebView) mainView.findViewById(R.id.register_webview);
        webView.loadUrl("https://reg.163.com//reg/regClient.jsp?product=&url=");
    }

    @Override
    public void initPresenter() {
        presenter = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        // Only the navigation bar's left container is handled; clicks from any other id are
        // ignored.
        switch (v.getId()) {
            case R.id.nav_left_container:
                finish();
                break;
        }
    }
}
