/*
 * Handles the register and reset-password screen: each action sends a request with the phone, a
 * session key and the new password. A result of 0 logs in straight away through
 * LoginHelper.loginByPhone with the same phone and password. Reset also reports an expired
 * verification with result 1. Any other result gives no feedback, and network errors show a
 * generic toast.
 */
package com.netease.gacha.module.login.presenter;

import android.view.MotionEvent;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.login.request.RegisterRequest;
import com.netease.gacha.module.login.request.ResetPassportRequest;
import com.netease.gacha.module.login.activity.MobileRegisterUpdatePasswordActivity;
import com.netease.gacha.module.login.model.MobileValidateModel;
import com.netease.gacha.network.ResultCallback;

public class MobileRegisterPresenter extends BasePresenter<MobileRegisterUpdatePasswordActivity> implements ThirdPartyLoginContract {
	private String account;
	private String password;
	private ResetPassportRequest resetRequest;
	private RegisterRequest registerRequest;

	public MobileRegisterPresenter(MobileRegisterUpdatePasswordActivity activity) {
		super(activity);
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
	public void registerAccount(final String phone, final String sessionKey, final String password) {
		registerRequest = new RegisterRequest(phone, sessionKey, password);
		registerRequest.sendLogin(new ResultCallback() {
			@Override
			public void onSuccess(Object data) {
				MobileValidateModel model = (MobileValidateModel) data;
				// Only a result of 0 continues to login; any other result is dropped silently.
				if (model.getResult() == 0) {
					LoginHelper.loginByPhone(phone, password);
				}
			}

			@Override
			public void onError(int respCode, String errMsg) {
				Logger.logVerbose(errMsg);
				ToastUtil.showToast(R.string.http_error);
			}
		});
	}

	@Override
	public void resetPassword(final String phone, final String sessionKey, final String password) {
		resetRequest = new ResetPassportRequest(phone, sessionKey, password);
		resetRequest.sendLogin(new ResultCallback() {
			@Override
			public void onSuccess(Object data) {
				MobileValidateModel model = (MobileValidateModel) data;
				int result = model.getResult();
				if (result == 0) {
					account = phone;
					// Qualified with the outer class because the parameter password hides the
					// field of the same name.
					MobileRegisterPresenter.this.password = password;
					ToastUtil.showToast(R.string.reset_passowrd_success);
					LoginHelper.loginByPhone(account, password);
				} else if (result == 1) {
					// Result values other than 0 and 1 show nothing.
					ToastUtil.showToast(R.string.reset_password_verification_overdue);
				}
			}

			@Override
			public void onError(int respCode, String errMsg) {
				Logger.logVerbose(errMsg);
				ToastUtil.showToast(R.string.http_error);
			}
		});
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			activity.setHaloVisible(true);
		} else if (action == MotionEvent.ACTION_UP) {
			activity.setHaloVisible(false);
		}
		// Returning false leaves the event unconsumed, so the view's own touch and click handling
		// still run.
		return false;
	}
}
