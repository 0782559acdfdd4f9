/*
 * The presenter role that receives clicks, touches and editor actions, as TestLoginMainFragment
 * wires them; it has no methods of its own.
 */
package com.netease.gacha.module.login.presenter;

import android.view.View;
import android.widget.TextView;

import com.netease.gacha.module.base.presenter.BaseView;

public interface LoginMainContract extends  View.OnClickListener, View.OnTouchListener, TextView.OnEditorActionListener,BaseView{

}
