/*
 * Attaches the user-center fragment's recycler view and its three count text views to their layout
 * ids through ButterKnife's Finder, and detaches them again. bind must run before the fragment
 * reads these fields.
 */
package com.netease.gacha.module.userpage.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.gacha.R;

public class UserCenterFragment$$ViewBinder<T extends UserCenterFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is missing from the source view. castView checks the
        // view's type, and the quoted field name appears in the error message.
        target.mUserCenterRv = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_user_center, "field 'mUserCenterRv'"), R.id.rv_user_center, "field 'mUserCenterRv'");
        target.mTvPhotoNo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_user_center_photo_no, "field 'mTvPhotoNo'"), R.id.tv_user_center_photo_no, "field 'mTvPhotoNo'");
        target.mTvAttentionNo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_user_center_attention_no, "field 'mTvAttentionNo'"), R.id.tv_user_center_attention_no, "field 'mTvAttentionNo'");
        target.mTvFansNo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_user_center_fans_no, "field 'mTvFansNo'"), R.id.tv_user_center_fans_no, "field 'mTvFansNo'");
    }

    @Override
    public void unbind(T target) {
        // Nulling each field means the fragment no longer refers to views it has finished with.
        target.mUserCenterRv = null;
        target.mTvPhotoNo = null;
        target.mTvAttentionNo = null;
        target.mTvFansNo = null;
    }
}
