/*
 * Callbacks the photo dialog invokes for its save, report and delete actions.
 */
package com.netease.gacha.module.global.dialog.moredialog;

public interface PhotoActionListener {
    void onSavePic();
    void onReport();
    void onDelete();
}
