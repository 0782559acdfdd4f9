/*
 * SMS-code login screen. On each edit, the phone and code fields recompute whether the get-code
 * button and the login button are active, and both states are stored as Boolean view tags that the
 * click paths read. Requesting a code starts a 60-second countdown driven by delayed messages with
 * what 1 on a lazily made Handler. While such a message is pending, the get-code button stays
 * disabled and text edits cannot re-enable it. Login, register and forgot-password clicks are
 * routed to the presenter as click listener.
 */
package com.netease.gacha.module.login.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.netease.gacha.R;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.login.presenter.MobileLoginContract;
import com.netease.gacha.module.login.presenter.MobileLoginPresenter;

import java.lang.ref.SoftReference;

public class MobileLoginActivity extends BaseActionBarActivity<MobileLoginContract> {

	private EditText mobileNumberInput;
	private EditText verificationCodeInput;
	private Button securityCodeButton;
	private Button loginButton;
	private Button registerButton;
	/**
	 * Soft reference to the countdown handler. getHandler rebuilds it if it was never made or has
	 * been cleared.
	 */
	private SoftReference<Handler> handlerRef = null;
	/**
	 * Seconds left before a new code may be requested. It is reset to 60 on each request and
	 * lowered once per message.
	 */
	private int countdown = 60;

