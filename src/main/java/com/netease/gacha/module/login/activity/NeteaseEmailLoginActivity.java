/*
 * Provides an email-and-password login screen whose presenter handles the login itself. The
 * presenter receives the login button's clicks and touches and the password field's editor action.
 * This class exposes getEmail, getPassword, showLoadingDialog, finishLogin and setHaloVisible for
 * the presenter to call. The email field is prefilled from the last stored user email, and the
 * keyboard opens on it. A single ProgressDialog field is created lazily, reused, and cleared on
 * stop, on destroy, or when a login finishes. The Handler is used only to delay that finish and is
 * set to null in onDestroy.
 */
package com.netease.gacha.module.login.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.view.clearedittext.ClearEditText;
import com.netease.gacha.common.view.nullMenuClearEditText;
import com.netease.gacha.module.base.bean.StringHolder;
import com.netease.gacha.module.base.activity.BaseActivity;
import com.netease.gacha.module.login.presenter.EventLoginContract;
import com.netease.gacha.module.login.presenter.LoginHelper;
import com.netease.gacha.module.login.presenter.NeteaseEmailLoginPresenter;

public class NeteaseEmailLoginActivity extends BaseActivity<EventLoginContract> implements View.OnClickListener {

    private ClearEditText emailInput;
    private nullMenuClearEditText passwordInput;
    private Button loginButton;
    private TextView forgetPasswordLabel;
    private TextView registerLabel;
    private ImageView backButton;
    private ImageView haloView;

    /**
     * Null whenever no dialog is held; every dismiss path also clears it, so the next
     * showLoadingDialog builds a fresh dialog.
     */
    ProgressDialog loadingDialog = null;

    /**
     * Used only to post the delayed second call of finishLogin; set to null in onDestroy, after
     * which delayed finishes are no longer scheduled.
     */
    private Handler messageHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_netease_email_login);

        backButton = (ImageView) findViewById(R.id.iv_login_back);

        emailInput = (ClearEditText) findViewById(R.id.email_input);
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT);
        registerLabel = (TextView) findViewById(R.id.tv_register_label);
        forgetPasswordLabel = (TextView) findViewById(R.id.forget_password_label);

        emailInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Prefills the last stored email and puts the cursor at the end so typing appends to it.
        String lastEmailStr = AppSettings.getUserEmail();
        if (!StringUtil.isEmpty(lastEmailStr)) {
            emailInput.setText(lastEmailStr);
            emailInput.setSelection(emailInput.getText().length());
        }

        passwordInput = (nullMenuClearEditText) findViewById(R.id.email_password_input);
        // Masks the typed password characters.
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordInput.setOnEditorActionListener(presenter);

        loginButton = (Button) findViewById(R.id.email_login_button);

        // The presenter handles all login behaviour and gets both the click and the touch events
        // of the button.
        loginButton.setOnClickListener(presenter);
        loginButton.setOnTouchListener(presenter);

        haloView = (ImageView) findViewById(R.id.halo);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        forgetPasswordLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://reg.163.com/getpasswd/RetakePassword.jsp"));
                startActivity(i);
            }
        });
        registerLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHelper.openRegisterPage(v.getContext());
            }
        });

        // Opens the soft keyboard on the email field once all views and listeners are set up.
        showKeyboard();

    }

    /**
     * Uses INVISIBLE rather than GONE, so hiding the halo keeps its space in the layout.
     */
    public void setHaloVisible(boolean isVisible){
        haloView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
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

        // Dismisses a visible dialog when the screen leaves the foreground; a dialog that is not
        // showing is kept for reuse.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every pending callback, including a delayed finishLogin, and sets the handler to
        // null so finishLogin stops scheduling.
        if (null != messageHandler) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }

        // Any exception from dismissing is printed and swallowed, so teardown continues.
        try {
            if (null != loadingDialog) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new NeteaseEmailLoginPresenter(this);
    }

    /**
     * 此处的Email：可能不带@163.com
     */
    public String getEmail() {
        String originEmail = emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(originEmail)) {
            return null;
        }
        // 补齐后缀
        if (originEmail.indexOf("@") == -1) {
            return originEmail + "@163.com";
        }
        return originEmail;
    }

    public String getPassword() {
        // Trimmed, so surrounding spaces are never returned; yields null when nothing remains.
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            return null;
        }
        return password;
    }

    public void showLoadingDialog() {
        // Built once and then reused; the back key can cancel it, but touching outside cannot.
        if (null == loadingDialog) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setMessage(ResourceUtil.getString(R.string.logining_text));
        }
        // The show step is skipped when the dialog is already visible, so repeated calls still
        // show a single dialog.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing unless the dialog is showing. With delayMs above zero it sets the success text
     * (when success is true) and reposts itself with delayMs -1, so the second call takes the
     * dismiss branch. For example, finishLogin(true, 1000) shows the success message for one
     * second and then closes the dialog. The dismiss is skipped while the activity is finishing,
     * which leaves cleanup to onStop or onDestroy.
     */
    public void finishLogin(final boolean success, final int delayMs) {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            if (success) {
                String successStr = ResourceUtil.getString(R.string.login_success);
                loadingDialog.setMessage(successStr);
            }

            if (delayMs > 0) {
                if (null != messageHandler) {
                    messageHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishLogin(success, -1);
                        }
                    }, delayMs);
                }
            } else {
                if (!isFinishing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }
    }

    /**
     * Empty text leaves the field unchanged; otherwise the cursor moves to the end of the new
     * email.
     */
    public void onEventMainThread(StringHolder stringHolder) {
        String email = stringHolder.getText();
        if (!TextUtils.isEmpty(email)) {
            emailInput.setText(email);
            emailInput.setSelection(emailInput.getText().length());
        }
    }

    /**
     * Starts this screen with no extras and no intent flags.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NeteaseEmailLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
    }

    private void showKeyboard() {
        KeyboardUtils.showKeyboard(emailInput);
    }
}
