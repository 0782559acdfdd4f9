/*
 * Combines a click listener with BaseView and adds show, hide, refresh and selected-state calls.
 */
package com.netease.gacha.module.userpage.presenter;

import android.view.View;

import com.netease.gacha.module.base.presenter.BaseView;

public interface ProfileClickContract extends View.OnClickListener, BaseView{
    public void onShow();
    public void onHide();
    public void onRefresh();
    public boolean isSelected();
}