	// 按需创建驱动倒计时的 Handler
	private Handler getHandler() {
		// Reuses the existing handler while the soft reference still holds one, so hasMessages and
		// removeMessages elsewhere look at the same queue as the running countdown.
		if ((handlerRef == null || handlerRef.get() == null)) {
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case 1:
							// Each tick lowers the counter and, while time remains, shows it and
							// posts the next tick a second later. Starting at 60, the first tick
							// shows 59, and the tick that reaches 0 posts nothing and re-enables
							// the button, so 60 ticks run in all.
							countdown--;
							if (countdown > 0) {
								updateCountdown(countdown);
								Message m = handlerRef.get().obtainMessage(1);
								handlerRef.get().sendMessageDelayed(m, 1000);
							} else {
								setSecurityCodeEnabled(true);
							}
							break;
					}
					super.handleMessage(msg);
				}
			};
			handlerRef = new SoftReference<Handler>(handler);
		}
		return handlerRef.get();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
		initViews();
	}

	/**
	 * 初始化顶部导航栏
	 */
	private void initTitleBar() {
		navigationBar.setBackgroundColor(getResources().getColor(R.color.transparent));
		navigationBar.setTitle(ResourceUtil.getString(R.string.mobile_login_text));
		navigationBar.setLeftButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initViews() {
		final View mobileLoginMainView = getLayoutInflater().inflate(R.layout.view_login_mobile, null);
		contentView.addView(mobileLoginMainView);

		// 手机输入框
		mobileNumberInput = (EditText) mobileLoginMainView.findViewById(R.id.mobile_number_input);
		mobileNumberInput.setInputType(InputType.TYPE_CLASS_PHONE);
		mobileNumberInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every edit of the phone number. The get-code button is enabled only for
				// a number the presenter accepts and only when no countdown tick is pending, so
				// editing during the countdown keeps it disabled and leaves the countdown text
				// alone.
				boolean isValidMobile = presenter.isValidMobile(s.toString());
				setSecurityCodeEnabled(isValidMobile && !getHandler().hasMessages(1));
				updateLoginState();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 验证码输入框
		verificationCodeInput = (EditText) mobileLoginMainView.findViewById(R.id.mobile_verification_code_input);
		verificationCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		verificationCodeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateLoginState();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 获取验证码按钮
		securityCodeButton = (Button) mobileLoginMainView.findViewById(R.id.query_security_code_button);
		// The tag starts false and setSecurityCodeEnabled(false) greys the button, so no code can
		// be requested until a valid number is typed.
		securityCodeButton.setTag(false);
		setSecurityCodeEnabled(false);
		securityCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps while the tag is false. Otherwise it disables the button, starts
				// the 60-second countdown with the first tick one second out, and only then asks
				// the presenter to send a code to the typed number.
				if ((Boolean) securityCodeButton.getTag()) {
					setSecurityCodeEnabled(false);
					// 倒计时开始
					countdown = 60;
					Message m = getHandler().obtainMessage(1);
					getHandler().sendMessageDelayed(m, 1000);
					String mobileNumber = mobileNumberInput.getText().toString();
					presenter.requestCode(mobileNumber);
				}
			}
		});
		// 登录按钮
		loginButton = (Button) findViewById(R.id.login_button);
		// Login clicks go straight to the presenter. The updateLoginState call right after sets
		// the Boolean tag that login() reads, so the tag exists before any click.
		loginButton.setOnClickListener(presenter);
		updateLoginState();
		// 注册按钮
		registerButton = (Button) findViewById(R.id.register_button);
		registerButton.setOnClickListener(presenter);
		// 手机登录-忘记密码-文字设置
		findViewById(R.id.forget_password_label).setOnClickListener(presenter);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Waits until the main thread is idle, then focuses the phone field and opens the
		// keyboard. Returning false runs this only once per resume.
		MainThreadUtils.addIdleHandler(new MessageQueue.IdleHandler() {
			@Override
			public boolean queueIdle() {
				KeyboardUtils.focusAndToggleKeyboard(mobileNumberInput, true);
				return false;
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any pending tick so the countdown stops touching views once the activity is
		// destroyed.
		getHandler().removeMessages(1);
	}

	@Override
	protected void initPresenter() {
		presenter = new MobileLoginPresenter(this);
	}

	public void login() {
		// The tag is set only by updateLoginState. When it is false, the warning names the failing
		// field, checking the phone number first: a valid number with a rejected code shows the
		// verification-code toast.
		boolean loginButtonTagTest = (Boolean) loginButton.getTag();
		String mobileNumber = mobileNumberInput.getText().toString();
		String verificationCode = verificationCodeInput.getText().toString();
		if (loginButtonTagTest) {
			loginButton.setText(ResourceUtil.getString(R.string.logining_text));
			presenter.login(mobileNumber, verificationCode);
		} else {
			if (!presenter.isValidMobile(mobileNumber)) {
				showMobileWarning();
			} else {
				showVerificationWarning();
			}
		}
	}

	public void restoreLoginButtonText() {
		String loginText = ResourceUtil.getString(R.string.login_text);
		loginButton.setText(loginText);
	}

	private void updateLoginState() {
		String mobile = mobileNumberInput.getText().toString();
		String password = verificationCodeInput.getText().toString();
		boolean isValid = presenter.isValidMobile(mobile);
		// 获取验证码按钮在手机号合法且不在倒计时中时才可以点击
		setSecurityCodeEnabled(isValid && !getHandler().hasMessages(1));
		// 需要手机号码和验证码都合法才可以登录
		if (isValid && presenter.isValidPassword(password)) {
			loginButton.setBackgroundResource(R.drawable.shape_round_4dp_green_normal);
			loginButton.setTag(true);
			// Valid values are also stored as keyed tags on the button. On invalid input, the
			// previous keyed values are left as they were.
			loginButton.setTag(R.id.mobile_number_input, mobile);
			loginButton.setTag(R.id.mobile_verification_code_input, password);
		} else {
			loginButton.setBackgroundResource(R.drawable.shape_button_gray);
			loginButton.setTag(false);
		}
	}

	// 动态刷新倒计时
	private void updateCountdown(int countdown) {
		// Shows the remaining seconds on the greyed button, with the count formatted into the
		// resend label.
		if (countdown > 0) {
			securityCodeButton.setBackgroundResource(R.drawable.shape_button_gray);
			securityCodeButton.setText(String.format("%ds后重发", countdown));
		} else {
			setSecurityCodeEnabled(true);
		}
	}

	private void setSecurityCodeEnabled(boolean enabled) {
		// Enabling resets the label to the get-code text. Disabling only changes the background
		// and tag and keeps whatever text is showing, which is how the countdown text survives
		// field edits.
		if (enabled) {
			securityCodeButton.setBackgroundResource(R.drawable.shape_round_4dp_green_normal);
			securityCodeButton.setTag(true);
			String tips = ResourceUtil.getString(R.string.get_verification_code);
			securityCodeButton.setText(tips);
		} else {
			securityCodeButton.setBackgroundResource(R.drawable.shape_button_gray);
			securityCodeButton.setTag(false);
		}
	}

	public void showMobileWarning() {
		ToastUtil.showToast(R.string.mobile_login_mobile_number_warning);
	}

	public void showVerificationWarning() {
		ToastUtil.showToast(R.string.mobile_login_please_use_right_verification_code);
	}
}
