/*
 * Static entry points for logging in with a third-party platform, an account, a phone and
 * password, or a verification code, and for logging out. Each login request is sent with
 * LoginCallback.getInstance, so session storage and navigation happen there, and the caller's
 * callback receives the raw result. The checkLogin methods read the stored token and its expiry
 * against server time to decide whether a session is still valid. logout cancels push, wipes all
 * settings except a chosen few, clears platform accounts and cookies, and restarts on the login
 * screen.
 */
package com.netease.gacha.module.login.presenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.config.ServerConfig;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.util.IntentUtils;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenBrightnessUtils;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.text.StringUtil;
import com.netease.gacha.module.badgeutil.BadgeHelper;
import com.netease.gacha.module.firstin.activity.FirstInActivity;
import com.netease.gacha.module.login.request.LoginByCellphoneAsyncRequest;
import com.netease.gacha.module.login.request.LoginByCellphoneRequest;
import com.netease.gacha.module.login.request.LoginByMobileRequest;
import com.netease.gacha.module.login.request.LoginByPassportRequest;
import com.netease.gacha.module.login.request.LoginByQQAsyncRequest;
import com.netease.gacha.module.login.request.LoginByQQRequest;
import com.netease.gacha.module.login.request.LoginByUsernameAsyncRequest;
import com.netease.gacha.module.login.request.LoginByUsernameRequest;
import com.netease.gacha.module.login.request.LoginByWeiboAsyncRequest;
import com.netease.gacha.module.login.request.LoginByWeiboRequest;
import com.netease.gacha.module.login.request.LoginByWeixinAsyncRequest;
import com.netease.gacha.module.login.request.LoginByWeixinRequest;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.login.model.EventLoginSuccess;
import com.netease.gacha.module.login.model.LoginTokenModel;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;
import com.netease.gacha.module.push.receiver.PushRegistrar;
import com.netease.gacha.module.web.activity.WebActivity;
import com.netease.gacha.network.ResultCallback;
import com.netease.gacha.network.ApiRequest;
import com.netease.pushservice.core.PushServiceManager;
import com.netease.pushservice.event.EventListener;
import com.netease.pushservice.event.PushEvent;

import de.greenrobot.event.EventBus;

public class LoginHelper {
	/**
	 * Shared across all callers; dismissLoginDialog dismisses it and resets it to null.
	 */
	static ProgressDialog progressDialog = null;

	public static void loginSinaWeibo(PlatformActionListener platformActionListener) {
		Platform instance = ShareSDK.getPlatform(SinaWeibo.NAME);
		instance.SSOSetting(false);
		authorizePlatform(instance, platformActionListener);
	}

	public static void loginQq(PlatformActionListener platformActionListener) {
		Platform instance = ShareSDK.getPlatform(QQ.NAME);
		instance.SSOSetting(false);
		authorizePlatform(instance, platformActionListener);
	}

	public static void loginWechat(PlatformActionListener platformActionListener) {
		Platform instance = ShareSDK.getPlatform(Wechat.NAME);
		instance.SSOSetting(false);
		authorizePlatform(instance, platformActionListener);
	}

	/**
	 * A null platform does nothing, so the listener is never called.
	 */
	private static void authorizePlatform(Platform platform, PlatformActionListener platformActionListener) {
		if (platform != null) {
			String token = AppSettings.getToken();
			long expire = AppSettings.getTokenExpires();
			// A stored token counts as expired when its expiry is before server time, not device
			// time.
			if (expire < DeviceUtil.getServerTimeMillis()) {
				token = null;
				AppSettings.clearToken();
			}

			if (token == null) {
				// With no live token, the platform's cached authorization is dropped so that
				// showUser must authorize again.
				platform.removeAccount(false);
			}

			platform.setPlatformActionListener(platformActionListener);
			platform.SSOSetting(false);
			// Asks the platform for the current user; the result arrives through the listener set
			// above.
			platform.showUser(null);
		}
	}

