/*
 * Runs the main login screen for its fragment. Its buttons start third-party platform logins, open
 * email login, registration or password recovery, close the screen, enter guest mode or submit
 * phone login. Third-party logins pass this presenter as the platform listener, so results return
 * through onComplete, onError or onCancel, which act only for the user-info action. onComplete
 * sends the platform user id and token to the app server and, on a first login, fills the user
 * model and session from the platform profile. Phone login validates input, requests a passport
 * token, then logs in with that token.
 */
package com.netease.gacha.module.login.presenter;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.login.activity.NeteaseEmailLoginActivity;
import com.netease.gacha.module.login.activity.TestLoginMainFragment;
import com.netease.gacha.module.login.model.LoginModel;
import com.netease.gacha.module.login.model.LoginTokenModel;
import com.netease.gacha.module.login.model.LoginUserModel;
import com.netease.gacha.module.login.request.LoginByPassportRequest;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;
import com.netease.gacha.module.mobileRegister.MobileRegisterActivity;
import com.netease.gacha.network.ResultCallback;

import java.util.HashMap;

public class TestLoginMainPresenter extends BasePresenter<TestLoginMainFragment> implements PlatformActionListener, LoginMainContract {

    public TestLoginMainPresenter(TestLoginMainFragment view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Login buttons are tracked after their action starts. Forget password, close and guest mode
     * are not tracked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qq_login_button:
                loginWithQq();
                trackLogin(R.string.track_login);
                break;
            case R.id.weibo_login_button:
                loginWithWeibo();
                trackLogin(R.string.track_login);
                break;
            case R.id.wechat_login_button:
                loginWithWechat();
                trackLogin(R.string.track_login);
                break;
            case R.id.natease_email_login_button:
                openEmailLogin();
                trackLogin(R.string.track_login);
                break;
            case R.id.register_button:
                openRegister();
                trackLogin(R.string.track_login_register);
                break;
            case R.id.forget_password_label:
                openForgetPassword();
                break;
            case R.id.iv_cancel_login:
                view.getActivity().finish();
                break;
            // Outside floating mode, guest mode opens the main page. The register flag also opens
            // it and is cleared so it applies once. The activity finishes in every case.
            case R.id.tv_guest_mode:
                if (!view.isFloatingMode()) {
                    Intent guaestMode = new Intent(view.getContext(), MainPageActivity.class);
                    view.getActivity().startActivity(guaestMode);
                }
                if (AppSettings.isLoginFromMobileRegister()) {
                    Intent guaestMode = new Intent(view.getContext(), MainPageActivity.class);
                    view.getActivity().startActivity(guaestMode);
                    AppSettings.setLoginFromMobileRegister(false);
                }
                view.getActivity().finish();
                break;
            case R.id.btn_mobile_login_button:
                submitPhoneLogin();
                trackLogin(R.string.track_login);
                break;
        }
    }

    /**
     * Events are sent only in floating mode; eventId picks between the login and register events.
     */
    private void trackLogin(int eventId) {
        if (view.isFloatingMode()) {
            TrackUtil.trackEventByIds(R.string.track_login_discovery, R.string.track_login_category, eventId);
        }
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
        // Not consumed, so the button's click still fires after the halo is toggled.
        return false;
    }

    /**
     * Passing this registers the presenter as the platform listener for the login result.
     */
    private void loginWithQq() {
        LoginHelper.loginQq(this);
    }

    private void loginWithWeibo() {
        LoginHelper.loginSinaWeibo(this);
    }

    private void loginWithWechat() {
        LoginHelper.loginWechat(this);
    }

    private void openEmailLogin() {
        NeteaseEmailLoginActivity.start(view.getContext());
    }

    private void openForgetPassword() {
        // Registration and password recovery share one activity; the mode string passed selects
        // the flow.
        MobileRegisterActivity.start(view.getContext(), "forgetPassword");
    }

    private void openRegister() {
        MobileRegisterActivity.start(view.getContext(), "register");
    }

    @Override
    public void onComplete(final Platform platform, int action, HashMap<String, Object> hashMap) {
        // Other platform actions are ignored here, as they are in onError and onCancel.
        if (action == Platform.ACTION_USER_INFOR) {
            if (platform != null) {
                String userId = platform.getDb().getUserId();
                String accessToken = platform.getDb().getToken();
                // The dialog is posted through runOnUiThread, so it shows on the main thread
                // whichever thread delivers this callback.
                view.getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        view.showLoadingDialog();
                    }
                });
                // 利用第三方授权登录
                LoginHelper.loginThirdParty(platform.getName(), userId, accessToken, new ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        LoginModel loginModel = (LoginModel) response;
                        if (view != null) {
                            view.hideLoadingDialog(true, 500);
                        }
                        // The user model and session are filled from the platform's stored profile
                        // only on a first login.
                        if (loginModel.isFirstLogin()) {
                            LoginUserModel user = new LoginUserModel();
                            PlatformDb db = platform.getDb();
                            // The session switches to the new open id before the sex value is
                            // stored.
                            SessionCache.switchAccount(loginModel.getOpenId());
                            user.setUid(loginModel.getOpenId());
                            user.setName(db.getUserName());
                            user.setAvatarId(db.getUserIcon());
                            loginModel.setUser(user);

                            // 设置第三方登陆性别
                            if ("m".equalsIgnoreCase(db.getUserGender())) {
                                // The literal comes first in equalsIgnoreCase, so "M" or "m"
                                // stores 1 and "F" or "f" stores 2. A null or any other value
                                // reaches the else and stores 0.
                                SessionCache.setSex(1);
                            } else if ("f".equalsIgnoreCase(db.getUserGender())) {
                                SessionCache.setSex(2);
                            } else {
                                SessionCache.setSex(0);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (view != null) {
                            view.hideLoadingDialog(false, -1);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (action == Platform.ACTION_USER_INFOR) {
            if (view != null)
                view.hideLoadingDialog(false, -1);
            // The throwable is handed to the fragment, which decides how to report it.
            view.sendErrorMessage(throwable);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            if (view != null)
                view.hideLoadingDialog(false, -1);
            // Cancelling authorization hides loading and shows a toast; nothing is passed to the
            // fragment.
            ToastUtil.showToast(R.string.auth_cancel);

        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean isSubmitPasswordLogin = false;

        // Only Done or Enter on the password field submits. It returns true then, consuming the
        // action even if validation later rejects the input.
        if (textView.getId() == R.id.et_password_input &&
                (actionId == EditorInfo.IME_ACTION_DONE ||
                        (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
            submitPhoneLogin();
            isSubmitPasswordLogin = true;
        }

        return isSubmitPasswordLogin;
    }

    /**
     * Reads both fields at submit time; all checks happen in loginWithPhone.
     */
    private void submitPhoneLogin() {
        loginWithPhone(view.getMobile(), view.getPassword());
    }

    /**
     * Checks run in order: null mobile, mobile format, null password. Each failure shows a toast
     * and sends nothing. Login then takes two steps, first a passport request for a token, then
     * loginByCellphone.
     */
    public void loginWithPhone(final String mobile, String pwd) {
        if (mobile == null) {
            ToastUtil.showToast(R.string.login_warn_wrong_type_phone);
            return;
        }
        if (!StringUtil.isMobileNumber(mobile)) {
            ToastUtil.showToast(R.string.login_warn_wrong_type_phone);
            return;
        }
        if (pwd == null) {
            ToastUtil.showToast(R.string.login_warn_wrong_type_password);
            return;
        }
        // Loading is shown only after all checks pass, so rejected input never leaves a dialog
        // open.
        view.showLoadingDialog();
        LoginByPassportRequest loginRequest = new LoginByPassportRequest(mobile, pwd);
        loginRequest.sendLogin(new ResultCallback() {

            @Override
            public void onSuccess(Object response) {
                LoginTokenModel loginTokenModel = (LoginTokenModel) response;
                // In the second step, the token and device id from the passport response are sent
                // with the same mobile number.
                LoginHelper.loginByCellphone(mobile, loginTokenModel.getToken(), loginTokenModel.getDeviceid(), new ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        // The mobile number is saved through both setUserPhone and setUserMobile,
                        // and only after the second step succeeds.
                        AppSettings.setUserPhone(mobile);
                        ToastUtil.showToast("登录成功");
                        view.hideLoadingDialog(true, 500);
                        AppSettings.setUserMobile(mobile);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.hideLoadingDialog(false, 0);
                        // A 400 shows the fixed login-failed message; any other code shows the
                        // server's message.
                        if (code == 400) {
                            ToastUtil.showErrorToast(R.string.login_failed);
                        } else {
                            ToastUtil.showErrorToast(msg);
                        }
                    }
                });

            }

            @Override
            public void onError(int code, String msg) {
                // A passport failure also hides loading with 0, but it always shows the server's
                // message.
                view.hideLoadingDialog(false, 0);
                ToastUtil.showErrorToast(msg);

            }
        });
    }
}
