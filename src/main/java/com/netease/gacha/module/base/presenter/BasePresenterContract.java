package com.netease.gacha.module.base.presenter;

/**
 * Presenter contract of screens whose interface names this type; it is a BaseView.
 */
public interface BasePresenterContract extends BaseView {
}
