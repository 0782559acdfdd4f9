/*
 * Used by InvitationCodeValidator; message variants carry a warning read from string resources.
 */
package com.netease.gacha.common.callback;

/**
 *
 * 输入检查回调
 */
public interface ValidationListener {
    void onResult(boolean isValid);

    void onResultWithMessage(boolean isValid, String message);
}
