/*
 * Handles the two navigation buttons of the intro editor fragment, hiding the keyboard for both.
 * Save hands the edited text to the UserInfoFragment on the back stack and pops back; no request
 * is sent here. Back compares the text with the intro cached in SessionCache. It pops directly
 * when the text is unchanged and asks for confirmation first otherwise.
 */
package com.netease.gacha.module.settings.presenter;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.settings.activity.IntroFragment;
import com.netease.gacha.module.settings.activity.UserInfoFragment;

public class IntroPresenter extends BasePresenter<IntroFragment> implements IntroContract {
    public IntroPresenter(IntroFragment introFragment) {
        super(introFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_right_container:
                KeyboardUtils.hideKeyboard(v);
                // The current text is read at tap time and passed on as is, including an empty
                // string.
                saveIntro(view.getIntroText());
                break;
            case R.id.nav_left_container:
                KeyboardUtils.hideKeyboard(v);
                handleBack();
                break;
            default:
                break;
        }
    }

    private void handleBack() {
        // Only an exact string match with the cached intro skips the dialog. For example, adding a
        // trailing space counts as a change.
        if (view.getIntroText().equals(SessionCache.getIntro())) {
            view.getFragmentManager().popBackStack();
        } else {
            // Confirming discards the edit by popping. The cancel callback is empty, so cancelling
            // keeps the editor open with its text.
            DialogUtil.showConfirmDialog(view.getActivity(),
                    ResourceUtil.getString(R.string.individual_intro),
                    ResourceUtil.getString(R.string.nickname_changed_remind),
                    ResourceUtil.getString(R.string.yes),
                    ResourceUtil.getString(R.string.cancel),
                    new DialogUtil.DialogCallback() {
                        @Override
                        public void onAction() {
                            view.getFragmentManager().popBackStack();
                        }
                    }, new DialogUtil.DialogCallback() {
                        @Override
                        public void onAction() {
                        }
                    });
        }
    }

    private void saveIntro(String intro) {
        // Relies on UserInfoFragment being registered under MAIN_PAGE_TAG in the same fragment
        // manager. The intro is handed to it before popping returns to that fragment.
        UserInfoFragment userInfoFragment = (UserInfoFragment) view.getFragmentManager()
                .findFragmentByTag(UserInfoFragment.MAIN_PAGE_TAG);
        userInfoFragment.setIntro(intro);
        view.getFragmentManager().popBackStack();
    }
}
