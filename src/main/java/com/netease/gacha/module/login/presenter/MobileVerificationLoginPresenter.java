/*
 * Drives a phone-number-plus-SMS-code login screen hosted in a fragment. requestVerificationCode
 * sends the number with device details and keeps the response model. Login later sends that
 * model's id and key with the typed code, so a code request should complete before login. The
 * keyboard Done or Enter action on the code field validates both inputs and starts login. A 403
 * error shows a wrong-code toast, and any other error shows a dialog whose retry repeats the same
 * login. The password-login link hands control back to LoginActivity.
 */
package com.netease.gacha.module.login.presenter;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.SystemInfo;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.login.activity.MobileVerificationLoginFragment;
import com.netease.gacha.module.login.model.LoginModel;
import com.netease.gacha.module.login.model.VerificationCodeModel;
import com.netease.gacha.module.login.request.VerificationCodeRequest;
import com.netease.gacha.network.ResultCallback;

public class MobileVerificationLoginPresenter extends BasePresenter<MobileVerificationLoginFragment> implements PasswordLoginContract {

    /**
     * Holds the most recent code request; each call to requestVerificationCode replaces it.
     */
    private VerificationCodeRequest loginRequest;
    /**
     * Starts as a freshly built model and is replaced by each successful code response; login
     * reads its id and key.
     */
    private VerificationCodeModel verificationCodeModel = new VerificationCodeModel();
    private LoginModel loginModel = new LoginModel();

    public MobileVerificationLoginPresenter(MobileVerificationLoginFragment view) {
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
    public void onDestroy() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mobile_password_login:
                notifyLoginActivity();
                break;
        }
    }

    /**
     * Casts the fragment's host to LoginActivity, so hosting this fragment in any other activity
     * throws ClassCastException here. The null check skips the page switch when no view is
     * attached.
     */
    private void notifyLoginActivity() {
        if (view != null){
            ((LoginActivity) view.getActivity()).showSecondPage();
        }
    }


    @Override
    public boolean isValidMobile(String mobile) {
        // Tests the input against an 11-digit pattern.
        return StringUtil.matchRegex("^([0-9]{11})", mobile);
    }

    /**
     * Same leading-anchored digit pattern as the mobile check, but six digits: "123456" passes,
     * "12345" does not.
     */
    public boolean isVerificationCodeValid(String verificationCode){
        return StringUtil.matchRegex("^([0-9]{6})", verificationCode);
    }

    @Override
    public void requestVerificationCode(String mobile) {
        String mac         = SystemInfo.getWifiMacAddress();
        String brand       = SystemInfo.getDeviceModel();
        String model       = SystemInfo.getOsName();
        String OsVersion   = SystemInfo.getSdkVersion();
        // String concatenation turns the screen size value into text whatever type getScreenPixels
        // returns.
        String resolution  = SystemInfo.getScreenPixels()+"";

        loginRequest = new VerificationCodeRequest(mobile, mac, brand, model, OsVersion, resolution);
        loginRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                Logger.logError("VerificationCode response success");
                // A later successful request overwrites this model, so login pairs the typed code
                // with the id and key of the newest response.
                verificationCodeModel = (VerificationCodeModel) response;
            }

            @Override
            public void onError(int code, String msg) {
                Logger.logError("VerificationCode response error");
            }
        });
    }

    public void login(final String phone, final String verificationCode){
        // Id and key are read each time login runs, so a retry from the dialog picks up any newer
        // code response received since the failure.
        LoginHelper.loginByVerificationCode(phone, verificationCode, verificationCodeModel.getId(), verificationCodeModel.getKey(), new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                loginModel = (LoginModel) response;

                ToastUtil.showSuccessToast(R.string.login_success);

                // 启动首页，此处传递参数是否为首次登录
                LoginHelper.startHomeActivity(loginModel.isFirstLogin(), view.getActivity());
            }

            @Override
            public void onError(int code, String msg) {
                // A 403 is treated as a wrong code and gets only a toast, with no retry offered.
                if (code == 403) {
                    ToastUtil.showToast(R.string.mobile_login_please_use_right_verification_code);
                } else {
                    // Phone and code are final so the retry callback can resend exactly what
                    // failed.
                    DialogUtil.DialogCallback retryCallback = new DialogUtil.DialogCallback() {
                        @Override
                        public void onAction() {
                            login(phone, verificationCode); // 用户重试时需要再调用一遍登录流程
                        }
                    };

                    DialogUtil.DialogCallback cancelCallback = new DialogUtil.DialogCallback() {
                        @Override
                        public void onAction() {
                            Logger.logError("user cancel relogin"); // 用户取消重试则不作操作
                        }
                    };

                    DialogUtil.showRegisterFailedDialog(view.getActivity(), retryCallback, cancelCallback);
                }
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean isSubmitPasswordLogin = false;

        // Reacts only to the code field. An IME action can arrive with a null KeyEvent, hence the
        // null check before reading the Enter key code.
        if (textView.getId() == R.id.mobile_verification_code_input &&
                (actionId == EditorInfo.IME_ACTION_DONE ||
                        (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
            String mobile = view.getMobileNumber();
            String verificationCode = view.getVerificationCode();
            // The mobile number is checked first, so with both fields wrong only the mobile
            // warning appears.
            if (!isValidMobile(mobile)) {
                ToastUtil.showToast(R.string.mobile_login_mobile_number_warning);
            } else if (!isVerificationCodeValid(verificationCode)) {
                ToastUtil.showToast(R.string.mobile_login_please_use_right_verification_code);
            } else {
                login(mobile, verificationCode);
                isSubmitPasswordLogin = true;
            }
        }

        // True only when login was sent. It is false on a validation failure or for any other
        // field, which lets the default editor handling run.
        return isSubmitPasswordLogin;
    }
}
