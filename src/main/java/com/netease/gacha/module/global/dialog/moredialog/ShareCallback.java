/*
 * Single no-argument callback that MoreDialogFragment accepts through its factories.
 */
package com.netease.gacha.module.global.dialog.moredialog;

public interface ShareCallback {
    void onAction();
}
