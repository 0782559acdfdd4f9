/*
 * Adds no members; the constructor only passes the view up, so this class behaves exactly like the
 * presenter base.
 */
package com.netease.gacha.module.base.presenter;

/**
 * Base of presenters that follow their activity's lifecycle; the same contract as BasePresenter (fields view, activity, fragment, target).
 */
public abstract class BaseLifecyclePresenter<T> extends BasePresenter<T> {

    public BaseLifecyclePresenter(T view) {
        super(view);
    }
}
