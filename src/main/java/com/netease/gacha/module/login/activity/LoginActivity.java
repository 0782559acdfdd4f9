/*
 * Login host screen. It reads a floating-mode flag from the launching intent and shows the login
 * pages in a pager with swiping turned off. Static helpers open a QuickLoginDialog instead of the
 * full screen. Page changes happen only through showSecondPage, showLoginPage and the back key,
 * which returns to page 0 before the activity is allowed to close.
 */
package com.netease.gacha.module.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.view.viewpager.ScrollableViewPager;
import com.netease.gacha.model.JsToNativeModel;
import com.netease.gacha.module.base.activity.BaseBlankActivity;
import com.netease.gacha.module.dynamic.event.JsEvent;
import com.netease.gacha.module.global.dialog.QuickLoginDialog;

public class LoginActivity extends BaseBlankActivity<com.netease.gacha.module.base.mvp.BaseView> {

    private ScrollableViewPager viewPager;
    /**
     * Passed to the pager adapter, which hands it to the first page's fragment. It is false unless
     * the intent carries the extra.
     */
    private boolean floatingMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        floatingMode = getIntent().getBooleanExtra("com.netease.gacha.EXTRA_isFloatingMode", false);
        initViews();
    }

    /**
     * 初始化容器视图
     */
    private void initViews() {
        View containerView = getLayoutInflater().inflate(R.layout.activity_login, null, false);
        contentView.addView(containerView);

        //ViewPager 与 数据源
        viewPager = (ScrollableViewPager) containerView.findViewById(R.id.view_pager_login);
        viewPager.setAdapter(new LoginPagerAdapter(getSupportFragmentManager(), floatingMode));
        //关掉左右滑动
        viewPager.setScrollable(false);
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Hides the soft keyboard as the screen goes away so it is not left open.
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On any page other than the first, back scrolls to page 0 and consumes the key. On page 0
        // it closes as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0, true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 切换到第二页
     */
    public void showSecondPage() {
        viewPager.setCurrentItem(1, true);
    }

    /**
     * 显示LoginPage
     */
    public void showLoginPage() {
        viewPager.setCurrentItem(0, true);
    }

    public static void showDialog(Context context) {
        // Default dialog: no message and -1 as the resource id, the same arguments
        // showDialogWithMessage passes through when given null and -1.
        QuickLoginDialog loginDialog = new QuickLoginDialog(context, null, -1);
        loginDialog.show();
    }

    public static void showDialogWithModel(Context context, final JsToNativeModel jsToNativeModel) {
        QuickLoginDialog loginDialog = new QuickLoginDialog(context, null, -1);
        // The model is attached before show(), so the dialog already holds it when it appears.
        loginDialog.setJsToNativeModel(jsToNativeModel);
        loginDialog.show();
    }

    public static void showDialogWithMessage(Context context, String message, int resId) {
        QuickLoginDialog loginDialog = new QuickLoginDialog(context, message, resId);
        loginDialog.show();
    }

    public static void showDialogWithCallback(Context context, JsEvent jsEvent) {
        QuickLoginDialog loginDialog = new QuickLoginDialog(context, jsEvent);
        loginDialog.show();
    }

    @Override
    public void initPresenter() {
        // Runs without a presenter.
        this.presenter = null;
    }

    public static void start(Context context) {
        context.startActivity(new android.content.Intent(context, LoginActivity.class));
    }
}
