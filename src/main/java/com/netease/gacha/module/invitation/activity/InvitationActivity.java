/*
 * Shows the invitation-code entry screen and relays the user's input to a presenter and a
 * validator. The views are built only when the login check lets the activity stay open. Edits and
 * focus changes in the code field run InvitationCodeValidator, which reports back to this activity
 * through onResult or onResultWithMessage. Those callbacks change the warning line. onResult also
 * makes the presenter the right button's click handler. The presenter receives touches and clicks
 * from the next button and calls back into the public view methods here to show the halo, read the
 * code and show warnings.
 */
package com.netease.gacha.module.invitation.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.callback.InvitationCodeValidator;
import com.netease.gacha.common.callback.ValidationListener;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.module.base.activity.BaseBlankActivity;
import com.netease.gacha.module.invitation.presenter.InvitationPresenter;
import com.netease.gacha.module.invitation.presenter.InvitationPresenterImpl;
import com.netease.gacha.module.login.presenter.LoginHelper;

/**
 * Implements ValidationListener so that InvitationCodeValidator can pass its verdicts straight
 * back to this activity.
 */
public class InvitationActivity extends BaseBlankActivity<InvitationPresenter> implements ValidationListener {

    private EditText inviteCodeInput;
    private Button rightButton;
    private TextView warningText;
    private LinearLayout invitationContainer;
    private Button nextButton;
    private ImageView halo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When checkLoginAndExit returns true, no layout is inflated and every view field stays
        // null.
        if (!LoginHelper.checkLoginAndExit(this, true)) {
            initViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 描述：初始化页面内容
     */
    private void initViews() {
        View mainView = getLayoutInflater().inflate(R.layout.activity_invitation, null, false);
        // The inflated layout goes into contentView, a container supplied by BaseBlankActivity.
        contentView.addView(mainView);
        inviteCodeInput = (EditText) mainView.findViewById(R.id.invitationcode_input);
        rightButton = (Button) mainView.findViewById(R.id.invitationcode_right_btn);
        nextButton = (Button) mainView.findViewById(R.id.invitation_next_button);
        warningText = (TextView) mainView.findViewById(R.id.invitationcode_warning);
        invitationContainer = (LinearLayout) mainView.findViewById(R.id.invitationcode_container);
        halo = (ImageView) mainView.findViewById(R.id.halo);

        // The presenter takes the touch events, which toggle the halo, and the click events, which
        // handle navigation, from the same button.
        nextButton.setOnTouchListener(presenter);
        nextButton.setOnClickListener(presenter);
        // Tapping empty space in the layout hides the soft keyboard.
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.focusAndToggleKeyboard(view, false);
            }
        });

        // Gaining focus resets the warning to its default text. Losing focus runs the same
        // validator as the text watcher, but with the first flag true where the watcher passes
        // false.
        inviteCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused) {
                    showWarning(false, "");
                } else {
                    InvitationCodeValidator.validateInvitationCode(
                            inviteCodeInput.getText().toString(), true, true, true, InvitationActivity.this);
                }
            }
        });
        inviteCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit. The right button shows its animated background only while
                // StringUtil.getCharCount reports at least one character.
                String code = inviteCodeInput.getText().toString();
                // Validates on every keystroke, using a different first flag than the focus-loss
                // check.
                InvitationCodeValidator.validateInvitationCode(code, false, true, true, InvitationActivity.this);
                if (StringUtil.getCharCount(code) > 0) {
                    setRightButtonState(true);
                } else {
                    setRightButtonState(false);
                }
            }
        });
    }

    /**
     * Uses INVISIBLE rather than GONE, so the halo keeps its space in the layout while hidden.
     */
    public void setHaloVisible(boolean visible) {
        halo.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_invitation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed here and does nothing else.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void initPresenter() {
        presenter = new InvitationPresenterImpl(this);
    }

    /**
     * Switches the right button between an animated background and a static one. The click
     * listener is not changed here.
     */
    public void setRightButtonState(boolean enable) {
        if (enable) {
            rightButton.setBackgroundResource(R.drawable.bg_invitationcode_right_btn);
            // The enabled background resource must inflate to an AnimationDrawable, or this cast
            // throws ClassCastException.
            final AnimationDrawable rocketAnimation = (AnimationDrawable) rightButton.getBackground();
            // Starting the animation is posted to the button's message queue, so it runs after the
            // current text-change callback finishes instead of inside it.
            rightButton.post(new Runnable() {
                @Override
                public void run() {
                    rocketAnimation.start();
                }
            });
        } else {
            rightButton.setBackgroundResource(R.drawable.bg_btn_invitation_unselected);

        }
    }


    /**
     * An empty field becomes null, so the presenter can send a null code in its request.
     */
    public String getInviteCode() {
        String code = inviteCodeInput.getText().toString();
        return TextUtils.isEmpty(code) ? null : code;
    }

    /**
     * With show true, it displays msg in the warning colour with a red border. With show false,
     * msg is ignored and the default prompt, white text and white border are restored.
     */
    public void showWarning(boolean show, String msg) {
        if (show) {
            warningText.setText(msg);
            warningText.setTextColor(getResources().getColor(R.color.invitation_warnning_text_color));
            invitationContainer.setBackgroundResource(R.drawable.shape_round_small_transparent_border_red);
        } else {
            warningText.setText(R.string.invitation_code_textview);
            warningText.setTextColor(getResources().getColor(R.color.white));
            invitationContainer.setBackgroundResource(R.drawable.shape_round_small_transparent_border_white);
        }
    }

    @Override
    public void onResult(boolean valid) {
        showWarning(false, "");
        rightButton.setOnClickListener(presenter);
    }

    @Override
    public void onResultWithMessage(boolean valid, String msg) {
        if (msg == null) {
            ToastUtil.showToast(R.string.http_error);
        } else {
            showWarning(true, msg);
        }
    }

    public void showInvalidCodeWarning() {
        showWarning(true, getResources().getString(R.string.invitation_code_warning_invalid));
    }

    public void showErrorWarning() {
        showWarning(true, getResources().getString(R.string.invitation_code_warning_error));
    }

}
