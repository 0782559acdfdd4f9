/*
 * Accepts a four-digit verification code for a phone number passed in the launching intent, with
 * one digit per field, and hands the code to the presenter for checking. Typing a digit moves
 * focus to the next field, which focusedDigit tracks, and a digit in the fourth field submits all
 * four once none is empty. A handler-driven countdown on the static countDownSeconds keeps the
 * resend label disabled until it runs out, and each start of the countdown also asks the presenter
 * for a new code. The presenter reports back through handleVerifyResult, handleCaptchaResult and
 * showLoading. A passed check opens the password screen with the phone number, the code and the
 * type.
 */
package com.netease.gacha.module.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.module.base.activity.BaseActivity;
import com.netease.gacha.module.login.presenter.RegisterContract;
import com.netease.gacha.module.login.presenter.ReceiverVerificationCodePresenter;

import java.util.concurrent.atomic.AtomicInteger;

public class ReceiverVerificationCodeActivity extends BaseActivity<RegisterContract> implements View.OnClickListener, View.OnFocusChangeListener {

    private String phoneNumber;
    /**
     * Type string from the launching intent, passed on unchanged to the next screen after a passed
     * check.
     */
    private String verificationType;

    /**
     * Set by submitCode and forwarded on success, so it holds the last four digits submitted.
     */
    private String verificationCode;
    /**
     * Static, so every instance of this screen shares the value and it outlives the activity; the
     * exit dialog returns it to the caller.
     */
    public static AtomicInteger countDownSeconds = new AtomicInteger(60);
    private ImageView backButton;
    private ImageView loadingView;
    private TextView countDownText;
    private TextView phoneNumberText;

    private EditText firstDigitInput;
    private EditText secondDigitInput;
    private EditText thirdDigitInput;
    private EditText fourthDigitInput;

    private Animation loadingAnimation;

    private boolean requesting = false;

    /**
     * 1-based index of the field that last reported focus; onFocusChange and digitWatcher keep it
     * up to date.
     */
    private int focusedDigit = 1;

