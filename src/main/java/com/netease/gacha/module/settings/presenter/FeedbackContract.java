/*
 * Declares the single feedback action, sending the entered text.
 */
package com.netease.gacha.module.settings.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface FeedbackContract extends BaseView {
    void submitFeedback(String content);
}
