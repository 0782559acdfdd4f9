/*
 * Validates a nickname in stages: byte length, allowed characters, and optionally a server check
 * for whether the name is taken. Local failures are reported at once to an optional
 * ResultListener. When the local checks pass, the method returns true and the server's answer
 * comes later through the request callback.
 */
package com.netease.gacha.common.callback;

import android.support.annotation.Nullable;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.text.StringUtil;
import com.netease.gacha.module.firstin.request.CheckNicknameRequest;
import com.netease.gacha.network.ResultCallback;

public class NicknameValidator {
    public static boolean validateNickname(String nickName, boolean validateMinLength, boolean validateMaxLength, boolean validateWords, boolean validateDuplicate, @Nullable final ResultListener listener) {
        boolean result = false;
        final int length = StringUtil.getByteLength(nickName);
        // Length is counted in bytes by StringUtil.getByteLength, not in characters. Names made of
        // multi-byte characters therefore reach the limit of 15 sooner than plain ASCII names.
        if ((validateMinLength && length < 2) || (validateMaxLength && length > 15)) {
//            长度不符合规定
            if (listener != null) {
                listener.onResultWithMessage(false, ResourceUtil.getString(R.string.nickname_warning_invalidLength));
            }
        } else if (validateWords && hasInvalidChars(nickName)) {
            // An empty name fails the pattern, which needs at least one character. The length > 0
            // test keeps an empty field from showing the invalid-words warning.
            if (listener != null && length > 0) {
                listener.onResultWithMessage(false, ResourceUtil.getString(R.string.nickname_warning_invalidWords));
            }
        } else {
            // The duplicate check does not block. The method carries on and returns, and the
            // server's verdict reaches the listener only when sendCacheable invokes the callback.
            if (validateDuplicate) {
                final String newName = nickName;
                CheckNicknameRequest checkNicknameRequest = new CheckNicknameRequest(newName);
                checkNicknameRequest.sendCacheable(new ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        if (listener != null) {
                            listener.onResult(true);
                        }
                    }

                    @Override
                    public void onError(int errorCode, final String message) {
                        if (listener != null) {
                            // Error code 404 carries the duplicate-name warning. Any other error
                            // is passed on with a null message.
                            if (errorCode == 404) {
                                String msg = ResourceUtil.getString(R.string.nickname_warning_duplicate);
                                listener.onResultWithMessage(true, msg);
                            } else {
                                listener.onResultWithMessage(true, null);
                            }
                        }
                    }
                });
            }
            if (listener != null) {
                listener.onResult(false);
            }
            // A true result means only that the local checks passed; it does not mean the name is
            // free.
            result = true;
        }
        return result;
    }

    public static boolean hasInvalidChars(String word) {
        final String PATTERN_INVALID_CHARS = "^([\\u4e00-\\u9fa5\\uf900-\\ufa2da-zA-Z0-9_-]+)$";
        return !StringUtil.matchesRegex(PATTERN_INVALID_CHARS, word);
    }

}
