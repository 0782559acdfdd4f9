/*
 * Makes the intro editor's presenter a click listener for the view, in addition to the base view
 * contract.
 */
package com.netease.gacha.module.settings.presenter;

import android.view.View;

import com.netease.gacha.module.base.presenter.BaseView;

public interface IntroContract extends View.OnClickListener, BaseView {
}
