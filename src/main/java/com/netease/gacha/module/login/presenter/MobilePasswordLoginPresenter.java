/*
 * Presenter for the phone-and-password login fragment; one click switches the hosting
 * LoginActivity to its code login page.
 */
package com.netease.gacha.module.login.presenter;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.login.activity.MobilePasswordLoginFragment;

/**
 * Presenter for the phone-and-password form. Its only click switches to the code login page,
 * the counterpart of MobileVerificationLoginPresenter's switch to this page.
 */
public class MobilePasswordLoginPresenter extends BasePresenter<MobilePasswordLoginFragment> implements LoginClickContract {

    public MobilePasswordLoginPresenter(MobilePasswordLoginFragment view) {
        super(view);
    }

    @Override
    public void onClick(View v) {
        // Checks view for null before use. The cast expects the fragment to be hosted by a
        // LoginActivity; any other host would throw ClassCastException.
        if (v.getId() == R.id.mobile_verification_code_login && view != null) {
            ((LoginActivity) view.getActivity()).showLoginPage();
        }
    }
}
