/*
 * The contract between the activity and its presenter: touch and editor listeners plus
 * mobile-number validation by register type.
 */
package com.netease.gacha.module.mobileRegister;

import android.view.View;
import android.widget.TextView;

import com.netease.gacha.module.base.mvp.BaseView;

public interface MobileRegisterView extends View.OnTouchListener, TextView.OnEditorActionListener, BaseView {

	public void validateMobile(String mobileNumber, String registerType);
}
