/*
 * Email login screen. It builds the form inside the base action bar layout and, on every edit,
 * keeps the login button's look and a Boolean tag in step with the email and password fields. On
 * click it hands the typed account and password to the presenter. The Boolean tag set by
 * updateLoginState is the only gate login() checks, so it is set before any click can arrive.
 * restoreLoginButtonText is public so the normal label can be put back after login() swaps it for
 * the in-progress text.
 */
package com.netease.gacha.module.login.activity;

import android.os.Bundle;
import android.os.MessageQueue;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.login.presenter.EmailLoginContract;
import com.netease.gacha.module.login.presenter.EmailLoginPresenter;

public class EmailLoginActivity extends BaseActionBarActivity<EmailLoginContract> {

	private AutoCompleteTextView emailInput;
	/**
	 * Suggestion adapter for the email field. It starts from an empty string and is fed the full
	 * current text on each edit, so its completions follow what was typed.
	 */
	private EmailSuggestAdapter emailSuggestAdapter;
	private EditText passwordInput;
	private Button loginButton;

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
		navigationBar.setTitle(ResourceUtil.getString(R.string.email_netease_login));
		navigationBar.setLeftButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initViews() {
		View emailLoginMainView = getLayoutInflater().inflate(R.layout.view_login_email, null);
		contentView.addView(emailLoginMainView);

		// Tapping any empty part of the form hides the soft keyboard.
		emailLoginMainView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardUtils.hideKeyboard(contentView);
			}
		});

		emailInput = (AutoCompleteTextView) findViewById(R.id.email_input);
		emailSuggestAdapter = new EmailSuggestAdapter(this, "");
		emailInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reads the whole field rather than s, so the adapter always gets the complete
				// address, then re-checks whether login is allowed.
				emailSuggestAdapter.setInputText(emailInput.getText().toString());
				updateLoginState();
			}
		});
		emailInput.setAdapter(emailSuggestAdapter);

		passwordInput = (EditText) findViewById(R.id.email_password_input);
		// Sets the password variation and a masking transformation so typed characters are shown
		// as dots.
		passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		passwordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateLoginState();
			}
		});

		loginButton = (Button) findViewById(R.id.login_button);
		// The Boolean tag is the enabled flag that login() reads. It starts false, so a click
		// before the first state check only shows the warning toast.
		loginButton.setTag(false);
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		// Prefills the last stored email. setText fires the email watcher, which calls
		// updateLoginState, so this must come after passwordInput and loginButton are assigned or
		// that call would reach null fields.
		String inputedEmail = AppSettings.getUserEmail();
		if(!StringUtil.isEmpty(inputedEmail)){
			emailInput.setText(inputedEmail);
		}
		// Runs the check once more so the button state is correct even when no email was stored
		// and no watcher fired.
		updateLoginState();
	}

	@Override
	public void onStart(){
		super.onStart();
	}

	@Override
	public void onResume(){
		super.onResume();
		// Deferred to the first idle moment of the main thread, so focus and the keyboard are
		// requested after the pending resume work is processed. Returning false removes the
		// handler after that one run.
		MainThreadUtils.addIdleHandler(new MessageQueue.IdleHandler() {
			@Override
			public boolean queueIdle() {
				KeyboardUtils.focusAndToggleKeyboard(emailInput, true);
				return false;
			}
		});
	}

	@Override
	public void onStop(){
		super.onStop();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	@Override
	protected void initPresenter() {
		presenter = new EmailLoginPresenter(this);
	}

	public void login() {
		// Only the Boolean tag decides. If updateLoginState last found a valid account and a
		// non-empty password, the label switches to the in-progress text and the presenter gets
		// both values. Otherwise nothing is sent and a toast warns about the email.
		if ((Boolean)loginButton.getTag()) {
			loginButton.setText(ResourceUtil.getString(R.string.logining_text));
			final String account = emailInput.getText().toString();
			final String password = passwordInput.getText().toString();
			presenter.login(account, password);
		} else {
			ToastUtil.showToast(R.string.login_warn_wrong_type_email);
		}
	}

	/**
	 * Puts back the normal login label that login() replaced.
	 */
	public void restoreLoginButtonText() {
		loginButton.setText(ResourceUtil.getString(R.string.login_text));
	}

	/**
	 * Recomputes the login gate from both fields: the account must pass the presenter's check and
	 * the password needs at least one character. For example, a valid email with an empty password
	 * gives the light background and tag false. Relies on presenter already being set whenever a
	 * watcher fires.
	 */
	private void updateLoginState() {
		String email = emailInput.getText().toString();
		String password = passwordInput.getText().toString();
		if (presenter.isValidAccount(email) && password.length() > 0) {
			loginButton.setBackgroundResource(R.drawable.shape_round_4dp_green_normal);
			loginButton.setTag(true);
		} else {
			loginButton.setBackgroundResource(R.drawable.shape_round_4dp_green_light);
			loginButton.setTag(false);
		}
		// Keyed tags store the current email and password on the button itself, updated on every
		// call whether or not the input is valid.
		loginButton.setTag(R.id.email_input, email);
		loginButton.setTag(R.id.email_password_input, passwordInput.getText().toString());
	}
}
