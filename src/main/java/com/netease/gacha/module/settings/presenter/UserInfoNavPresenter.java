/*
 * Extends UserInfoPresenter only to change back navigation: the keyboard is hidden first,
 * nav_left_container goes to this class's onNavBack, and every other id is passed to the parent.
 */
package com.netease.gacha.module.settings.presenter;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.module.settings.activity.UserInfoFragment;

public class UserInfoNavPresenter extends UserInfoPresenter {
    public UserInfoNavPresenter(UserInfoFragment fragment) {
        super(fragment);
    }

    @Override
    public void onClick(View view) {
        KeyboardUtils.hideKeyboard(view);
        if (view.getId() == R.id.nav_left_container) {
            onNavBack();
        } else {
            super.onClick(view);
        }
    }

    /**
     * Unlike the parent's version, a changed intro is only saved here. saveIntro's success
     * callback finishes the activity, so a failed save keeps the page open.
     */
    private void onNavBack() {
        if (StringUtil.getTextLength(fragment.getIntroText()) <= 60) {
            if (fragment.getIntroText().equals(SessionCache.getIntro())) {
                fragment.getActivity().finish();
            } else {
                saveIntro(fragment.getIntroText());
            }
        } else {
            ToastUtil.showErrorToast(R.string.intro_max_text);
        }
    }


}
