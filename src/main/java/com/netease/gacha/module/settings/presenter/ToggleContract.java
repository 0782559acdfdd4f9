/*
 * Bundles the click and compound-button checked-change listener interfaces with the base view
 * contract, so a single presenter receives both kinds of event.
 */
package com.netease.gacha.module.settings.presenter;

import android.view.View;
import android.widget.CompoundButton;

import com.netease.gacha.module.base.presenter.BaseView;

public interface ToggleContract extends View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        BaseView {
}
