/*
 * The presenter role that handles view clicks and adds no methods of its own.
 */
package com.netease.gacha.module.login.presenter;

import android.view.View;

import com.netease.gacha.module.base.presenter.BaseView;

public interface LoginClickContract extends View.OnClickListener,BaseView {
}
