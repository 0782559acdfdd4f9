/*
 * A login screen fragment whose views all report to a TestLoginMainPresenter: the buttons and the
 * cancel icon send clicks, the login button also sends touches, and the password field sends
 * editor actions. newInstance stores a floating-mode flag in the arguments, and onCreateView reads
 * it to decide whether the cancel icon shows and which guest-mode label appears. getMobile,
 * getPassword, showLoadingDialog, hideLoadingDialog and sendErrorMessage are public entry points
 * that drive the shared loadingDialog and messageHandler. Both are released and nulled in onStop
 * or onDestroy, so later calls find them gone and do nothing or create a new dialog.
 */
package com.netease.gacha.module.login.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.clearedittext.ClearEditText;
import com.netease.gacha.common.view.nullMenuClearEditText;
import com.netease.gacha.module.base.activity.BaseFragment;
import com.netease.gacha.module.login.presenter.LoginMainContract;
import com.netease.gacha.module.login.presenter.TestLoginMainPresenter;

public class TestLoginMainFragment extends BaseFragment<LoginMainContract> {
    /**
     * Read from the arguments in onCreateView; false when the key is missing.
     */
    private boolean floatingMode;
    private View rootView;
    private ClearEditText mobileInput;
    private nullMenuClearEditText passwordInput;
    private Button mobileLoginButton;
    private TextView guestModeText;
    private ImageView haloView;
    private ImageView cancelButton;
    /**
     * Created lazily and set back to null after each dismissal, so the next show builds a new
     * dialog.
     */
    ProgressDialog loadingDialog = null;

    public boolean isFloatingMode() {
        return floatingMode;
    }

    public static TestLoginMainFragment newInstance(boolean floatingMode) {
        TestLoginMainFragment fragment = new TestLoginMainFragment();
        Bundle args = new Bundle();
        args.putBoolean("com.netease.gacha.EXTRA_isFloatingMode", floatingMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Relies on the arguments that newInstance sets.
        floatingMode = getArguments().getBoolean("com.netease.gacha.EXTRA_isFloatingMode", false);
        initView(inflater);
        return rootView;
    }

    private void initView(LayoutInflater inflater) {
        rootView= inflater.inflate(R.layout.fragment_login_main_test, null, false);
        // A tap on the empty background hides the soft keyboard.
        rootView .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(rootView);
            }
        });
        cancelButton = (ImageView) rootView.findViewById(R.id.iv_cancel_login);
        mobileInput = (ClearEditText) rootView.findViewById(R.id.et_mobile_input);
        passwordInput = (nullMenuClearEditText) rootView.findViewById(R.id.et_password_input);
        // The cancel icon is shown and clickable only in floating mode.
        if (floatingMode) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(presenter);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        mobileInput.addTextChangedListener(new TextWatcher() {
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
        // Prefills the last saved mobile number and puts the caret at its end.
        String tmpMobile = AppSettings.getUserMobile();
        if (!StringUtil.isEmpty(tmpMobile)) {
            mobileInput.setText(tmpMobile);
            mobileInput.setSelection(mobileInput.getText().length());
        }
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordInput.setOnEditorActionListener(presenter);
        mobileLoginButton = (Button) rootView.findViewById(R.id.btn_mobile_login_button);
        mobileLoginButton.setOnClickListener(presenter);
        mobileLoginButton.setOnTouchListener(presenter);
        guestModeText = (TextView) rootView.findViewById(R.id.tv_guest_mode);
        // Floating mode shows the "continue" wording of the guest label.
        guestModeText.setText(floatingMode ? R.string.continue_guest_mode : R.string.guest_mode);
        guestModeText.setOnClickListener(presenter);
        haloView = (ImageView) rootView.findViewById(R.id.halo);

        rootView.findViewById(R.id.qq_login_button).setOnClickListener(presenter);
        rootView.findViewById(R.id.weibo_login_button).setOnClickListener(presenter);
        rootView.findViewById(R.id.wechat_login_button).setOnClickListener(presenter);
        rootView.findViewById(R.id.natease_email_login_button).setOnClickListener(presenter);
        rootView.findViewById(R.id.register_button).setOnClickListener(presenter);
        rootView.findViewById(R.id.forget_password_label).setOnClickListener(presenter);

    }

    public void setHaloVisible(boolean visible) {
        // INVISIBLE keeps the halo's space in the layout, unlike GONE.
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissed on stop so the dialog does not stay up once the screen is stopped; nulling it
        // makes the next showLoadingDialog create a new one.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messageHandler != null) {
            // Passing null drops every pending message and delayed runnable, including
            // hideLoadingDialog's delayed second pass. Nulling the field makes sendErrorMessage
            // and hideLoadingDialog skip posting after destruction.
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }

        // Any exception from dismissing here is caught and printed, so onDestroy always finishes.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initPresenter() {
        presenter = new TestLoginMainPresenter(this);
    }

    public String getMobile() {
        // Trimmed, so input made only of spaces returns null just like empty input.
        String mobile = mobileInput.getText().toString().trim();
        return TextUtils.isEmpty(mobile) ? null : mobile;
    }

    public String getPassword() {
        String password = passwordInput.getText().toString().trim();
        return TextUtils.isEmpty(password) ? null : password;
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            // The back key can cancel the dialog, but taps outside it cannot.
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setMessage(ResourceUtil.getString(R.string.logining_text));
        }
        // The isShowing check keeps repeated calls from showing the dialog twice.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Posts the error to the handler so the toast is shown on the handler's thread; it is dropped
     * once onDestroy has cleared the handler.
     */
    public void sendErrorMessage(Throwable e) {
        Message message = new Message();
        message.what = 0x101;
        message.obj = e;
        if (messageHandler != null) {
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * constructs the fragment.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x101) {
                // A missing WeChat client gets its own toast; any other throwable gets the generic
                // auth-error toast.
                if (msg.obj instanceof WechatClientNotExistException) {
                    ToastUtil.showToast(R.string.weixin_not_exist);
                } else {
                    ToastUtil.showToast(R.string.auth_error);
                }
            }

        }
    };

    /**
     * Does nothing unless the dialog is showing. On success the text first switches to the success
     * message. A positive time re-runs this method after that many milliseconds with -1, and that
     * second pass dismisses. For example, (true, 1000) shows the success text for one second and
     * then closes the dialog.
     */
    public void hideLoadingDialog(final boolean isLoginSuccess, final int time) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (isLoginSuccess){
                String message = ResourceUtil.getString(R.string.login_success);
                loadingDialog.setMessage(message);
            }
            if (time > 0) {
                if (messageHandler != null) {
                    messageHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingDialog(isLoginSuccess, -1);
                        }
                    }, time);
                }
            } else {
                // Dismisses only while the activity exists and is not finishing; otherwise the
                // dialog is left alone.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }
    }
}
