/*
 * Base activity that ties each lifecycle callback to three things in order: the superclass, an
 * optional presenter created by the subclass in initPresenter, and an ActivityStack hook. It
 * registers itself on the default EventBus for its lifetime, so an EventFinishAllActivities post
 * finishes it. It drives DATracker on create, resume and pause. The static launcher helpers start
 * activities with optional extras.
 */
package com.netease.gacha.module.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.netease.gacha.common.util.ChannelUtil;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.util.EventFinishAllActivities;
import com.netease.gacha.module.base.mvp.BaseView;
import com.netease.mobidroid.DATracker;

import de.greenrobot.event.EventBus;

public abstract class BaseActivity<T extends BaseView> extends FragmentActivity {

    /**
     * Assigned by initPresenter and may stay null, which every lifecycle forward checks.
     */
    protected T presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; with greenrobot EventBus, an instance left
        // registered stays referenced by the bus and keeps receiving events.
        EventBus.getDefault().register(this);
        DATracker.enableTracker(this, "YOUR_DATRACKER_APP_KEY", DeviceUtil.getAppVersionName(this), ChannelUtil.getChannelCode());
        initPresenter();
        if (presenter != null) {
            presenter.onCreate();
        }
        onActivityCreate(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
        onActivityStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        DATracker.getInstance().resume();
        if (presenter != null) {
            presenter.onResume();
        }
        onActivityResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with resume() in onResume, so the tracker is closed whenever the activity pauses.
        DATracker.getInstance().close();
        if (presenter != null) {
            presenter.onPause();
        }
        onActivityPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
        onActivityStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onDestroy();
        }
        onActivityDestroy(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the menu key so the framework never handles it.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected abstract void initPresenter();

    /**
     * 用于关闭所有Activity
     */
    public void onEvent(EventFinishAllActivities event) {
        // EventBus calls this through the onEvent naming convention, and each registered instance
        // finishes itself.
        finish();
    }

    /**
     * The onActivity hooks are public and overridable; an override that does not call super skips
     * the matching ActivityStack call.
     */
    public void onActivityCreate(Activity activity) {
        ActivityStack.getInstance().pushActivity(activity);
    }

    public void onActivityStart(Activity activity) {
        ActivityStack.getInstance().onActivityCreated(activity);
    }

    public void onActivityResume(Activity activity) {
        ActivityStack.getInstance().onActivityResumed(activity);
    }

    public void onActivityPause(Activity activity) {
        ActivityStack.getInstance().onActivityPaused(activity);
    }

    public void onActivityStop(Activity activity) {
        ActivityStack.getInstance().onActivityDestroyed(activity);
    }

    public void onActivityDestroy(Activity activity) {
        ActivityStack.getInstance().popActivity(activity);
    }


    public static void launcher(Context context, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void launcher(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
