/*
 * Builds the about screen: a version line, three tappable rows (contact, follow, community rules)
 * whose clicks call the AboutPresenter set in initPresenter, and two bar buttons. The left bar
 * button and the back key both end the activity through closePage. The right bar button opens the
 * share dialog.
 */
package com.netease.gacha.module.settings.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.settings.presenter.AboutPresenter;
import com.netease.gacha.module.settings.presenter.AboutContract;
import com.netease.gacha.module.share.ShareUtil;

public class AboutActivity extends BaseActionBarActivity<AboutContract> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_about);
		setTitle(R.string.about_us);
		setupNaviButtons();
		setupViews();
	}

	private void setupNaviButtons() {
		setNaviBackBtnLsn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePage();
			}
		});
		setNaviRightBtnTextLsn(R.string.share, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtil.showShareDialog(AboutActivity.this);
			}
		});
	}

	private void setupViews() {
		TextView versionTxt = (TextView) findViewById(R.id.txt_version_code);
		// The version tag from DeviceUtil is the format argument of the app_version_template
		// string.
		versionTxt.setText(getString(R.string.app_version_template, DeviceUtil.getAppVersionTag(this)));
		setupContactRow();
		setupFollowRow();
		setupCommunityRow();
	}

	private void setupCommunityRow() {
		View row = findViewById(R.id.community_rule);
		// All three rows reuse one row layout, so their text views share ids. Each lookup is
		// therefore made inside the row, because a lookup on the activity would return only the
		// first match.
		TextView mainText = (TextView) row.findViewById(R.id.main_text_setting_text_switch);
		mainText.setText(R.string.about_service_protocol_title);
		TextView subText = (TextView) row.findViewById(R.id.sub_text_setting_text_switch);
		subText.setText(R.string.about_service_protocol);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.openServiceProtocol();
			}
		});

	}

	private void setupContactRow() {
		View row = findViewById(R.id.contact_us);
		TextView mainText = (TextView) row.findViewById(R.id.main_text_setting_text_switch);
		mainText.setText(R.string.about_contact_us);
		TextView subText = (TextView) row.findViewById(R.id.sub_text_setting_text_switch);
		subText.setText(R.string.about_contact_email);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.sendFeedbackEmail();
			}
		});

	}

	private void setupFollowRow() {
		View row = findViewById(R.id.follow_us);
		TextView mainText = (TextView) row.findViewById(R.id.main_text_setting_text_switch);
		mainText.setText(R.string.about_follow_us);
		TextView subText = (TextView) row.findViewById(R.id.sub_text_setting_text_switch);
		subText.setText(R.string.about_weibo);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.openFollowPage();
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closePage();
	}

	/**
	 * This is the single place where both the left bar button and the back key end the screen.
	 */
	private void closePage() {
		finish();
	}

	@Override
	protected void initPresenter() {
		presenter = new AboutPresenter(this);
	}

}
