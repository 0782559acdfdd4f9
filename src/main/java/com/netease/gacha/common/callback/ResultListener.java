/*
 * Callback for nickname validation, used by NicknameValidator, with an optional message variant.
 */
package com.netease.gacha.common.callback;

public interface ResultListener {
    void onResult(boolean isNicknameValid);

    void onResultWithMessage(boolean isNicknameValid, String message);
}
