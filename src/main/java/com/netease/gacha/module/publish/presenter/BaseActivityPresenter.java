/*
 * Base for presenters tied to a BaseActivity. It adds a request code and a notification service
 * handle, which the constructor gets from the activity.
 */
package com.netease.gacha.module.publish.presenter;

import android.app.NotificationManager;
import android.content.Context;

import com.netease.gacha.module.base.activity.BaseActivity;
import com.netease.gacha.module.base.presenter.BasePresenter;

public abstract class BaseActivityPresenter<T extends BaseActivity> extends BasePresenter<T> {
  /**
   * Chosen once per instance, in the range 0 to 999.
   */
  protected int requestCode = (int) (Math.random() * 1000);
  private NotificationManager notificationManager;

  public BaseActivityPresenter(T activity) {
    super(activity);
    notificationManager = (NotificationManager) this.activity.getSystemService(
        Context.NOTIFICATION_SERVICE);
  }

}