	public static void loginThirdParty(String platformName, String openId, String token, ResultCallback rcb) {
		ApiRequest job = null;
		if (QQ.NAME.equals(platformName)) {
			// The two literals never match, so the async request is always the one sent.
			if (!"betaOnline".equals("pre")) {
				job = new LoginByQQAsyncRequest(openId, token, "3");
			} else {
				job = new LoginByQQRequest(openId, token, "3");
			}
		} else if (SinaWeibo.NAME.equals(platformName)) {
			if (!"betaOnline".equals("pre")) {
				job = new LoginByWeiboAsyncRequest(openId, token, "2");
			} else {
				job = new LoginByWeiboRequest(openId, token, "2");
			}
		} else if (Wechat.NAME.equals(platformName)) {
			if (!"betaOnline".equals("pre")) {
				job = new LoginByWeixinAsyncRequest(openId, token);
			} else {
				job = new LoginByWeixinRequest(openId, token);
			}
		}

		// A platform name other than QQ, Sina Weibo or Wechat sends nothing, and rcb is never
		// called.
		if (job != null) {
			job.send(LoginCallback.getInstance(rcb));
		}

	}

	public static void loginByAccount(String email, String password, ResultCallback rcb) {
		if (!"betaOnline".equals("pre")) {
			LoginByUsernameAsyncRequest request = new LoginByUsernameAsyncRequest(email, password, "1");
			request.send(LoginCallback.getInstance(rcb));
		} else {
			LoginByUsernameRequest request = new LoginByUsernameRequest(email, password, "1");
			request.send(LoginCallback.getInstance(rcb));
		}

	}

	/**
	 * This is a two-step login: the passport request returns a token and device id, which
	 * loginByCellphone exchanges for a session. An invalid phone or a null password only shows a
	 * toast; an empty password passes this check.
	 */
	public static void loginByPhone(final String phone, String password) {
		if (!StringUtil.isPhoneNumber(phone)) {
			ToastUtil.showToast(R.string.login_warn_wrong_type_phone);
		} else {
			if (password == null) {
				ToastUtil.showToast(R.string.login_warn_wrong_type_password);
			} else {
				LoginByPassportRequest request = new LoginByPassportRequest(phone, password);
				request.sendLogin(new ResultCallback() {
					@Override
					public void onSuccess(Object data) {
						// The passport result's token and device id feed the second request; its
						// session handling happens in LoginCallback.
						final LoginTokenModel token = (LoginTokenModel) data;
						LoginHelper.loginByCellphone(phone, token.getToken(), token.getDeviceid(), new ResultCallback() {
							@Override
							public void onSuccess(Object data) {
								// Phone is kept under both the phone and the mobile setting, and
								// logout carries both over its settings wipe.
								AppSettings.setUserPhone(phone);
								ToastUtil.showToast("\u767b\u5f55\u6210\u529f");
								AppSettings.setUserMobile(phone);
							}

							@Override
							public void onError(int respCode, String errMsg) {
								LoginHelper.dismissLoginDialog(false);
								// A 400 shows the generic login-failed text; any other code shows
								// the server's message.
								if (respCode == 400) {
									ToastUtil.showErrorToast(R.string.login_failed);
								} else {
									ToastUtil.showErrorToast(errMsg);
								}

							}
						});
					}

					@Override
					public void onError(int respCode, String errMsg) {
						ToastUtil.showErrorToast(errMsg);
					}
				});
			}
		}

	}

	public static void dismissLoginDialog(boolean success) {
		if (progressDialog != null && progressDialog.isShowing()) {
			// On success the message is changed just before the dialog is dismissed, so it may not
			// be seen.
			if (success) {
				String title = ResourceUtil.getString(R.string.login_success);
				progressDialog.setMessage(title);
			}

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}

	}

	/**
	 * Sends a cellphone login using the passport token and device id obtained in loginByPhone.
	 */
	public static void loginByCellphone(String phone, String token, String deviceId, ResultCallback rcb) {
		if (!"betaOnline".equals("pre")) {
			LoginByCellphoneAsyncRequest request = new LoginByCellphoneAsyncRequest(phone, token, deviceId);
			request.send(LoginCallback.getInstance(rcb));
		} else {
			LoginByCellphoneRequest request = new LoginByCellphoneRequest(phone, token, deviceId);
			request.send(LoginCallback.getInstance(rcb));
		}

	}

