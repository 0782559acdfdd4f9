/*
 * Stores the one screen object in four fields so that subclasses can use whichever name they were
 * written with. getContext derives a Context from that object, and the six lifecycle hooks are
 * empty.
 */
package com.netease.gacha.module.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of all presenters. It holds the screen (activity or fragment) it serves, under each of the
 * names its subclasses read: view, activity, fragment and target. BaseActivity/BaseFragment forward
 * their lifecycle to it; the hooks do nothing unless a subclass overrides them.
 */
public abstract class BasePresenter<T> implements BaseView {

    protected T view;
    protected T activity;
    protected T fragment;
    protected T target;

    /**
     * All four fields get the same reference. Reassigning one later does not update the others, so
     * a subclass that swaps its screen must set every field it reads.
     */
    public BasePresenter(T view) {
        this.view = view;
        this.activity = view;
        this.fragment = view;
        this.target = view;
    }

    /**
     * The screen's context: the activity itself, a fragment's host activity, or a view's context.
     */
    protected Context getContext() {
        if (view instanceof Activity) {
            return (Context) view;
        } else if (view instanceof Fragment) {
            // A fragment that is not yet attached, or already detached, returns null from
            // getActivity, so this branch can yield null.
            return ((Fragment) view).getActivity();
        } else if (view instanceof android.view.View) {
            return ((android.view.View) view).getContext();
        } else if (view instanceof Context) {
            return (Context) view;
        }
        // Reached for a null view or any other type, so callers of getContext must handle null.
        return null;
    }

    /**
     * The hooks are empty, so a subclass overrides only those it needs and gains nothing by
     * calling super.
     */
    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
