/*
 * Lets a single object handle the screen's clicks and touches as well as the BaseView lifecycle.
 */
package com.netease.gacha.module.invitation.presenter;

import android.view.View;

import com.netease.gacha.module.base.presenter.BaseView;

public interface InvitationPresenter extends View.OnClickListener, View.OnTouchListener, BaseView {
}
