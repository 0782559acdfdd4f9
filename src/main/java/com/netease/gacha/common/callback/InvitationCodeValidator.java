/*
 * Checks an invitation code against a length rule and a character rule, each of which can be
 * switched off. Failures are reported to an optional ValidationListener with a warning from string
 * resources. The return value says whether every enabled check passed. Length is checked first, so
 * a code that breaks both rules gets only the length warning.
 */
package com.netease.gacha.common.callback;

import android.support.annotation.Nullable;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.text.StringUtil;

public class InvitationCodeValidator {
    public static boolean validateInvitationCode(String code, boolean validateMinLength, boolean validateMaxLength, boolean validateWords, @Nullable ValidationListener listener) {
        boolean result = false;
        final int length = StringUtil.getCharLength(code);
        // With both bounds on, the limits of 6 and 6 accept only codes whose
        // StringUtil.getCharLength is exactly 6.
        if ((validateMinLength && length < 6) || (validateMaxLength && length > 6)) {
//            长度不符合规定
            if (listener != null) {
                listener.onResultWithMessage(false, ResourceUtil.getString(R.string.invitation_code_warning_error));
            }
        } else if (validateWords && hasInvalidChars(code)) {
            // The pattern needs at least one character, so an empty code counts as having invalid
            // characters. The length > 0 test keeps an empty field from showing the invalid-words
            // warning.
            if (listener != null && length > 0) {
                listener.onResultWithMessage(false, ResourceUtil.getString(R.string.invitation_code_warning_invalidWords));
            }
        } else {
            if (listener != null) {
                listener.onResult(false);
            }
            result = true;
        }
        return result;
    }

    public static boolean hasInvalidChars(String word) {
        // Accepts only runs of CJK ideographs, ASCII letters, digits, underscore and hyphen;
        // anything else, spaces included, makes the whole word invalid.
        final String PATTERN_INVALID_CHARS = "^([\\u4e00-\\u9fa5\\uf900-\\ufa2da-zA-Z0-9_-]+)$";
        return !StringUtil.matchesRegex(PATTERN_INVALID_CHARS, word);
    }

}
