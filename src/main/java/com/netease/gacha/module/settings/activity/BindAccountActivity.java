/*
 * Shows one row for each of three linked accounts (QQ, Weibo, WeChat) and a loading dialog while
 * the presenter loads the bind list. Each row's click goes to the presenter. The public status
 * setters, dismissLoading and showUnbindDialog are the hooks that callers such as the presenter
 * use to update the screen. Row setup stores the icon and status views in fields, and the setters
 * need those fields, so onCreate sets up the rows before it calls loadBindList.
 */
package com.netease.gacha.module.settings.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.settings.presenter.BindAccountPresenter;
import com.netease.gacha.module.settings.presenter.BindAccountContract;

public class BindAccountActivity extends BaseActionBarActivity<BindAccountContract> {

	private ProgressDialog loadingDialog;
	private ImageView weiboIcon;
	private ImageView qqIcon;
	private ImageView wechatIcon;
	private TextView weiboStatus;
	private TextView qqStatus;
	private TextView wechatStatus;

	private AlertDialog.Builder unbindDialogBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.bind_account);
		setContentView(R.layout.activity_setting_bind_account);

		initAccountRows();
		presenter.loadBindList();
	}

	private void initAccountRows() {
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(ResourceUtil.getString(R.string.loading));
		// The progress dialog is shown before any row exists and stays up until dismissLoading is
		// called. Nothing else in this class closes it.
		loadingDialog.show();
		setupQqRow();
		setupWeiboRow();
		setupWechatRow();
	}

	private void setupWeiboRow() {
		View row = findViewById(R.id.bind_weibo);
		// Each row reuses the same ids, so its views are looked up inside the row. The icon gets a
		// selector drawable, so setSelected in the status setter switches which state drawable it
		// shows.
		weiboIcon = (ImageView) row.findViewById(R.id.img_icon);
		weiboIcon.setImageDrawable(ResourceUtil.getDrawable(R.drawable.selector_account_weibo));
		TextView weiboTxt = (TextView) row.findViewById(R.id.text_setting_text_arrow);
		weiboTxt.setText(R.string.bind_account_weibo);
		weiboStatus = (TextView) row.findViewById(R.id.text_right_setting_text_arrow);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.onWeiboClick();
			}
		});
	}

	/**
	 * When active is true, the icon is selected and the status text is shown. When it is false,
	 * the icon is deselected and the label is hidden with GONE, so status is not used and may be
	 * null, as in setWeiboStatus(null, false).
	 */
	public void setWeiboStatus(String status, boolean active) {
		weiboIcon.setSelected(active);
		if (active) {
			weiboStatus.setVisibility(View.VISIBLE);
			weiboStatus.setText(status);
		} else {
			weiboStatus.setVisibility(View.GONE);
		}
	}

	private void setupQqRow() {
		View row = findViewById(R.id.bind_qq);
		qqIcon = (ImageView) row.findViewById(R.id.img_icon);
		qqIcon.setImageDrawable(ResourceUtil.getDrawable(R.drawable.selector_account_qq));
		TextView qqTxt = (TextView) row.findViewById(R.id.text_setting_text_arrow);
		qqTxt.setText(R.string.bind_account_qq);
		qqStatus = (TextView) row.findViewById(R.id.text_right_setting_text_arrow);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.onQqClick();
			}
		});
	}

	/**
	 * Follows the same rule as setWeiboStatus, applied to the QQ row.
	 */
	public void setQqStatus(String status, boolean active) {
		qqIcon.setSelected(active);
		if (active) {
			qqStatus.setVisibility(View.VISIBLE);
			qqStatus.setText(status);
		} else {
			qqStatus.setVisibility(View.GONE);
		}
	}

	private void setupWechatRow() {
		View row = findViewById(R.id.bind_wechat);
		wechatIcon = (ImageView) row.findViewById(R.id.img_icon);
		wechatIcon.setImageDrawable(ResourceUtil.getDrawable(R.drawable.selector_account_wechat));
		TextView wechatTxt = (TextView) row.findViewById(R.id.text_setting_text_arrow);
		wechatTxt.setText(R.string.bind_account_wechat);
		wechatStatus = (TextView) row.findViewById(R.id.text_right_setting_text_arrow);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.onWeixinClick();
			}
		});
	}

	/**
	 * Follows the same rule as setWeiboStatus, applied to the WeChat row.
	 */
	public void setWechatStatus(String status, boolean active) {
		wechatIcon.setSelected(active);
		if (active) {
			wechatStatus.setVisibility(View.VISIBLE);
			wechatStatus.setText(status);
		} else {
			wechatStatus.setVisibility(View.GONE);
		}
	}

	public void dismissLoading() {
		loadingDialog.dismiss();
	}

	/**
	 * accountType is passed to ResourceUtil.getString, so it must be a string resource id, and its
	 * text becomes the dialog title. Cancel only dismisses the dialog, while Yes runs dialogLsn,
	 * which decides what happens next. A new builder is made on every call, so the field holds
	 * only the latest one.
	 */
	public void showUnbindDialog(int accountType, DialogInterface.OnClickListener dialogLsn) {
		unbindDialogBuilder = new AlertDialog.Builder(this);
		unbindDialogBuilder.setMessage(getResources().getString(R.string.unbind_message));
		unbindDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		unbindDialogBuilder.setTitle(ResourceUtil.getString(accountType));
		unbindDialogBuilder.setPositiveButton(getResources().getString(R.string.yes), dialogLsn);
		unbindDialogBuilder.create().show();
	}

	@Override
	protected void initPresenter() {
		presenter = new BindAccountPresenter(this);
	}
}
