/*
 * Collects a mobile number, either to register or to recover a password depending on the "type"
 * extra. A text watcher groups the digits as 3, 4 and 4, keeps the cursor in place and enables the
 * next button once 11 digits are present. On next, the screen shows a wait dialog while the shared
 * verification countdown runs. Otherwise it checks the format and calls presenter.validateMobile,
 * whose reply picks the verification screen, the existing-number dialog or a toast. The presenter
 * also shows the halo while the button is pressed.
 */
package com.netease.gacha.module.mobileRegister;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.clearedittext.ClearEditText;
import com.netease.gacha.module.base.activity.BaseActivity;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.login.activity.ReceiverVerificationCodeActivity;
import com.netease.gacha.module.web.activity.WebLocalActivity;

public class MobileRegisterActivity extends BaseActivity<MobileRegisterView> implements View.OnClickListener {

	private ImageView backButton;
	private ClearEditText mobileInput;
	private Button nextButton;
	/**
	 * The trimmed text as displayed, still holding the grouping spaces.
	 */
	private String inputMobile;
	/**
	 * The number with spaces removed; this is the value that gets validated and sent.
	 */
	private String mobileNumber;
	private LinearLayout frontTipLayout;
	private int sendCount = 0;
	private String registerType;
	private TextView privacyText;
	private ImageView haloView;
	private LinearLayout bottomLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		showKeyboard();
	}

	private void initViews() {
		setContentView(R.layout.activity_mobile_register);
		// The "type" extra comes from start(); "forgetPassword" hides the bottom layout and any
		// other value shows it.
		registerType = getIntent().getStringExtra("type");
		backButton = (ImageView) findViewById(R.id.iv_login_back);
		mobileInput = (ClearEditText) findViewById(R.id.et_mobile_input);
		frontTipLayout = (LinearLayout) findViewById(R.id.ll_front_tip);
		nextButton = (Button) findViewById(R.id.btn_next);
		privacyText = (TextView) findViewById(R.id.tv_use_privace);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_mobile_register_bottom);


		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		frontTipLayout.setOnClickListener(this);
		privacyText.setOnClickListener(this);
		// The presenter is the touch listener so it can show the halo on press and hide it on
		// release.
		nextButton.setOnTouchListener(presenter);

		haloView = (ImageView) findViewById(R.id.halo);


		if (registerType.equals("forgetPassword")) {
			bottomLayout.setVisibility(View.GONE);
		} else {
			bottomLayout.setVisibility(View.VISIBLE);
		}

		mobileInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text is not formatted, and returning here also leaves the button's enabled
				// state unchanged.
				if (s == null || s.length() == 0) return;
				// Reformat the number as "xxx xxxx xxxx", keeping spaces only at index 3 and 8
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < s.length(); i++) {
					// Spaces are dropped except at indexes 3 and 8, where they serve as
					// separators.
					if (i != 3 && i != 8 && s.charAt(i) == ' ') {
						continue;
					} else {
						sb.append(s.charAt(i));
						// When the builder reaches 4 or 9 chars and the last char is not a space,
						// a space goes in before it. For example, typing 5 after "138 1234" gives
						// s "138 12345"; appending the 5 makes length 9, so sb becomes "138 1234
						// 5".
						if ((sb.length() == 4 || sb.length() == 9)) {
							if (sb.charAt(sb.length() - 1) == ' ') {
							} else {
								sb.insert(sb.length() - 1, ' ');
							}
						}
					}
				}
				// setText calls this method again, but that pass rebuilds the same string, so it
				// stops here.
				if (!sb.toString().equals(s.toString())) {
					// Continuing the example: start is 8 and before is 0, so index starts at 9.
					// sb[8] is a space, so index becomes 10, just after the 5. A one-char deletion
					// (before 1) moves the cursor back instead.
					int index = start + 1;
					if (start < sb.length() && sb.charAt(start) == ' ') {
						if (before == 0) {
							index++;
						} else {
							index--;
						}
					} else {
						if (before == 1) {
							index--;
						}
					}
					mobileInput.setText(sb.toString());
					// Math.min keeps the selection inside the new text.
					mobileInput.setSelection(Math.min(index, sb.length()));
				}

				inputMobile = mobileInput.getText().toString().trim();
				if (TextUtils.isEmpty(inputMobile)) {
				} else {
					mobileNumber = inputMobile.replace(" ", "");
					// More than 11 digits shows a warning toast, but 11 or more still enables
					// next.
					if (mobileNumber.length() > 11) {
						ToastUtil.showToast(R.string.mobile_register_mobile_number_input);
					}
					if (mobileNumber.length() >= 11) {
						nextButton.setEnabled(true);
					} else {
						nextButton.setEnabled(false);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 13 fits 11 digits plus the two separator spaces.
				StringUtil.limitLength(mobileInput, 13);
			}
		});
	}

	public void setHaloVisible(boolean visible) {
		haloView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Hides the keyboard whenever the screen stops being visible.
		hideKeyboard();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initPresenter() {
		presenter = new MobileRegisterPresenter(this);
	}

	private void showKeyboard() {
		KeyboardUtils.showKeyboard(mobileInput);
	}

	private void hideKeyboard() {
		KeyboardUtils.hideKeyboard(mobileInput);
	}

	/**
	 * The type is read back in initViews and passed to validateMobile; "register" and
	 * "forgetPassword" are the values the code checks.
	 */
	public static void start(Context context, String type) {
		Intent intent = new Intent(context, MobileRegisterActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	public void showMobileExistDialog() {
		hideKeyboard();
		DialogUtil.DialogCallback jumpCallback = new DialogUtil.DialogCallback() {

			@Override
			public void onAction() {
				// The login screen opens only in default mode; otherwise confirming does nothing
				// here.
				if (AppSettings.isDefaultMode()){
					Intent intent = new Intent(MobileRegisterActivity.this, LoginActivity.class);
					intent.putExtra("com.netease.gacha.EXTRA_isFloatingMode", true);
					startActivity(intent);
					// Records that this login started from the mobile register screen.
					AppSettings.setLoginFromMobileRegister(true);
				} 
			}
		};
		DialogUtil.DialogCallback cancelCallback = new DialogUtil.DialogCallback() {
			@Override
			public void onAction() {

			}
		};
		DialogUtil.showConfirmDialog(MobileRegisterActivity.this, ResourceUtil.getString(R.string.hint), ResourceUtil.getString(R.string.mobile_is_exist), ResourceUtil.getString(R.string.jump_to_login), ResourceUtil.getString(R.string.cancel), jumpCallback, cancelCallback);
	}

	public void showVerificationDialog() {
		hideKeyboard();
		DialogUtil.DialogCallback waitCallback = new DialogUtil.DialogCallback() {
			@Override
			public void onAction() {

			}
		};
		DialogUtil.DialogCallback cancelCallback = new DialogUtil.DialogCallback() {
			@Override
			public void onAction() {

			}
		};

		// The message shows the shared countdown's remaining seconds; both callbacks are empty.
		DialogUtil.showConfirmDialog(MobileRegisterActivity.this, ResourceUtil.getString(R.string.hint), StringUtil.formatString(R.string.send_verification_hint, new Object[]{ReceiverVerificationCodeActivity.countDownSeconds.get()}), ResourceUtil.getString(R.string.wait_verification_know), ResourceUtil.getString(R.string.cancel), waitCallback, cancelCallback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_login_back:
				finish();
				break;
			case R.id.ll_front_tip:
				ToastUtil.showToast(R.string.mobile_register_mobile);
				break;
			case R.id.btn_next:
				inputMobile = mobileInput.getText().toString().trim();
				mobileNumber = inputMobile.replace(" ", "");
				// A countdown above 0 and not exactly 60 blocks a new request and shows the wait
				// dialog instead.
				if (ReceiverVerificationCodeActivity.countDownSeconds.get() > 0 && ReceiverVerificationCodeActivity.countDownSeconds.get() != 60) {
					showVerificationDialog();
				} else {
					// Any digit at all enables the button here, unlike the 11-digit rule in the
					// text watcher.
					if (mobileNumber.length() >= 1) {
						nextButton.setEnabled(true);
					} else {
						nextButton.setEnabled(false);
					}
					if (!TextUtils.isEmpty(mobileNumber)) {
						// Only numbers that pass StringUtil.isMobileNumber reach the presenter,
						// and empty input does nothing.
						if (StringUtil.isMobileNumber(mobileNumber)) {
							presenter.validateMobile(mobileNumber, registerType);
						} else {
							ToastUtil.showToast(R.string.mobile_register_mobile_invalid);
						}
					}
				}
				break;
			case R.id.tv_use_privace:
				Intent intent = new Intent(this, WebLocalActivity.class);
				// Opens the local ServiceProtocol.html page in WebLocalActivity.
				intent.putExtra("file", "ServiceProtocol.html");
				startActivity(intent);
				break;
		}
	}
}
