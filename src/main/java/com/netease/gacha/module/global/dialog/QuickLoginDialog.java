/*
 * Presents a login dialog that signs the user in either with a phone number and password or
 * through a ShareSDK third-party platform, with this dialog acting as the platform callback
 * listener. The phone path validates input, sends a passport request for a token and device id,
 * then calls LoginHelper.loginByCellphone. The third-party path starts in onComplete with the
 * platform's user id and token and calls LoginHelper.loginThirdParty. On success the dialog closes
 * and replays any pending JsEvent or JS-bridge callback over EventBus; failures show toasts. A
 * shared ProgressDialog is created lazily and dropped after each attempt, and every dismissal
 * notifies the host activity and posts a PlaceholderDialog event.
 */
package com.netease.gacha.module.global.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.view.clearedittext.ClearEditText;
import com.netease.gacha.model.JsToNativeModel;
import com.netease.gacha.module.dynamic.event.JsEvent;
import com.netease.gacha.module.global.dialog.placeholder.PlaceholderDialog;
import com.netease.gacha.module.login.activity.NeteaseEmailLoginActivity;
import com.netease.gacha.module.login.presenter.LoginHelper;
import com.netease.gacha.module.login.model.LoginModel;
import com.netease.gacha.module.login.model.LoginTokenModel;
import com.netease.gacha.module.login.model.LoginUserModel;
import com.netease.gacha.module.login.request.LoginByPassportRequest;
import com.netease.gacha.module.mobileRegister.MobileRegisterActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.web.event.JsCallInfo;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class QuickLoginDialog extends Dialog implements View.OnClickListener, PlatformActionListener {

    /**
     * Created on demand by showProgress and set back to null by dismissProgress, so each login
     * attempt gets a fresh instance.
     */
    ProgressDialog progressDialog = null;
    private Context context;
    private ClearEditText phoneInput;
    private ClearEditText passwordInput;
    private View registerButton;
    private Button loginButton;
    private ImageButton closeButton;
    private ImageView wechatLoginButton;
    private ImageView weiboLoginButton;
    private ImageView qqLoginButton;
    private ImageView emailLoginButton;
    private View forgetPasswordLabel;
    /**
     * Set by the caller through setJsToNativeModel; handleLoginResult does nothing while it is
     * null.
     */
    private JsToNativeModel jsToNativeModel;
    /**
     * Tag and position are filled only by the tag-based constructor and are replayed as a new
     * JsEvent after login; the other constructor leaves them at null and -1.
     */
    private String pendingTag = null;
    private int pendingPosition = -1;
    /**
     * Filled only by the JsEvent constructor; the same event object is posted again after a
     * successful login.
     */
    private JsEvent pendingEvent;
    /**
     * Bound to the thread that creates the dialog, so onComplete hands showProgress to that thread
     * instead of running it on its own calling thread.
     */
    private Handler handler = new Handler();

    public QuickLoginDialog(Context context, JsEvent event) {
        super(context, R.style.easy_dialog_style);
        initWindow();
        this.context = context;
        this.pendingEvent = event;
    }

    public QuickLoginDialog(Context context, String tag, int position) {
        super(context, R.style.easy_dialog_style);
        initWindow();
        this.context = context;
        this.pendingTag = tag;
        this.pendingPosition = position;
    }

    private void initWindow() {
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(48.0F); //设置宽度
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT; // 设置高度；
        params.gravity = Gravity.CENTER; // 设置显示位置
        window.setAttributes(params);
        window.setWindowAnimations(R.style.dialog_popup_animation);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // Runs before the window closes and on every dismissal, including the ones that follow a
        // successful login, so the host activity's comment input is closed and the
        // PlaceholderDialog event is posted whatever the outcome.
        notifyParentActivity();
        super.dismiss();
        EventBus.getDefault().post(new PlaceholderDialog());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back press clears the pending destination the same way the close button does.
        AppSettings.setPendingDestination("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_login);
        closeButton = (ImageButton) findViewById(R.id.login_close);
        closeButton.setOnClickListener(this);

        phoneInput = (ClearEditText) findViewById(R.id.email_input);
        // Phone keypad, at most 11 characters.
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // Length is capped at 11 characters; the value is still checked with
        // StringUtil.isPhoneNumber before any request.
        phoneInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(11)
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButtonState();
            }
        });

        passwordInput = (ClearEditText) findViewById(R.id.email_password_input);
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
                updateLoginButtonState();
            }
        });

        registerButton = findViewById(R.id.register_button);
        forgetPasswordLabel = findViewById(R.id.forget_password_label);
        loginButton = (Button) findViewById(R.id.email_login_button);
        wechatLoginButton = (ImageView) findViewById(R.id.login_wechat);
        weiboLoginButton = (ImageView) findViewById(R.id.login_webo);
        qqLoginButton = (ImageView) findViewById(R.id.login_qq);
        emailLoginButton = (ImageView) findViewById(R.id.login_email);

        // The phone text watcher is already attached and passwordInput is already looked up at
        // this point, so setting the saved number runs updateLoginButtonState right away and finds
        // a non-null password field.
        String phoneNum = AppSettings.getUserPhone();
        if (!StringUtil.isEmpty(phoneNum)) {
            phoneInput.setText(phoneNum);
            // Puts the cursor after the last digit of the restored number.
            phoneInput.setSelection(phoneInput.getText().length());
        }
        initListeners();
    }

    private void updateLoginButtonState() {
        String phone = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        // Both fields are trimmed first, so whitespace-only input keeps the button disabled.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
    }

    public void setJsToNativeModel(JsToNativeModel jsToNativeModel) {
        this.jsToNativeModel = jsToNativeModel;
    }

    private void handleLoginResult(boolean result) {
        // Only a dialog given a JS-to-native model reports back to the page.
        if (jsToNativeModel == null) {
            return;
        }

        String functionName = jsToNativeModel.getFunctionname();
        switch (functionName) {
            case "appLogin":
                // Only a successful appLogin posts a JsCallInfo built from the model's success
                // callback with 1; failures and other function names post nothing.
                if (result == true) {
                    JsCallInfo jsCallInfo = new JsCallInfo(jsToNativeModel.getSuccess(), 1);
                    EventBus.getDefault().post(jsCallInfo);
                }
                break;
        }
    }

    public void initListeners() {
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean isEnter = false;
                // Either the IME Done action or a hardware Enter key on the password field
                // submits; returning true consumes the event so nothing else handles it.
                if (textView.getId() == R.id.email_password_input && (actionId == EditorInfo.IME_ACTION_DONE
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    login();
                    isEnter = true;
                }
                return isEnter;
            }
        });
        registerButton.setOnClickListener(this);
        forgetPasswordLabel.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        wechatLoginButton.setOnClickListener(this);
        weiboLoginButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        emailLoginButton.setOnClickListener(this);
    }

    /**
     * 登录
     */
    private void login() {
        loginWithPhone();
    }

    /**
     * 手机号登录
     */
    private void loginWithPhone() {
        final String phone = phoneInput.getText().toString().trim();

        // The phone format is checked before the password, so a bad number and a bad password
        // together produce only the phone warning.
        if (!StringUtil.isPhoneNumber(phone)) {
            ToastUtil.showToast(R.string.login_warn_wrong_type_phone);
            return;
        }
        final String password = getPassword();
        // getPassword returns null for empty input, and the trimmed password must be 6 to 16
        // characters long, so "12345" shows the password warning and no request is sent.
        if (password != null && (password.length() >= 6 && password.length() <= 16)) {
            KeyboardUtils.hideKeyboard(phoneInput);
            showProgress();
            LoginByPassportRequest loginByPassportRequest = new LoginByPassportRequest(phone, password);
            // In the first step the passport request returns a LoginTokenModel whose token and
            // device id feed the second, app-level cellphone login.
            loginByPassportRequest.sendLogin(new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    LoginTokenModel tokenModel = (LoginTokenModel) result;
                    LoginHelper.loginByCellphone(phone, tokenModel.getToken(), tokenModel.getDeviceid(), new ResultCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            // The phone number is saved only after both steps succeed, and
                            // onCreate restores it into the input next time.
                            AppSettings.setUserPhone(phone);
                            onLoginSuccess();
                        }

                        @Override
                        public void onError(int status, String stringResult) {
                            dismissProgress(false);
                            // Status 400 from the second step shows the generic login-failed text;
                            // any other status shows the server's message.
                            if (status == 400) {
                                ToastUtil.showErrorToast(R.string.login_failed);
                            } else {
                                ToastUtil.showErrorToast(stringResult);
                            }
                            handleLoginResult(false);
                        }
                    });
                }

                @Override
                public void onError(int status, String stringResult) {
                    dismissProgress(false);
                    // Status 420 from the passport step shows the phone-not-registered text; any
                    // other status shows the server's message.
                    if (status == 420) {
                        ToastUtil.showErrorToast(R.string.login_phone_no_register);
                    } else {
                        ToastUtil.showErrorToast(stringResult);
                    }
                    handleLoginResult(false);
                }
            });
        } else {
            ToastUtil.showToast(R.string.login_warn_wrong_type_password);
            return;
        }
    }

    private void onLoginSuccess() {
        // The progress dialog gets the success text and is closed at once, before this dialog is
        // dismissed and the toast appears.
        dismissProgress(true);
        dismiss();
        ToastUtil.showSuccessToast(R.string.login_success);
        if (pendingTag != null){
            // The pending events are posted 500 ms later on the main thread, after this dialog has
            // closed.
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new JsEvent(pendingTag, pendingPosition));
                }
            }, 500L);
        }
        if (pendingEvent != null){
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(pendingEvent);
                }
            }, 500L);
        }
        handleLoginResult(true);
    }

    protected void notifyParentActivity() {
        // Only a PostDetailAllActivity host is told to close its comment input; any other context
        // is left alone.
        if (context instanceof PostDetailAllActivity) {
            PostDetailAllActivity activity = (PostDetailAllActivity) context;
            activity.closeCommentInput();
        }
    }

    public String getPassword() {
        String password = passwordInput.getText().toString().trim();
        return StringUtil.isEmpty(password) ? null : password;
    }

    public void showProgress() {
        // Reuses an instance that still exists; back press can cancel it but outside taps cannot.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(ResourceUtil.getString(R.string.logining_text));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress(boolean success) {
        // The success message is set just before the dialog is closed and the reference cleared,
        // so a later showProgress builds a new one.
        if (progressDialog != null && progressDialog.isShowing()) {
            if (success) {
                String text = ResourceUtil.getString(R.string.login_success);
                progressDialog.setMessage(text);
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_button:
                // Registration dismisses this dialog, while the forgot-password screen opens
                // without closing it.
                MobileRegisterActivity.start(context, "register");
                TrackUtil.trackEvent("快递登录", ResourceUtil.getString(R.string.track_login_category),
                        ResourceUtil.getString(R.string.track_login_register));
                dismiss();
                break;
            case R.id.forget_password_label:
                MobileRegisterActivity.start(context, "forgetPassword");
                break;
            case R.id.email_login_button:
                // Tracking runs even when login() rejects the input.
                login();
                trackLogin(R.string.track_login);
                break;
            case R.id.login_close:
                // Closing clears the pending destination before dismissing, as back press does.
                AppSettings.setPendingDestination("");
                dismiss();
                break;
            case R.id.login_wechat:
                // Each third-party button passes this dialog as the ShareSDK listener, so the
                // result comes back through onComplete, onError or onCancel.
                LoginHelper.loginWechat(this);
                trackLogin(R.string.track_login);
                break;
            case R.id.login_webo:
                LoginHelper.loginSinaWeibo(this);
                trackLogin(R.string.track_login);
                break;
            case R.id.login_qq:
                LoginHelper.loginQq(this);
                trackLogin(R.string.track_login);
                break;
            case R.id.login_email:
                NeteaseEmailLoginActivity.start(context);
                dismiss();
                break;
        }
    }

    private void trackLogin(int label) {
        TrackUtil.trackEvent("快递登录", ResourceUtil.getString(R.string.track_login_category), ResourceUtil.getString(label));
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Only callbacks with the user-info action are handled. Other actions are ignored.
        if (action == Platform.ACTION_USER_INFOR) {
            // A null platform is ignored, and no progress dialog or toast is shown.
            if (platform != null) {
                String id = platform.getDb().getUserId();
                String token = platform.getDb().getToken();
                // The progress dialog is shown through the handler, while the login request is
                // started right away on the calling thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showProgress();
                    }
                });
                LoginHelper.loginThirdParty(platform.getName(), id, token, new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        LoginModel loginResult = (LoginModel) result;
                        dismissProgress(true);
                        dismiss();
                        // For a first login, a user model is filled from the platform database
                        // with uid "1" and the platform user name and icon, and is then attached
                        // to the result.
                        if (loginResult.isFirstLogin()) {
                            LoginUserModel user = new LoginUserModel();
                            PlatformDb db = platform.getDb();
                            user.setUid("1");
                            user.setName(db.getUserName());
                            user.setAvatarId(db.getUserIcon());
                            loginResult.setUser(user);
                            // Gender from the platform maps without regard to case: "m" to 1, "f"
                            // to 2, and anything else, including null, to 0.
                            if ("m".equalsIgnoreCase(db.getUserGender())) {
                                SessionCache.setSex(1);
                            } else if ("f".equalsIgnoreCase(db.getUserGender())) {
                                SessionCache.setSex(2);
                            } else {
                                SessionCache.setSex(0);
                            }
                        }
                        // In this path the tag-based JsEvent is posted immediately, while the
                        // pending JsEvent is still delayed by 500 ms.
                        if (pendingTag != null) {
                            EventBus.getDefault().post(new JsEvent(pendingTag, pendingPosition));
                        }
                        if (pendingEvent != null){
                            MainThreadUtils.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(pendingEvent);
                                }
                            }, 500L);

                        }
                        handleLoginResult(true);
                    }

                    @Override
                    public void onError(int status, String result) {
                        // A failed app login shows no toast here; it only closes the progress
                        // dialog and reports failure to handleLoginResult.
                        dismissProgress(false);
                        handleLoginResult(false);
                    }
                });
            }
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Errors for other actions are ignored; a missing WeChat client gets its own message, and
        // every other failure gets the generic authorization error.
        if (action == Platform.ACTION_USER_INFOR) {
            dismissProgress(false);
            if (throwable instanceof WechatClientNotExistException) {
                ToastUtil.showToast(R.string.weixin_not_exist);
            } else {
                ToastUtil.showToast(R.string.auth_error);
            }
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Only a cancelled user-info request closes the progress dialog and shows the cancel
        // toast.
        if (action == Platform.ACTION_USER_INFOR) {
            dismissProgress(false);
            ToastUtil.showToast(R.string.auth_cancel);
        }
    }


}
