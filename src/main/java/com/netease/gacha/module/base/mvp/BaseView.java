/*
 * Six no-argument lifecycle callbacks. An implementer must supply all six, unless it extends the
 * presenter base, whose versions are empty.
 */
package com.netease.gacha.module.base.mvp;

/**
 * The lifecycle that BaseActivity and BaseFragment forward to their presenter. Every presenter and
 * view contract of the app is a BaseView (module.base.presenter.BaseView and
 * module.base.view.BaseView are this same type under the names their callers import).
 */
public interface BaseView {

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
