/*
 * Runs email login for EmailLoginActivity. login completes a bare user name with a default domain,
 * calls LoginHelper.loginByAccount, and on success stores the session user and the email, then
 * opens the home screen. On any error except 403 it shows a retry dialog whose confirm button
 * calls the view's login again. It registers with the EventBus in onCreate and unregisters in
 * onDestroy, and while registered an EventLoginSuccess finishes the activity.
 */
package com.netease.gacha.module.login.presenter;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.login.activity.EmailLoginActivity;
import com.netease.gacha.module.login.model.EventLoginSuccess;
import com.netease.gacha.module.login.model.LoginModel;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

public class EmailLoginPresenter extends BasePresenter<EmailLoginActivity> implements EmailLoginContract{

    /**
     * Replaced by each successful result, which may be null.
     */
    private LoginModel loginModel = new LoginModel();

    public EmailLoginPresenter(EmailLoginActivity view) {
        super(view);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void login(String account, String password) {
        // accounts without a domain default to @163.com
        if (account.indexOf("@") == -1) {
            account += "@163.com";
        }
        // A final copy is needed because the anonymous callback captures it, and account itself
        // was reassigned above.
        final String email = account;
        LoginHelper.loginByAccount(account, password,new ResultCallback(){
            @Override
            public void onSuccess(Object result) {
                // Restoring the button text happens on both success and error.
                view.restoreLoginButtonText();
                loginModel = (LoginModel) result;
                if (loginModel != null) {
                    SessionCache.setLoginUserIfValid(loginModel.getUser());
                }
                AppSettings.setUserEmail(email);
                ToastUtil.showSuccessToast(R.string.login_success);
                // A null model counts as not being a first login.
                LoginHelper.startHomeActivity(loginModel != null && loginModel.isFirstLogin(), view);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.restoreLoginButtonText();
                // A 403 only restores the button text and shows no retry dialog.
                if (errorCode != 403) {
                    DialogUtil.DialogCallback callback = new DialogUtil.DialogCallback() {
                        @Override
                        public void onAction() {
                            view.login();
                        }
                    };
                    DialogUtil.DialogCallback cancelCallback = new DialogUtil.DialogCallback() {
                        @Override
                        public void onAction() {
                            Logger.logError("Email login: user cancel relogin");
                        }
                    };
                    DialogUtil.showLoginFailedDialog(view,callback,cancelCallback);
                }
            }
        });
    }

    @Override
    public boolean isValidAccount(String account) {
        // Accepts either a full address or a bare user name, which login then completes with the
        // default domain.
        return StringUtil.isEmailAddress(account) || StringUtil.isEmailUserName(account);
    }

    /**
     * With greenrobot EventBus, this method name means the event is delivered on the main thread.
     */
    public void onEventMainThread(EventLoginSuccess e) {
        view.finish();
    }
}
