/*
 * Fragment for phone-and-password login. It inflates its layout, sets the phone field to phone
 * input, masks the password field, and hands clicks on the verification-code login link to its
 * presenter.
 */
package com.netease.gacha.module.login.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.netease.gacha.R;
import com.netease.gacha.module.base.activity.BaseFragment;
import com.netease.gacha.module.login.presenter.LoginClickContract;
import com.netease.gacha.module.login.presenter.MobilePasswordLoginPresenter;

public class MobilePasswordLoginFragment extends BaseFragment<LoginClickContract> {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The base call runs first, then rootView is built and returned. initViews is the only
        // place rootView is assigned.
        initViews(inflater);
        return rootView;
    }

    private void initViews(LayoutInflater inflater) {
        // Inflated without a parent; the returned view is attached to the container by the
        // fragment framework.
        rootView = inflater.inflate(R.layout.fragment_login_mobile_password, null);
        EditText mobileNumberInput = (EditText) rootView.findViewById(R.id.mobile_number_input);
        mobileNumberInput.setInputType(InputType.TYPE_CLASS_PHONE);

        EditText passwordInput = (EditText) rootView.findViewById(R.id.mobile_password_input);
        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // The presenter serves as the click listener, so switching to code login is handled there.
        rootView.findViewById(R.id.mobile_verification_code_login).setOnClickListener(presenter);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initPresenter() {
        presenter = new MobilePasswordLoginPresenter(this);
    }

}
