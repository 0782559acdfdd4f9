package com.netease.gacha.module.settings.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.gacha.R;
import com.netease.gacha.common.view.shswitchview.ShSwitchView;

public class CopyRightActivity$$ViewBinder<T extends CopyRightActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.water_mark_switch, "field 'mWaterMarkSwitch'");
    target.mWaterMarkSwitch = (ShSwitchView) finder.castView(view, R.id.water_mark_switch, "field 'mWaterMarkSwitch'");
    view = finder.findRequiredView(source, R.id.save_transfer_switch, "field 'mSaveTransferSwitch'");
    target.mSaveTransferSwitch = (ShSwitchView) finder.castView(view, R.id.save_transfer_switch, "field 'mSaveTransferSwitch'");
    view = finder.findRequiredView(source, R.id.used_switch, "field 'mUsedSwitch'");
    target.mUsedSwitch = (ShSwitchView) finder.castView(view, R.id.used_switch, "field 'mUsedSwitch'");
    view = finder.findRequiredView(source, R.id.policy_txt, "field 'mPolicyTxt'");
    target.mPolicyTxt = (TextView) finder.castView(view, R.id.policy_txt, "field 'mPolicyTxt'");
  }

  @Override
  public void unbind(T target) {
    // Reached through ButterKnife.unbind, which the activity calls in onDestroy.
    target.mWaterMarkSwitch = null;
    target.mSaveTransferSwitch = null;
    target.mUsedSwitch = null;
    target.mPolicyTxt = null;
  }
}
