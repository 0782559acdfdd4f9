/*
 * Contract that joins a click listener with BaseView and declares nothing of its own.
 */
package com.netease.gacha.module.mycircles.presenter;

import android.view.View;

import com.netease.gacha.module.base.presenter.BaseView;

public interface MyCircleClickPresenter extends View.OnClickListener, BaseView{
}
