/*
 * Handles the email-and-password login screen for its activity. A click on the login button reads
 * both fields and stops with a toast if either is null. Otherwise it shows a loading dialog, hides
 * the keyboard and sends an account login. Success finishes the screen's login state, saves the
 * email and shows a toast. A 403 shows a wrong-credentials toast, and any other error shows a
 * dialog whose retry runs the whole flow again. Touch events only toggle a halo while pressed.
 */
package com.netease.gacha.module.login.presenter;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.login.activity.NeteaseEmailLoginActivity;
import com.netease.gacha.network.ResultCallback;

public class NeteaseEmailLoginPresenter extends BasePresenter<NeteaseEmailLoginActivity> implements EventLoginContract {

    public NeteaseEmailLoginPresenter(NeteaseEmailLoginActivity lifecycle) {
        super(lifecycle);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.email_login_button:
                loginWithEmail();
                break;
        }
    }

    /**
     * Email is checked before password, so a null email stops the flow before the password is
     * read.
     */
    private void loginWithEmail() {
        final String email = view.getEmail();
        if (email == null) {
            ToastUtil.showToast(R.string.login_warn_wrong_type_email);
            return;
        }

        final String password = view.getPassword();
        if (password == null) {
            ToastUtil.showToast(R.string.login_warn_wrong_type_email_password);
            return;
        }

        if (view != null) {
            view.showLoadingDialog();
        }

        // Runs before the request is sent, so the keyboard is already hidden whatever the outcome.
        KeyboardUtils.hideKeyboard(view);

        LoginHelper.loginByAccount(email, password, new ResultCallback() {

            @Override
            public void onSuccess(Object response) {
                if (view != null) {
                    // finishLogin gets true with 500 on success and false with -1 on failure.
                    view.finishLogin(true, 500);
                }

                // The email is saved only after a successful login, never on failure.
                AppSettings.setUserEmail(email);
                ToastUtil.showSuccessToast(R.string.login_success);
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null) {
                    view.finishLogin(false, -1);
                }

                if (code == 403) {
                    ToastUtil.showToast(R.string.login_warn_wrong_email_or_password);
                }
                else {
                    // The retry reruns loginWithEmail, which reads both fields again, so edits
                    // made while the dialog was open are used.
                    DialogUtil.DialogCallback retryCallback = new DialogUtil.DialogCallback() {
                        @Override
                        public void onAction() {
                            loginWithEmail(); // 用户重试时需要再调用一遍登录流程
                        }
                    };
                    DialogUtil.DialogCallback cancelCallback = new DialogUtil.DialogCallback() {
                        @Override
                        public void onAction() {
                            Logger.logError("Email login: user cancel relogin"); // 用户取消重试则不作操作
                        }
                    };
                    // The activity itself is passed as the dialog's context.
                    DialogUtil.showLoginFailedDialog(view, retryCallback, cancelCallback);
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            view.setHaloVisible(true);
        }
        if (action == MotionEvent.ACTION_UP) {
            view.setHaloVisible(false);
        }
        // Returning false leaves the touch unconsumed, so the view's own click handling still runs
        // after the halo changes.
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Always false: the editor action is never consumed here, and pressing Done does not start
        // a login.
        return false;
    }
}
