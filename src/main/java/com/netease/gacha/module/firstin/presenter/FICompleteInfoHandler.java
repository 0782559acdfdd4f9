/*
 * Actions offered by the complete-info screen's presenter: sending the edited profile, uploading
 * an image from a file or a bitmap, and reacting to touches through the inherited OnTouchListener.
 */
package com.netease.gacha.module.firstin.presenter;

import android.graphics.Bitmap;
import android.view.View;

import com.netease.gacha.module.base.presenter.BaseView;

public interface FICompleteInfoHandler extends BaseView, View.OnTouchListener {
    void modifyUserInfo(String nickname, String avatarUrl, String location, int sex, String uid);

    void uploadImage(String path, boolean isAvatar);

    void saveBitmapAndUpload(final Bitmap bitmap, final boolean isAvatar);
}
