/*
 * Collects a mobile number and a verification code for login, and enables the code-request button
 * only for a number the presenter accepts as valid. Tapping the enabled button disables it, starts
 * a once-per-second countdown on the handler and asks the presenter to send a code. The handler
 * counts the button text down and re-enables the button at zero. The button's tag holds its
 * enabled state as a Boolean, and both the text watcher and the click handler consult that tag or
 * the pending countdown message. The presenter, created in initPresenter, also receives editor
 * actions from the code field and clicks on the password-login link.
 */
package com.netease.gacha.module.login.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.module.base.activity.BaseFragment;
import com.netease.gacha.module.login.presenter.MobileVerificationLoginPresenter;
import com.netease.gacha.module.login.presenter.PasswordLoginContract;

public class MobileVerificationLoginFragment extends BaseFragment<PasswordLoginContract> implements View.OnClickListener {

    private View rootView;
    private EditText mobileNumberInput;
    private EditText verificationCodeInput;
    private Button verificationCodeButton;
    /**
     * Seconds left before another code may be requested; reset to 60 on each accepted tap and
     * decremented once per tick.
     */
    private int countDown = 60;

    /**
     * Runs on the looper of the thread that builds the fragment. Each what==1 message decrements
     * countDown; while the count stays above zero it relabels the button and schedules the next
     * tick one second later, so only one tick is pending during a countdown. For example, starting
     * from 60 the first tick shows 59, and the tick that reaches 0 re-enables the button instead
     * of rescheduling.
     */
    final Handler countDownHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    countDown--;

                    if (countDown > 0) {
                        updateCountDown(countDown);
                        Message message = countDownHandler.obtainMessage(1);
                        countDownHandler.sendMessageDelayed(message, 1000);
                    } else {
                        setCodeButtonEnabled(true);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        inflateView(inflater);
        return rootView;
    }

    private void inflateView(LayoutInflater inflater) {
        // Inflated without a parent, so layout params from the container are not applied here;
        // onCreateView returns the view for the host to attach.
        rootView = inflater.inflate(R.layout.fragment_login_mobile_verification, null, false);

        // Tapping empty space on the page dismisses the soft keyboard.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(rootView);
            }
        });

        mobileNumberInput = (EditText) rootView.findViewById(R.id.mobile_number_input);
        mobileNumberInput.setInputType(InputType.TYPE_CLASS_PHONE);
        mobileNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The presenter must already exist here because the watcher calls it on every
                // edit.
                boolean isValidMobileNumber = presenter.isValidMobile(editable.toString());
                // While a countdown tick is pending the button stays disabled whatever the number,
                // so editing cannot cut the wait short.
                if (!countDownHandler.hasMessages(1)) {
                    setCodeButtonEnabled(isValidMobileNumber);
                }
            }
        });

        verificationCodeInput = (EditText) rootView.findViewById(R.id.mobile_verification_code_input);
        verificationCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The presenter, which must implement the editor-action listener, handles the keyboard
        // action from the code field.
        verificationCodeInput.setOnEditorActionListener(presenter);

        verificationCodeButton = (Button) rootView.findViewById(R.id.query_verification_code_button);
        // Starts disabled and sets the tag that onClick casts to boolean, so the tag exists before
        // any click can arrive.
        setCodeButtonEnabled(false);
        verificationCodeButton.setOnClickListener(this);

        rootView.findViewById(R.id.mobile_password_login).setOnClickListener(presenter);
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops a pending tick so the handler stops updating the button once the fragment is
        // destroyed.
        countDownHandler.removeMessages(1);
    }

    /**
     * Returns the raw text, which may be empty and is not trimmed.
     */
    public String getMobileNumber() {
        return mobileNumberInput.getText().toString();
    }

    public String getVerificationCode() {
        return verificationCodeInput.getText().toString();
    }

    /**
     * The handler only calls this with a count above zero; the else branch re-enables the button,
     * matching the handler's zero case.
     */
    private void updateCountDown(int count) {
        if (count > 0) {
            verificationCodeButton.setBackgroundResource(R.drawable.shape_round_4dp_transparent_border_white_40);
            verificationCodeButton.setTextColor(ResourceUtil.getColor(R.color.white_40));
            String textStr = ResourceUtil.getFormattedString(R.string.resend_with_number, count);
            verificationCodeButton.setText(textStr);
        } else {
            setCodeButtonEnabled(true);
        }
    }

    /**
     * The tag serves as the enabled flag that onClick reads. The button stays clickable either
     * way, so the disabled state is only visual and onClick filters taps by the tag. Disabling
     * keeps the current text, which leaves a countdown label visible.
     */
    private void setCodeButtonEnabled(boolean enabled) {
        if (enabled) {
            verificationCodeButton.setBackgroundResource(R.drawable.shape_round_4dp_transparent_border_white);
            verificationCodeButton.setTextColor(ResourceUtil.getColor(R.color.white));
            verificationCodeButton.setTag(true);
            String textStr = ResourceUtil.getString(R.string.get_verification_code);
            verificationCodeButton.setText(textStr);
        } else {
            verificationCodeButton.setBackgroundResource(R.drawable.shape_round_4dp_transparent_border_white_40);
            verificationCodeButton.setTextColor(ResourceUtil.getColor(R.color.white_40));
            verificationCodeButton.setTag(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Ignored while the tag is false, which covers both an invalid number and a running
            // countdown.
            case R.id.query_verification_code_button: {
                boolean isAvailable = (boolean) verificationCodeButton.getTag();
                if (isAvailable) {
                    // The button is disabled and the timer started before the request, so a quick
                    // second tap already sees a false tag. The first tick arrives after one second
                    // and shows 59.
                    setCodeButtonEnabled(false);
                    countDown = 60;
                    Message msg = countDownHandler.obtainMessage(1);
                    countDownHandler.sendMessageDelayed(msg, 1000);

                    String mobileNumber = mobileNumberInput.getText().toString();
                    presenter.requestVerificationCode(mobileNumber);
                }
                break;
            }
            // Any other view registered with this listener only hides the keyboard.
            default: {
                KeyboardUtils.hideKeyboard(rootView);
                break;
            }
        }
    }

    @Override
    public void initPresenter() {
        presenter = new MobileVerificationLoginPresenter(this);
    }
}
