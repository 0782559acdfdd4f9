/*
 * Adds nothing. The constructor only forwards the view to the presenter base, which stores it
 * under its four field names.
 */
package com.netease.gacha.module.base.mvp;

/**
 * module.base.presenter.BasePresenter under the name some presenters import.
 */
public abstract class BasePresenter<T> extends com.netease.gacha.module.base.presenter.BasePresenter<T> {

    public BasePresenter(T view) {
        super(view);
    }
}
