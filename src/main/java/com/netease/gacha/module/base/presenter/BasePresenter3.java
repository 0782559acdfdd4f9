package com.netease.gacha.module.base.presenter;

/**
 * Base of presenters of either an activity or a fragment; the same contract as BasePresenter (fields view, activity, fragment, target).
 */
public abstract class BasePresenter3<T> extends BasePresenter<T> {

    public BasePresenter3(T view) {
        super(view);
    }
}
