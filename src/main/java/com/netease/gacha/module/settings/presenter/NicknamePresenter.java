/*
 * Drives the nickname editor fragment. It validates input on each edit and on focus loss, handles
 * the save and back buttons, and sends the new nickname to the server. Save skips the request when
 * the text equals the cached nickname; otherwise it validates first and calls saveNickname only on
 * a positive result. A successful save updates SessionCache, pops the fragment and posts
 * EventUserInfoModified on EventBus. Server errors become toasts. The fragment is passed to the
 * validator as the listener that receives its results.
 */
package com.netease.gacha.module.settings.presenter;

import android.text.Editable;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.callback.NicknameValidator;
import com.netease.gacha.common.callback.ResultListener;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.settings.activity.NicknameFragment;
import com.netease.gacha.module.settings.model.EventUserInfoModified;
import com.netease.gacha.module.settings.request.ModifyUserInfoRequest;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

public class NicknamePresenter extends BasePresenter<NicknameFragment> implements NicknameContract {
    public NicknamePresenter(NicknameFragment nicknameFragment) {
        super(nicknameFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the content area only dismisses the keyboard.
            case R.id.content_view:
                KeyboardUtils.hideKeyboard(v);
                break;
            case R.id.nav_right_container:
                KeyboardUtils.hideKeyboard(v);
                confirmNickname(view.getNicknameText());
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
        // Same rule as the intro editor: an unchanged nickname pops at once, a changed one asks
        // for confirmation, and cancelling keeps the editor open.
        if (view.getNicknameText().equals(SessionCache.getNickname())) {
            view.getFragmentManager().popBackStack();
        } else {
            DialogUtil.showConfirmDialog(view.getActivity(),
                    ResourceUtil.getString(R.string.nickname),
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


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.text_input:
                // Validation runs when the field loses focus, with the fragment receiving the
                // result; gaining focus does nothing.
                if (!hasFocus) {
                    NicknameValidator.validateNickname(view.getNicknameText(), true, true, true,
                            true, view);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, with the fifth argument false, unlike the focus-loss and save
        // calls. When the validator returns true, the view is sent onResult(false).
        if (NicknameValidator.validateNickname(view.getNicknameText(), true, true, true, false,
                view)) {
            view.onResult(false);
        }
    }

    private void confirmNickname(final String nickname) {
        // An unchanged nickname closes the editor without validation or a request.
        if (nickname.equals(SessionCache.getNickname())) {
            view.getFragmentManager().popBackStack();
        } else {
            // The listener passes message results straight to the view. It calls saveNickname only
            // when the plain result is true and reports a false result as onResult(false).
            NicknameValidator.validateNickname(nickname, true, true, true, true, new ResultListener() {
                @Override
                public void onResult(boolean result) {
                    if (result) {
                        saveNickname(nickname);
                    } else {
                        view.onResult(false);
                    }
                }

                @Override
                public void onResultWithMessage(boolean result, String msg) {
                    view.onResultWithMessage(result, msg);
                }
            });

        }
    }

    //    保存个人资料
    public void saveNickname(final String newNickname) {

        // The method is public, so it repeats the unchanged-name check; a null name also returns
        // without a request.
        if (newNickname == null || newNickname.equals(SessionCache.getNickname())) {
            return;
        }
        // Only the second slot of the request carries a value; the other five are null.
        final ModifyUserInfoRequest request = new ModifyUserInfoRequest(null, newNickname,
                null, null, null, null);
        request.send(new ResultCallback() {

            @Override
            public void onSuccess(Object data) {
                // The new name is written to SessionCache and, when present, to the cached user
                // info object, so the two stay in step.
                SessionCache.setNickname(newNickname);
                if (SessionCache.getUserInfo() != null) {
                    SessionCache.getUserInfo().setNickname(newNickname);
                }
                // The fragment is popped before the event is posted, and the toast shows after
                // both.
                view.getFragmentManager().popBackStack();
                EventBus.getDefault().post(new EventUserInfoModified());
                ToastUtil.showSuccessToast(R.string.save_success);
            }

            @Override
            public void onError(int statusCode, String errrMsg) {
                // 404 maps to the duplicate nickname message and 412 to the illegal nickname
                // message. Any other code uses the plain http_error toast. In every error case the
                // editor stays open.
                if (statusCode == 404) {
                    ToastUtil.showErrorToast(R.string.nickname_warning_duplicate);
                } else if (statusCode == 412){
                    ToastUtil.showErrorToast(R.string.illegal_nickname);
                } else {
                    ToastUtil.showToast(R.string.http_error);
                }
            }
        });
    }
}
