/*
 * The presenter role that receives clicks, touches and editor actions from the view; it declares
 * no methods of its own.
 */
package com.netease.gacha.module.login.presenter;

import android.view.View;
import android.widget.TextView;

import com.netease.gacha.module.base.presenter.BaseView;

public interface EventLoginContract extends View.OnClickListener,View.OnTouchListener, TextView.OnEditorActionListener,BaseView {

}
