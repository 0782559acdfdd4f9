/*
 * Password recovery screen that shows a fixed recovery page in a WebView under the base action
 * bar. It closes on the bar's left button and lets the back key walk the page history before
 * leaving.
 */
package com.netease.gacha.module.login.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.netease.gacha.R;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;

public class ForgetPasswordWebActivity extends BaseActionBarActivity implements View.OnClickListener{

    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationBar.setTitle(R.string.find_password);
        navigationBar.setLeftButtonClick(this);
        View mView = getLayoutInflater().inflate(R.layout.activity_web_view, null, false);
        contentView.addView(mView);
        webView = (WebView)mView.findViewById(R.id.register_webview);
        webView.loadUrl("https://passport.example/getpasswd/RetakePassword.jsp");
    }

    @Override
    public void initPresenter() {
        // Has no presenter; all behaviour lives in this activity.
        presenter = null;
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // Back steps through WebView history while there is any. Only when it cannot go back does
        // the key fall through to the default handling, which closes the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){//表示按返回键 时的操作
            webView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_left_container: {
                finish();
            }
            break;
            default:
                break;
        }
    }
}