	/**
	 * id and key come from the last verification-code response, as MobileLoginPresenter passes
	 * them.
	 */
	public static void loginByVerificationCode(String mobile, String code, String id, String key, ResultCallback rcb) {
		LoginByMobileRequest request = new LoginByMobileRequest(mobile, code, id, key);
		request.send(LoginCallback.getInstance(rcb));
	}

	public static boolean checkLoginAndExit(Activity activity, boolean shouldFinishCurrent) {
		String token = AppSettings.getToken();
		long expires = AppSettings.getTokenExpires();
		// Without an account key in SessionCache, the stored token is ignored and the user id is
		// cleared.
		if (SessionCache.getAccountKey() == null) {
			token = null;
			AppSettings.clearUserId();
		}

		// Expiry is exclusive: with expires at 1000 and server time at 1000, the session is
		// treated as ended.
		if (token == null || DeviceUtil.getServerTimeMillis() >= expires) {
			AppSettings.setMode(0);
			return false;
		} else {
			AppSettings.setMode(1);
			// startHomeActivity with false also posts EventLoginSuccess.
			startHomeActivity(false, activity);
			if (shouldFinishCurrent) {
				activity.finish();
			}

			return true;
		}
	}

	/**
	 * Same validity test as checkLoginAndExit, but a valid session posts EventLoginSuccess instead
	 * of opening a screen.
	 */
	public static boolean checkLoginAndNotify() {
		boolean result = true;
		String token = AppSettings.getToken();
		long expires = AppSettings.getTokenExpires();
		if (SessionCache.getAccountKey() == null) {
			token = null;
			AppSettings.clearUserId();
		}

		if (token == null || DeviceUtil.getServerTimeMillis() >= expires) {
			AppSettings.setMode(0);
			result = false;
		} else {
			AppSettings.setMode(1);
			EventBus.getDefault().post(new EventLoginSuccess());
		}

		return result;
	}

	public static void startHomeActivity(boolean isFirstLogin, Context context) {
		Intent startIntent = null;
		if (isFirstLogin) {
			startIntent = new Intent(context, FirstInActivity.class);
		} else {
			startIntent = new Intent(context, MainPageActivity.class);
		}

		// NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK makes it the only
		// screen in the task, so back does not return to login.
		startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(startIntent);
		// A first login clears the first-launch flag; otherwise listeners are told of the login.
		if (isFirstLogin) {
			AppSettings.setFirstLaunch(!isFirstLogin);
		} else {
			EventBus.getDefault().post(new EventLoginSuccess());
		}

	}

