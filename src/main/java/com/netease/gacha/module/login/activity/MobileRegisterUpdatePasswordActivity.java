/*
 * Set-password screen reached with a phone number, a captcha and a type, passed as intent extras
 * by start(). On each edit the password is trimmed, the submit button is enabled when the result
 * is non-empty, and the field is passed to a 16-character limit. On submit the length is rechecked
 * against 6 to 16. The phone, captcha and password then go to the presenter: to register when type
 * is "register", or to reset the password for any other type. The presenter also receives touch
 * events on the submit button.
 */
package com.netease.gacha.module.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.NullMenuEditText;
import com.netease.gacha.module.base.activity.BaseActivity;
import com.netease.gacha.module.login.presenter.MobileRegisterPresenter;
import com.netease.gacha.module.login.presenter.ThirdPartyLoginContract;

public class MobileRegisterUpdatePasswordActivity extends BaseActivity<ThirdPartyLoginContract> implements View.OnClickListener{

    private String phoneNo;
    private String captchaNo;
    private String type;
    private NullMenuEditText passwordInput;
    private String password;
    private String passwordNoSpaces;
    private TextView mobileText;
    private ImageView backButton;
    private Button updateButton;
    private ImageView visibilityToggle;
    /**
     * Drives the visibility toggle. It starts true, so the first tap applies the masking
     * transformation and shows the visible icon.
     */
    private boolean passwordVisible = true;

    /**
     * Shown or hidden through the public setHaloVisible. INVISIBLE keeps its layout space.
     */
    private ImageView halo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        showKeyboard();
    }

    private void initViews() {
        setContentView(R.layout.activity_update_password);
        // Extras are read by the keys start() writes. type must be non-null for the submit path,
        // which calls equals on it.
        type = getIntent().getStringExtra("type");
        backButton = (ImageView) findViewById(R.id.iv_login_back);
        phoneNo = getIntent().getStringExtra("phone_no");
        captchaNo = getIntent().getStringExtra("captcha_no");
        updateButton = (Button) findViewById(R.id.btn_password_update);
        passwordInput = (NullMenuEditText) findViewById(R.id.et_password_input);
        mobileText = (TextView) findViewById(R.id.tv_mobile);
        visibilityToggle = (ImageView) findViewById(R.id.iv_icon_password_visible);
        mobileText.setText(phoneNo);

        backButton.setOnClickListener(this);
        visibilityToggle.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        // Uses presenter here, so it must already be set when initViews runs.
        updateButton.setOnTouchListener(presenter);

        halo = (ImageView) findViewById(R.id.halo);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the trimmed text, so " abc123 " is stored as "abc123". The button is
                // enabled when anything remains after trimming and disabled otherwise.
                password = passwordInput.getText().toString().trim();
                if (!TextUtils.isEmpty(password)) {
                    // Space-free copy used only to decide whether the toggle and submit taps do
                    // anything.
                    passwordNoSpaces = password.replace(" ", "");
                    if (password.length() >= 1) {
                        updateButton.setEnabled(true);
                    } else {
                        updateButton.setEnabled(false);
                    }
                } else {
                    updateButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Passes the field and 16 to StringUtil.limitLength after every change; the submit
                // path checks the same upper bound of 16.
                StringUtil.limitLength(passwordInput, 16);
            }
        });
    }

    public void setHaloVisible(boolean visible) {
        halo.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Closes the keyboard opened by showKeyboard in onCreate.
        hideKeyboard();
    }

    @Override
    protected void initPresenter() {
        presenter = new MobileRegisterPresenter(this);
    }

    private void showKeyboard(){
        KeyboardUtils.showKeyboard(passwordInput);
    }

    private void hideKeyboard(){
        KeyboardUtils.hideKeyboard(passwordInput);
    }

    public static void start(Context context, String phoneNo, String captchaNo, String type) {
        Intent intent = new Intent(context, MobileRegisterUpdatePasswordActivity.class);
        intent.putExtra("phone_no", phoneNo);
        intent.putExtra("captcha_no", captchaNo);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_back:
                finish();
                break;
            case R.id.iv_icon_password_visible:
                // Does nothing while the field has no non-space text. Otherwise it swaps between
                // plain and masked display, flips the flag, redraws, and puts the cursor back at
                // the end of the text.
                if (!TextUtils.isEmpty(passwordNoSpaces)) {
                    if (!passwordVisible) {
                        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        visibilityToggle.setImageResource(R.drawable.icon_password_invisible);
                    } else {
                        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        visibilityToggle.setImageResource(R.drawable.icon_password_visible);
                    }
                    passwordVisible = !passwordVisible;
                    passwordInput.postInvalidate();
                    passwordInput.setSelection(passwordInput.getText().length());
                }
                break;
            case R.id.btn_password_update:
                // Empty input ends the tap silently; otherwise the button state is refreshed from
                // the trimmed length.
                if (TextUtils.isEmpty(passwordNoSpaces)) break;
                if (password.length() >= 1) updateButton.setEnabled(true);
                else updateButton.setEnabled(false);

                //密码格式不正确
                if (password.length()< 6) {
                    ToastUtil.showToast(R.string.mobile_password_min);
                    break;
                } else if (password.length() > 16) {
                    ToastUtil.showToast(R.string.mobile_password_max);
                    break;
                }

                // Only the exact string "register" creates an account; any other type resets the
                // password for the phone number.
                if (type.equals("register")) {
                    presenter.registerAccount(phoneNo, captchaNo, password);
                } else {
                    presenter.resetPassword(phoneNo, captchaNo, password);
                }
                break;
            default:
                break;
        }
    }
}
