package com.netease.gacha.module.settings.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.view.shswitchview.ShSwitchView;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.settings.presenter.CopyRightPresenter;
import com.netease.gacha.module.settings.presenter.CopyRightContract;
import com.netease.gacha.module.userpage.model.EventHideUserCenterDot;

import de.greenrobot.event.EventBus;

public class CopyRightActivity extends BaseActionBarActivity<CopyRightContract> {
	@Bind(R.id.water_mark_switch)
	ShSwitchView mWaterMarkSwitch;
	@Bind(R.id.save_transfer_switch)
	ShSwitchView mSaveTransferSwitch;
	@Bind(R.id.used_switch)
	ShSwitchView mUsedSwitch;
	@Bind(R.id.policy_txt)
	TextView mPolicyTxt;

	/**
	 * This is null until showPolicyDialog first runs. The link's click handler uses that null to
	 * decide whether to ask the presenter for the text.
	 */
	private String policyContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.setting_copyright);
		setContentView(R.layout.activity_copyright);
		ButterKnife.bind(this);
		// The stored states are applied before any listener is attached, so applying them cannot
		// reach the presenter.
		loadSwitchStates();
		setupListeners();
		// Runs only on this user's first visit: it fetches the policy text, marks it viewed and
		// posts EventHideUserCenterDot(1). It is skipped when there is no user db.
		if (SessionCache.getUserDb() != null && !SessionCache.getUserDb().isCopyrightViewed()) {
			presenter.loadCopyRightText();
			SessionCache.getUserDb().setCopyrightViewed(true);
			EventBus.getDefault().post(new EventHideUserCenterDot(1));
		}
		// This runs on every open, unlike the first-visit block above.
		presenter.reloadCopyRightSettings();
	}

	private void loadSwitchStates() {
		mSaveTransferSwitch.setOn(SessionCache.isCopyrighted());
		mWaterMarkSwitch.setOn(SessionCache.isWatermarked());
		mUsedSwitch.setOn(SessionCache.isAuthorized());
	}

	// -1 leaves the matching switch unchanged
	public void updateSwitchStates(int watermark, int authorized) {
		// A value of 1 turns a switch on, and any other value except -1 turns it off. For example,
		// (0, -1) switches the watermark off, caches false and leaves the authorization switch as
		// it is. Both switches are enabled again in every case.
		if (watermark != -1) {
			mWaterMarkSwitch.setOn(watermark == 1);
			SessionCache.setWatermarked(watermark == 1);
		}
		if (authorized != -1) {
			mUsedSwitch.setOn(authorized == 1);
			SessionCache.setAuthorized(authorized == 1);
		}
		setSwitchesEnabled(true);
	}

	private void setupListeners() {
		mSaveTransferSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
			@Override
			public void onSwitchStateChange(boolean isChecked) {
				// Only turning this switch on shows a tip and logs an event. Turning it off just
				// clears the cached flag, and neither direction calls the presenter.
				if (isChecked) {
					ToastUtil.showSuccessToast(R.string.forbid_save_transfer_tip);
					SessionCache.setCopyrighted(true);
					TrackUtil.trackEventByIds(R.string.track_eventId_view_copyright, R.string.track_category_userpage, R.string.track_userpage_forbid_save_transfer);
				} else SessionCache.setCopyrighted(false);
			}
		});
		mWaterMarkSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
			@Override
			public void onSwitchStateChange(boolean isChecked) {
				if (isChecked) {
					TrackUtil.trackEventByIds(R.string.track_eventId_view_settings, R.string.track_category_userpage, R.string.track_userpage_water_mark);
				}
				// Both presenter-backed switches are disabled here, so no second toggle can be
				// made until updateSwitchStates enables them again.
				setSwitchesEnabled(false);
				presenter.setWatermarkEnabled(isChecked ? 1 : 0);
			}
		});
		mUsedSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
			@Override
			public void onSwitchStateChange(boolean isChecked) {
				if (isChecked) {
					TrackUtil.trackEventByIds(R.string.track_eventId_view_settings, R.string.track_category_userpage, R.string.track_userpage_grant_authority);
				}
				setSwitchesEnabled(false);
				presenter.setAuthorizedEnabled(isChecked ? 1 : 0);
			}
		});
		mPolicyTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap, with no cached text, asks the presenter to load the policy. Later
				// taps reopen the dialog from the cache.
				if (policyContent == null) {
					presenter.loadCopyRightText();
				} else {
					showPolicyDialog(policyContent);
				}
			}
		});
	}

	public void setSwitchesEnabled(boolean enabled) {
		mWaterMarkSwitch.setEnabled(enabled);
		mUsedSwitch.setEnabled(enabled);
	}


	/**
	 * The dialog can't be closed by touching outside it. Its two buttons send authorization 0 or 1
	 * to the presenter and then close it. Calling this method also fills the policyContent cache.
	 */
	public void showPolicyDialog(String policy) {
		final AlertDialog dialog = DialogUtil.createCustomDialog(this, R.layout.grant_policy_dialog, R.style.DialogInOutAnimation, false, Gravity.CENTER);
		dialog.setCanceledOnTouchOutside(false);
		dialog.findViewById(R.id.disagree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.setAuthorizedEnabled(0);
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.setAuthorizedEnabled(1);
				dialog.dismiss();
			}
		});
		TextView contentView = (TextView) dialog.findViewById(R.id.policy_content);
		this.policyContent = policy;
		contentView.setText(policy);
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// For example, on a 1080 px screen at density 3 the dialog is about 1080 − 78 = 1002 px
		// wide and 1440 px tall.
		params.width = ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(26.0F);
		params.height = ScreenUtil.dpToPx(480.0F);
		window.setAttributes(params);
	}

	@Override
	protected void initPresenter() {
		presenter = new CopyRightPresenter(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the @Bind fields through the binder's unbind, after the base class's teardown.
		ButterKnife.unbind(this);
	}
}
