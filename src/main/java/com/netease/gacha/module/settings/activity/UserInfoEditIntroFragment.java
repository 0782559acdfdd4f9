/*
 * Extends the user info page so the intro can be edited in place: the read-only intro text is
 * hidden and an edit field, prefilled from SessionCache, takes its place. Pressing Enter or the
 * IME done action calls the inherited submitIntro. getIntroText and setIntro override the parent's
 * versions. getIntroText returns the trimmed field text, and setIntro hides the keyboard and then
 * saves through UserInfoNavPresenter.
 */
package com.netease.gacha.module.settings.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.module.settings.presenter.UserInfoNavPresenter;
import com.netease.gacha.module.userpage.view.MultiLineIMELabelEditView;

public class UserInfoEditIntroFragment extends UserInfoFragment implements UserInfoActivity.KeyEventHandler {

    public static String PAGE_TAG = "UserMainPage";

    /** Fields **/

    private MultiLineIMELabelEditView introEditView;

    /** Overrides **/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the full view first; the intro edit setup then changes parts of it.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initIntroEdit(rootView);
        return rootView;
    }

    /** Init Member Core Methods **/

    private void initIntroEdit(View rootView) {
        // The read-only intro is hidden and loses its click listener, so only the edit field can
        // be used for the intro.
        introTextView.setVisibility(View.GONE);
        introTextView.setOnClickListener(null);
        introEditView = (MultiLineIMELabelEditView) rootView.findViewById(R.id.et_intro);
        rootView.findViewById(R.id.intro_content_cell).setVisibility(View.VISIBLE);
        String thisIntro = SessionCache.getIntro();
        // An empty stored intro shows the hint instead of setting text.
        if (TextUtils.isEmpty(thisIntro)) {
            introEditView.setHint(R.string.hint_user_intro);
        } else {
            introEditView.setText(thisIntro);
        }
        // Puts the cursor after the existing intro, or at 0 when the intro is empty.
        introEditView.setSelection(thisIntro.length());
        introEditView.setVisibility(View.VISIBLE);
        introEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit refreshes the character count through the inherited updateIntroCount.
                updateIntroCount();
            }
        });
        introEditView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter key-down and IME done both run submitIntro and are consumed, so Enter
                // never inserts a newline.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    submitIntro();
                    return true;
                }
                return false;
            }
        });
        introEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitIntro();
                    return true;
                }
                return false;
            }
        });
        // Loads the remaining user fields through the inherited refreshUserInfo once the edit
        // field is set up.
        refreshUserInfo();
    }

    /** Override Methods **/

    @Override
    public void setIntro(String intro) {
        // Hides the keyboard before the intro is saved through the presenter.
        KeyboardUtils.hideKeyboard(introEditView);
        presenter.saveIntro(intro);
    }

    @Override
    public void initPresenter() {
        presenter = new UserInfoNavPresenter(this);
    }

    @Override
    public String getIntroText() {
        // Trimmed, so an input of two spaces, hi and two spaces is returned as just hi.
        return introEditView.getText().toString().trim();
    }

}
