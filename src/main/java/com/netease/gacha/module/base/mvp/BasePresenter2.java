package com.netease.gacha.module.base.mvp;

/**
 * module.base.presenter.BasePresenter2 under the name some presenters import.
 */
public abstract class BasePresenter2<T> extends com.netease.gacha.module.base.presenter.BasePresenter2<T> {

    public BasePresenter2(T view) {
        super(view);
    }
}
