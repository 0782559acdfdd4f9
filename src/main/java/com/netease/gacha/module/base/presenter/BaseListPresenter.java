/*
 * Adds no members; the constructor only passes the view up, so it behaves exactly like the
 * presenter base.
 */
package com.netease.gacha.module.base.presenter;

/**
 * Base of presenters of list screens; the same contract as BasePresenter (fields view, activity, fragment, target).
 */
public abstract class BaseListPresenter<T> extends BasePresenter<T> {

    public BaseListPresenter(T view) {
        super(view);
    }
}
