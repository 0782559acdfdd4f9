/*
 * Bundles the nickname editor's text, click and focus listener interfaces with the base view
 * contract, so one presenter receives all three kinds of event.
 */
package com.netease.gacha.module.settings.presenter;

import android.text.TextWatcher;
import android.view.View;

import com.netease.gacha.module.base.presenter.BaseView;

public interface NicknameContract extends TextWatcher, View.OnClickListener, View.OnFocusChangeListener,
        BaseView {
}