	public static void logout(Context context, boolean reserveSetting) {
		// Read before SessionCache.reset, because it is needed afterwards for the per-account
		// circle timestamp.
		String accountKey = SessionCache.getAccountKey();
		// Runs while the account key is still in SessionCache, since cancelling the push bind
		// reads it.
		unregisterPush(context, reserveSetting);

		// Reverses the topic changes that LoginCallback.onSuccess made at login.
		com.xiaomi.mipush.sdk.MiPushClient.subscribe(AppContext.getContext(), PushRegistrar.getUnknownTopic(), (String) null);
		com.xiaomi.mipush.sdk.MiPushClient.unsubscribe(AppContext.getContext(), PushRegistrar.getKnownTopic(), (String) null);
		com.xiaomi.mipush.sdk.MiPushClient.unsetUserAccount(AppContext.getContext(), PushRegistrar.getUserTopic(), (String) null);

		ScreenBrightnessUtils.restoreBrightness(false, true);
		AppSettings.clearUserId();
		AppSettings.clearToken();
		SessionCache.reset();
		SessionCache.clearUserProfile();
		// Settings that survive a logout are read here and written back after the wipe
		int newGuideStep = AppSettings.getNewGuideStep();
		String email = AppSettings.getUserEmail();
		String mobile = AppSettings.getUserMobile();
		String phone = AppSettings.getUserPhone();
		String splashResult = AppSettings.getSplashResult();
		Boolean isRecommendhotFirstIn = AppSettings.isRecommendHotFirstIn();
		boolean publishguide = AppSettings.isPublishGuideShown();
		Boolean isDiscoveryVertical = AppSettings.isDiscoveryVertical();
		long allcircletimeStamp = AppSettings.getAllCircleUpdateTimestamp(accountKey);
		long allCircletimeStampGuest = AppSettings.getAllCircleUpdateTimestampGuest();
		String playingMusic = AppSettings.getPlayingMusic();
		boolean anonymousGuideShown = AppSettings.isAnonymousGuideShown();
		AppSettings.clearAllSettings();

		// Saved strings come back only when non-empty; the guide, discovery, recommend and
		// timestamp values below are written back whatever they held.
		if (!StringUtil.isEmpty(email)) {
			AppSettings.setUserEmail(email);
		}

		if (!StringUtil.isEmpty(mobile)) {
			AppSettings.setUserMobile(mobile);
		}

		if (!StringUtil.isEmpty(splashResult)) {
			AppSettings.setSplashResult(splashResult);
		}

		if (!StringUtil.isEmpty(playingMusic)) {
			AppSettings.setPlayingMusic(playingMusic);
		}

		if (!StringUtil.isEmpty(phone)) {
			AppSettings.setUserPhone(phone);
		}

		AppSettings.setNewGuideStep(newGuideStep);
		AppSettings.setDiscoveryVertical(isDiscoveryVertical.booleanValue());
		AppSettings.setPublishGuideShown(publishguide);
		AppSettings.setAnonymousGuideShown(anonymousGuideShown);
		AppSettings.setRecommendHotFirstIn(isRecommendhotFirstIn.booleanValue());
		AppSettings.setAllCircleUpdateTimestamp(accountKey, Long.valueOf(allcircletimeStamp));
		AppSettings.setAllCircleUpdateTimestampGuest(Long.valueOf(allCircletimeStampGuest));

		removeAllPlatformAccounts();
		syncCookies();
		// Opens the login screen as a cleared task, so no logged-in screen stays behind it.
		IntentUtils.startActivityClearTask(AppContext.getContext(), LoginActivity.class);
		BadgeHelper.setBadgeCount(context, 0, 0);
	}

	/**
	 * With reserveSetting, the bind is cancelled only when both push-registered flags are set;
	 * without it, it is always cancelled.
	 */
	public static void unregisterPush(Context activity, boolean reserveSetting) {
		if (reserveSetting) {
			if (AppSettings.isPushRegistered() && AppSettings.isPushRegisteredState()) {
				registerPush(activity);
			}
		} else {
			registerPush(activity);
		}

	}

	public static void registerPush(Context activity) {
		PushServiceManager manager = PushServiceManager.getInstance();
		String domain = manager.getProperty("NETEASE_DOMAIN");
		String accid = SessionCache.getAccountKey();
		// Cancels the push binding for this account on the domain named by the push manager
		// property.
		manager.cancelBind(activity, domain, accid, new EventListener() {
			@Override
			public void onEvent(PushEvent event) {
				// A failed cancel leaves the registered state unchanged.
				if (event.isSuccess()) {
					AppSettings.setPushRegisteredState(false);
				}

			}
		});
	}

	public static void removeAllPlatformAccounts() {
		ShareSDK.getPlatform(QQ.NAME).removeAccount(false);
		ShareSDK.getPlatform(SinaWeibo.NAME).removeAccount(false);
		ShareSDK.getPlatform(Wechat.NAME).removeAccount(false);
	}

	/**
	 * Overwrites the server host's sessionId and token cookies with the text "null" so web pages
	 * no longer carry the session.
	 */
	public static void syncCookies() {
		// The sync manager is created first because the pre-Lollipop branch below uses its
		// getInstance.
		CookieSyncManager.createInstance(AppContext.getContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(ServerConfig.getHostName(), "sessionId=null;domain=" + ServerConfig.getHostName() + ";path=/");
		cookieManager.setCookie(ServerConfig.getHostName(), "token=null;domain=" + ServerConfig.getHostName() + ";path=/");
		// Lollipop and later flush through CookieManager; older versions sync through
		// CookieSyncManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			cookieManager.flush();
		} else {
			CookieSyncManager.getInstance().sync();
		}

	}

	public static void openRegisterPage(Context context) {
		if (context != null) {
			String url = "https://reg.account.example/reg/mobile/innerDomainReg.do?product=acs";
			WebActivity.actionStartRegisterPage(context, url);
		}
	}
}
