package com.netease.gacha.module.base.view;

/**
 * The lifecycle contract under the name view interfaces import; the same type as
 * module.base.mvp.BaseView.
 */
public interface BaseView extends com.netease.gacha.module.base.mvp.BaseView {
}
