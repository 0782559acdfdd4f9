package com.netease.gacha.module.base.presenter;

/**
 * The lifecycle contract under the name presenters import; the same type as
 * module.base.mvp.BaseView, so BaseActivity and BaseFragment accept it.
 */
public interface BaseView extends com.netease.gacha.module.base.mvp.BaseView {
}
