package com.netease.gacha.module.base.mvp;

/**
 * module.base.presenter.BasePresenter3 under the name some presenters import.
 */
public abstract class BasePresenter3<T> extends com.netease.gacha.module.base.presenter.BasePresenter3<T> {

    public BasePresenter3(T view) {
        super(view);
    }
}
