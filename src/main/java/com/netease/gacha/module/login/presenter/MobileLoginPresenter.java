/*
 * Drives the phone verification-code login screen: it requests a code, keeps the latest code
 * response, then logs in with the phone, the typed code and that response's id and key. It
 * subscribes to EventBus for its activity's lifetime and finishes the activity when a
 * login-success event is posted. Login errors either show a wrong-code toast or offer a retry
 * dialog.
 */
package com.netease.gacha.module.login.presenter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.SystemInfo;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.text.StringUtil;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.login.request.VerificationCodeRequest;
import com.netease.gacha.module.login.activity.MobileLoginActivity;
import com.netease.gacha.module.login.activity.TestRegisterWebActivity;
import com.netease.gacha.module.login.model.EventLoginSuccess;
import com.netease.gacha.module.login.model.LoginModel;
import com.netease.gacha.module.login.model.VerificationCodeModel;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

public class MobileLoginPresenter extends BasePresenter<MobileLoginActivity> implements MobileLoginContract {
	private VerificationCodeRequest verificationRequest;
	/**
	 * Starts as an empty model, so a login before any code response sends the id and key of this
	 * new object.
	 */
	private VerificationCodeModel verificationModel = new VerificationCodeModel();
	private LoginModel loginModel = new LoginModel();

	public MobileLoginPresenter(MobileLoginActivity activity) {
		super(activity);
	}

	@Override
	public void onCreate() {
		// Must be paired with the unregister in onDestroy, or EventBus keeps this presenter and
		// its activity.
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
	public void requestCode(String mobile) {
		String macAddress = SystemInfo.getWifiMacAddress();
		String model = SystemInfo.getDeviceModel();
		String osName = SystemInfo.getOsName();
		String sdkVersion = SystemInfo.getSdkVersion();
		// Concatenating with an empty string turns the pixel value into text for the request.
		String dpi = "" + SystemInfo.getScreenPixels();
		verificationRequest = new VerificationCodeRequest(mobile, macAddress, model, osName, sdkVersion, dpi);
		verificationRequest.send(new ResultCallback() {
			@Override
			public void onSuccess(Object data) {
				Logger.logError("VerificationCode response success");
				// Replaced on every success; loginByVerificationCode reads its id and key from the latest response.
				verificationModel = (VerificationCodeModel) data;
			}

			@Override
			public void onError(int respCode, String errMsg) {
				Logger.logError("VerificationCode response error");
			}
		});
	}

	/**
	 * password is sent as the verification code.
	 */
	public void loginByVerificationCode(final String phone, final String password) {
		LoginHelper.loginByVerificationCode(phone, password, verificationModel.getId(), verificationModel.getKey(),
				new ResultCallback() {
					@Override
					public void onSuccess(Object data) {
						// This runs before LoginCallback stores the session, so the user is set
						// here before the home screen is opened.
						loginModel = (LoginModel) data;
						activity.restoreLoginButtonText();
						SessionCache.setLoginUserIfValid(loginModel.getUser());
						LoginHelper.startHomeActivity(loginModel.isFirstLogin(), activity);
					}

					@Override
					public void onError(int respCode, String errMsg) {
						activity.restoreLoginButtonText();
						// 403 means a wrong code and only shows a toast; any other failure offers
						// a dialog whose OK runs the login again.
						if (respCode == 403) {
							ToastUtil.showToast(R.string.mobile_login_please_use_right_verification_code);
						} else {
							DialogUtil.DialogCallback okCallback = new DialogUtil.DialogCallback() {
								@Override
								public void onAction() {
									activity.login();
								}
							};

							DialogUtil.DialogCallback cancelCallback = new DialogUtil.DialogCallback() {
								@Override
								public void onAction() {
									Logger.logError("user cancel relogin");
								}
							};

							DialogUtil.showLoginFailedDialog(activity, okCallback, cancelCallback);
						}
					}
				});
	}

	private void openTestRegisterPage() {
		if (activity != null) {
			Intent intent = new Intent(activity, TestRegisterWebActivity.class);
			activity.startActivity(intent);
		}
	}

	private void openRetakePasswordPage() {
		if (activity != null) {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setData(Uri.parse("http://reg.account.example/getpasswd/RetakePassword.jsp"));
			activity.startActivity(intent);
		}
	}

	@Override
	public boolean isValidMobile(String mobile) {
		// The pattern anchors eleven digits at the start, so a ten-digit number fails.
		return StringUtil.matches("^([0-9]{11})", mobile);
	}

	@Override
	public boolean isValidPassword(String password) {
		// The code must begin with six digits; five fail.
		return StringUtil.matches("^([0-9]{6})", password);
	}

	@Override
	public void login(String mobile, String password) {
		loginByVerificationCode(mobile, password);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.login_button:
				activity.login();
				break;
			case R.id.register_button:
				openTestRegisterPage();
				break;
			case R.id.forget_password_label:
				openRetakePasswordPage();
				break;
			default:
				break;
		}
	}

	/**
	 * Fires for events from LoginCallback, startHomeActivity or checkLoginAndNotify, closing this
	 * screen once login succeeds.
	 */
	public void onEventMainThread(EventLoginSuccess event) {
		activity.finish();
	}
}
