/*
 * Base fragment for an MVP setup. It builds its presenter through the subclass's initPresenter
 * during onCreate, then forwards each lifecycle callback to that presenter: create, start, resume,
 * pause, stop and destroy. Every forward is guarded by a null check, so a subclass may leave the
 * presenter unset.
 */
package com.netease.gacha.module.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.netease.gacha.module.base.mvp.BaseView;

import java.lang.ref.WeakReference;

public abstract class BaseFragment<T extends BaseView> extends Fragment {

    /**
     * A weak reference lets the view be collected while this field still exists, so any reader
     * must handle get() returning null.
     */
    protected WeakReference<View> contentViewRef;
    protected T presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initPresenter must run before presenter.onCreate so that the presenter exists when the
        // first callback is sent.
        initPresenter();
        if (presenter != null) {
            presenter.onCreate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null)
            presenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null)
            presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null)
            presenter.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null)
            presenter.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.onDestroy();
    }

    abstract protected void initPresenter();

}
