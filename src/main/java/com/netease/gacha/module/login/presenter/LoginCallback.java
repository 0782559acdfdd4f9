/*
 * Wraps a caller's login callback so that each successful login, by any method, also stores the
 * session and push credentials, switches push topics to the logged-in set and moves the user to
 * the right screen. LoginHelper passes its requests one shared instance from getInstance, and each
 * call to getInstance replaces the callback inside it. On success the wrapped callback runs first,
 * then the session is stored, then navigation is chosen by the top activity. On error the wrapped
 * callback runs, then the login flags are reset.
 */
package com.netease.gacha.module.login.presenter;

import android.app.Activity;
import android.content.Intent;

import com.netease.gacha.application.AppContext;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.module.base.activity.ActivityStack;
import com.netease.gacha.module.firstin.activity.FirstInActivity;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.login.activity.MobileRegisterUpdatePasswordActivity;
import com.netease.gacha.module.login.activity.NeteaseEmailLoginActivity;
import com.netease.gacha.module.login.model.EventLoginSuccess;
import com.netease.gacha.module.login.model.LoginModel;
import com.netease.gacha.module.push.receiver.PushRegistrar;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

/**
 * Because one instance is shared, a response is handed to whichever caller callback was passed
 * most recently.
 */
class LoginCallback implements ResultCallback {
	private static LoginCallback instance = null;
	private ResultCallback callback;

	private LoginCallback(ResultCallback callback) {
		this.callback = callback;
	}

	// A single shared instance; each call swaps in the wrapped callback
	public static LoginCallback getInstance(ResultCallback callback) {
		// Passing the singleton itself returns it unchanged; storing it as its own delegate would
		// make onSuccess call itself without end.
		if (callback == instance) {
			return instance;
		} else {
			if (instance == null) {
				instance = new LoginCallback(null);
			}

			instance.callback = callback;
			return instance;
		}
	}

	@Override
	public void onSuccess(Object data) {
		// The caller's callback runs before the session is stored below, so it cannot yet read the
		// new user from SessionCache.
		if (this.callback != null) {
			this.callback.onSuccess(data);
		}

		// Every request that sends through this class must deliver a LoginModel, or this cast
		// throws; a null response only notifies the caller.
		LoginModel resp = (LoginModel) data;
		if (resp != null) {
			if (resp.getUser() != null) {
				SessionCache.setLoginUser(resp.getUser());
				AppSettings.setPushSignature(resp.getSignature());
				AppSettings.setPushNonce(resp.getNonce());
				AppSettings.setPushExpireTime(resp.getExpire_time());
				// Mode 1 is the value checkLoginAndExit sets when a token is valid, and onError
				// and logout put 0 back.
				AppSettings.setMode(1);
				AppSettings.setFirstLaunch(resp.isFirstLogin());
				// Moves push from the unknown topic to the known and user topics;
				// LoginHelper.logout does the reverse.
				com.xiaomi.mipush.sdk.MiPushClient.unsubscribe(AppContext.getContext(), PushRegistrar.getUnknownTopic(), (String) null);
				com.xiaomi.mipush.sdk.MiPushClient.subscribe(AppContext.getContext(), PushRegistrar.getKnownTopic(), (String) null);
				com.xiaomi.mipush.sdk.MiPushClient.setUserAccount(AppContext.getContext(), PushRegistrar.getUserTopic(), (String) null);
			}

			Activity currentActivity = ActivityStack.getInstance().getTopActivity();
			// Outside the three login screens, a returning user gets only an event, and a first
			// login gets the first-in screen; on a login screen the home screen is opened.
			if (!(currentActivity instanceof LoginActivity) && !(currentActivity instanceof NeteaseEmailLoginActivity) && !(currentActivity instanceof MobileRegisterUpdatePasswordActivity)) {
				if (!resp.isFirstLogin()) {
					EventBus.getDefault().post(new EventLoginSuccess());
				} else {
					Intent startIntent = new Intent(AppContext.getContext(), FirstInActivity.class);
					startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					AppContext.getContext().startActivity(startIntent);
					// Clears the first-launch flag that was just set to true: with isFirstLogin
					// true, this stores false once the first-in screen has been started.
					AppSettings.setFirstLaunch(!resp.isFirstLogin());
				}
			} else {
				LoginHelper.startHomeActivity(resp.isFirstLogin(), AppContext.getContext());
			}
		}

	}

	@Override
	public void onError(int code, String errMsg) {
		if (this.callback != null) {
			this.callback.onError(code, errMsg);
		}

		// Runs after the caller's onError, so the caller still sees the previous login flags.
		AppSettings.setLoggedIn(false);
		AppSettings.setMode(0);
	}
}