    /**
     * Each what==1 message shows the current value. Above 0 it schedules the next tick one second
     * later; at 0 it enables the label for a new request. The value is decremented after it is
     * shown. Starting from 60, the first message shows 60, the 61st message shows the plain
     * request text, and the value ends at -1.
     */
    private Handler countDownHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    countDownText.setTextColor(Color.parseColor("#80ffffff"));
                    countDownText.setText(countDownSeconds.toString() + "s后" + getString(R.string.get_phone_verification_code));
                    if (countDownSeconds.get() > 0) {
                        countDownText.setEnabled(false);
                        countDownHandler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        countDownText.setEnabled(true);
                        countDownText.setTextColor(Color.WHITE);
                        countDownText.setText(getString(R.string.get_phone_verification_code));
                    }
                    countDownSeconds.decrementAndGet();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * One watcher is shared by all four fields, so it uses focusedDigit rather than the edited
     * Editable to tell which field changed. Only a length of exactly 1 moves focus on; clearing a
     * field to length 0 leaves focus where it is.
     */
    private TextWatcher digitWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() == 1) {
                switch (focusedDigit) {
                    case 1:
                        secondDigitInput.requestFocus();
                        focusedDigit = 2;
                        break;
                    case 2:
                        thirdDigitInput.requestFocus();
                        focusedDigit = 3;
                        break;
                    case 3:
                        fourthDigitInput.requestFocus();
                        focusedDigit = 4;
                        break;
                    // The fourth field is filled, so attempt submission; submitCode itself checks
                    // that all four fields hold a digit.
                    default:
                        submitCode();
                }
            }
        }
    };

    private void submitCode() {
        // Returns without doing anything if any field is empty, for example when the fourth digit
        // is typed after the second was cleared.
        if (TextUtils.isEmpty(firstDigitInput.getText().toString())
                || TextUtils.isEmpty(secondDigitInput.getText().toString())
                || TextUtils.isEmpty(thirdDigitInput.getText().toString())
                || TextUtils.isEmpty(fourthDigitInput.getText().toString())) {
            return;
        }

        // Fields stay locked while the check is in flight; handleVerifyResult unlocks them on
        // every outcome, and for a wrong code only after the shake animation ends.
        firstDigitInput.setEnabled(false);
        secondDigitInput.setEnabled(false);
        thirdDigitInput.setEnabled(false);
        fourthDigitInput.setEnabled(false);

        // Joins the four trimmed fields in order, so 1, 2, 3 and 4 give "1234".
        verificationCode = firstDigitInput.getText().toString().trim() +
                secondDigitInput.getText().toString().trim() +
                thirdDigitInput.getText().toString().trim() +
                fourthDigitInput.getText().toString().trim();

        presenter.checkCaptcha(phoneNumber, verificationCode);
    }

    /**
     * authRet 0 opens the password step and finishes this screen. authRet 2 marks the fields red,
     * shakes the row and then resets it. Any other value only re-enables the fields and keeps the
     * typed digits. In every case the loading spinner is hidden and the countdown label shown
     * again.
     */
    public void handleVerifyResult(int authRet) {
        loadingView.setVisibility(View.GONE);
        loadingView.clearAnimation();

        countDownText.setVisibility(View.VISIBLE);
        if (authRet == 0) {// 验证通过
            MobileRegisterUpdatePasswordActivity.start(this, phoneNumber, verificationCode, verificationType);
            finish();
        } else if (authRet == 2) {// 验证码错误
            ToastUtil.showToast(R.string.verification_code_error);
            firstDigitInput.setBackgroundResource(R.drawable.shape_border_red_error);
            secondDigitInput.setBackgroundResource(R.drawable.shape_border_red_error);
            thirdDigitInput.setBackgroundResource(R.drawable.shape_border_red_error);
            fourthDigitInput.setBackgroundResource(R.drawable.shape_border_red_error);

            // Moves the row 8 pixels right and back, 60 ms per pass; with 6 repeats in REVERSE
            // mode that is 7 passes, about 420 ms in all.
            TranslateAnimation animation = new TranslateAnimation(0, 8, 0, 0);
            animation.setInterpolator(new OvershootInterpolator());
            animation.setDuration(60);
            animation.setRepeatCount(6);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    firstDigitInput.setEnabled(true);
                    secondDigitInput.setEnabled(true);
                    thirdDigitInput.setEnabled(true);
                    fourthDigitInput.setEnabled(true);

                    firstDigitInput.setBackgroundResource(R.drawable.shape_border_white_50);
                    secondDigitInput.setBackgroundResource(R.drawable.shape_border_white_50);
                    thirdDigitInput.setBackgroundResource(R.drawable.shape_border_white_50);
                    fourthDigitInput.setBackgroundResource(R.drawable.shape_border_white_50);

                    KeyboardUtils.showKeyboard(firstDigitInput);
                    // Clearing sets each field to empty text, which the shared watcher ignores
                    // because only a length of 1 moves focus.
                    firstDigitInput.setText("");
                    secondDigitInput.setText("");
                    thirdDigitInput.setText("");
                    fourthDigitInput.setText("");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            findViewById(R.id.ll_receiver_no).startAnimation(animation);
        } else {
            firstDigitInput.setEnabled(true);
            secondDigitInput.setEnabled(true);
            thirdDigitInput.setEnabled(true);
            fourthDigitInput.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_receiver_verification_code);
        // The "type" and "phone_no" extras are the keys that launch writes.
        this.verificationType = getIntent().getStringExtra("type");
        AppSettings.setCountTime(0);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        loadingView = (ImageView) findViewById(R.id.iv_loading);

        phoneNumber = getIntent().getStringExtra("phone_no");
        phoneNumberText = (TextView) findViewById(R.id.tv_receiver_phone_no);
        // If no phone number was passed, the label keeps its layout text.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumberText.setText(phoneNumber);
        }

        firstDigitInput = (EditText) findViewById(R.id.et_receiver_1);
        secondDigitInput = (EditText) findViewById(R.id.et_receiver_2);
        thirdDigitInput = (EditText) findViewById(R.id.et_receiver_3);
        fourthDigitInput = (EditText) findViewById(R.id.et_receiver_4);

        // Focus and text listeners go on all four fields, so focusedDigit follows both taps and
        // automatic advances.
        firstDigitInput.setOnFocusChangeListener(this);
        secondDigitInput.setOnFocusChangeListener(this);
        thirdDigitInput.setOnFocusChangeListener(this);
        fourthDigitInput.setOnFocusChangeListener(this);

        firstDigitInput.addTextChangedListener(digitWatcher);
        secondDigitInput.addTextChangedListener(digitWatcher);
        thirdDigitInput.addTextChangedListener(digitWatcher);
        fourthDigitInput.addTextChangedListener(digitWatcher);

        // Posted with a 100 ms delay, so it runs after onCreate has returned.
        firstDigitInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(firstDigitInput);
            }
        }, 100);

        // Loaded once and reused by every showLoading call.
        loadingAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.ainm_loading_chrysanthemum);
        AccelerateDecelerateInterpolator accelerateDecelerate = new AccelerateDecelerateInterpolator();
        loadingAnimation.setInterpolator(accelerateDecelerate);

        countDownText = (TextView) findViewById(R.id.tv_count_down_retry);
        countDownText.setOnClickListener(this);
        // Entering the screen immediately starts the countdown and requests a code.
        startCountDown();
    }

    /**
     * 验证码发送被限制
     */
    public void showCaptchaLimitDialog() {
        final DialogUtil.DialogCallback okCallback = new DialogUtil.DialogCallback() {
            @Override
            public void onAction() {
            }
        };
        final DialogUtil.DialogCallback cancelCallback = new DialogUtil.DialogCallback() {
            @Override
            public void onAction() {
            }
        };

        DialogUtil.showConfirmDialog(this, ResourceUtil.getString(R.string.hint),
                ResourceUtil.getString(R.string.captcha_upper_limit),
                ResourceUtil.getString(R.string.yes),
                ResourceUtil.getString(R.string.cancel), okCallback, cancelCallback);

    }


    /**
     * 退出验证确认框
     */
    public void showExitConfirmDialog() {
        final DialogUtil.DialogCallback okCallback = new DialogUtil.DialogCallback() {
            // The value sent can be -1 once the countdown has ended, because the handler
            // decrements past zero.
            @Override
            public void onAction() {
                Intent intent = new Intent();
                intent.putExtra("countTime", countDownSeconds.get());
                setResult(RESULT_OK, intent);//返回计时的时间，准备下次请求
                finish();
            }
        };
        final DialogUtil.DialogCallback cancelCallback = new DialogUtil.DialogCallback() {
            @Override
            public void onAction() {
            }
        };

        DialogUtil.showConfirmDialog(this, ResourceUtil.getString(R.string.hint),
                ResourceUtil.getString(R.string.no_receiver_captcha),
                ResourceUtil.getString(R.string.wait_verification_no),
                ResourceUtil.getString(R.string.wait_verification_yes), okCallback, cancelCallback);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard both through the first field and through the activity.
        KeyboardUtils.hideKeyboard(firstDigitInput);
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new ReceiverVerificationCodePresenter(this);
    }

    @Override
    public void onClick(View v) {
        // The back icon opens the exit dialog. The resend label only receives clicks while
        // enabled, which happens once a countdown ends, and a click restarts the countdown.
        switch (v.getId()) {
            case R.id.iv_back:
                showExitConfirmDialog();
                break;
            case R.id.tv_count_down_retry:
                startCountDown();
                break;
            default:
                break;
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // hasFocus is not checked, so the value follows the last field to report any focus change,
        // gained or lost.
        switch (v.getId()) {
            case R.id.et_receiver_1:
                focusedDigit = 1;
                break;
            case R.id.et_receiver_2:
                focusedDigit = 2;
                break;
            case R.id.et_receiver_3:
                focusedDigit = 3;
                break;
            case R.id.et_receiver_4:
                focusedDigit = 4;
                break;
            default:
                break;
        }
    }

    /**
     * The system back key closes the screen directly, without the exit dialog that the back icon
     * shows, and sets no result.
     */
    @Override
    public void onBackPressed() {
        finishPage();
    }

    private void finishPage() {
        finish();
    }

    private void startCountDown() {
        // Resets the shared counter to 60, sends the first tick at once, and then asks the
        // presenter for a fresh code.
        countDownSeconds.set(60);
        countDownHandler.sendEmptyMessage(1);
        presenter.requestCaptcha(phoneNumber);
    }

    public void handleCaptchaResult(int retCode) {
        // Any code other than -1 marks a request as outstanding.
        if (retCode == -1) {
            requesting = false;
        } else {
            requesting = true;
        }
    }

    public void showLoading() {
        // Replaces the countdown label with the spinning loading image; handleVerifyResult
        // reverses this.
        loadingView.setVisibility(View.VISIBLE);
        countDownText.setVisibility(View.GONE);
        loadingView.startAnimation(loadingAnimation);
    }

    /**
     * Started for a result, so the caller receives RESULT_OK with countTime from the exit dialog
     * under requestCode.
     */
    public static void launch(BaseActivity activity, String phoneNumger, String type, int requestCode) {
        Intent intent = new Intent(activity, ReceiverVerificationCodeActivity.class);
        intent.putExtra("phone_no", phoneNumger);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

}
