package com.netease.gacha.module.base.presenter;

/**
 * Base of fragment presenters (the screen is a Fragment); the same contract as BasePresenter (fields view, activity, fragment, target).
 */
public abstract class BasePresenter2<T> extends BasePresenter<T> {

    public BasePresenter2(T view) {
        super(view);
    }
}
