/*
 * Runs a bound service that shows an ongoing "publishing" notification and then replaces it with
 * the result of a publish. onCreate builds one NotificationCompat builder and notification and
 * hands both to PublishHandler. A client binds, gets the service through LocalBinder, calls
 * showNotification, and later sends a Message to the public handler with the outcome in arg1. The
 * handler reuses that builder and notification id 35, so each notify replaces the earlier
 * notification. On failure the handler attaches an intent that reopens the matching editor with
 * the saved draft, and after any message it stops the service.
 */
package com.netease.gacha.module.publish.article.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.module.publish.article.activity.ContinueSeriesActivity;
import com.netease.gacha.module.publish.article.activity.SingleArticleActivity;
import com.netease.gacha.module.publish.article.activity.TopicIllustrationCosplayActivity;
import com.netease.gacha.module.publish.article.model.DraftArticleModel;
import com.netease.gacha.module.publish.article.model.DraftModel;
import com.netease.gacha.module.publish.article.model.DraftTopicModel;
import com.netease.gacha.module.push.MessageListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PublishService extends Service {
    /**
     * Public so that bound clients can send the publish result here; the result goes in arg1, not
     * in what.
     */
    public Handler handler;
    private Binder binder = new LocalBinder();
    private NotificationManager notificationManager;
    private Notification notification = null;
    private NotificationCompat.Builder builder;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(MessageListener.getNotificationIcon())
                .setContentTitle(ResourceUtil.getString(R.string.app_name))
                .setContentText(ResourceUtil.getString(R.string.publish_publishing))
                .setProgress(100, 0, true); // to show a infinite progress bar.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(ResourceUtil.getColor(R.color.green_3c));
        }

        notification = builder.build();
        // Plain assignment, so FLAG_NO_CLEAR replaces any flags that build() set rather than
        // adding to them.
        notification.flags = Notification.FLAG_NO_CLEAR;// this flag set clear button disabled.
        // The handler gets the same builder instance, so the text and progress it sets later build
        // on this configuration.
        handler = new PublishHandler(this, notificationManager, builder, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Only messages whose what field is 0 are removed; the handler itself branches on arg1.
        handler.removeMessages(0);
        super.onDestroy();
    }

    public void showNotification() {
        // Id 35 matches the id the handler posts under, so the result notification takes the place
        // of this one.
        notificationManager.notify(35, notification);
    }

    /**
     * Gives in-process clients the service instance itself, which is how they reach handler and
     * showNotification.
     */
    public class LocalBinder extends Binder {

        public PublishService getService() {
            return PublishService.this;
        }
    }

    /**
     * Static, and holds the service only through a WeakReference, so a queued message does not
     * keep the service reachable.
     */
    static class PublishHandler extends Handler {
        WeakReference<PublishService> serviceRef;
        NotificationManager notificationManager;
        NotificationCompat.Builder builder;
        Notification notification;

        PublishHandler(PublishService s, NotificationManager notificationManager,
            NotificationCompat.Builder builder, Notification notification) {
            serviceRef = new WeakReference<>(s);
            this.notificationManager = notificationManager;
            this.builder = builder;
            this.notification = notification;
        }

        @Override
        public void handleMessage(Message msg) {
            // arg1 is the result code: 1 means success and -1 means failure. Any other value only
            // clears the progress on the builder and stops the service, with no new notification.
            int what = msg.arg1;
            // Clears the progress bar before either outcome is shown.
            builder.setProgress(0, 0, false);// not infinite progress bar.
            if (what == 1) {
                builder.setContentText(ResourceUtil.getString(R.string.publish_success));

                // Rebuilt because the builder changed. FLAG_AUTO_CANCEL replaces FLAG_NO_CLEAR, so
                // the result notification can be dismissed.
                notification = builder.build();
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(35, notification);
            } else if (what == -1) {
                // msg.obj must be a DraftModel. With post type 1 it must be a DraftArticleModel,
                // and otherwise a DraftTopicModel, or the cast below throws.
                DraftModel draftModel = (DraftModel) msg.obj;
                Intent intent ;
                if (draftModel.getPostType() == 1) {
                    DraftArticleModel draft = (DraftArticleModel) draftModel;
                    // A non-null, non-empty series id marks a serial chapter. The continue-series
                    // editor gets the circle id and title preference from msg's data Bundle, where
                    // the preference defaults to true, and everything else from the draft.
                    if(draft.getSerialsId() != null && !draft.getSerialsId().equals("")){//连载文章
                        intent = new Intent(serviceRef.get(), ContinueSeriesActivity.class);
                        Bundle bundle = msg.getData();

                        String circleID = bundle.getString("circleID");
                        ArrayList<String> tagNames = draft.getTagNames();
                        boolean useDefaultNextChapterTitle = bundle.getBoolean("useDefaultNextChapterTitle", true);
                        intent.putExtra("circleID", circleID);
                        intent.putExtra("tagNamesDraft", tagNames);
                        intent.putExtra("seriesID", draft.getSerialsId());
                        intent.putExtra("subtitle", draft.getSubTitle());
                        intent.putExtra("richText", draft.getRichText());
                        intent.putExtra("useDefaultNextChapterTitle", useDefaultNextChapterTitle);
                    }else {
                        // A single article gets only its post type back, not the draft content.
                        intent = new Intent(serviceRef.get(), SingleArticleActivity.class);
                        intent.putExtra("postType", draftModel.getPostType());
                    }
                } else {
                    DraftTopicModel draftTopicModel = (DraftTopicModel)draftModel;
                    // Image posts get the whole draft as a serializable extra, which includes the
                    // photo list.
                    intent = new Intent(serviceRef.get(), TopicIllustrationCosplayActivity.class);
                    intent.putExtra("postType",  draftModel.getPostType());
                    intent.putExtra("draft", draftTopicModel);
                }
                // Request code 0 with FLAG_ONE_SHOT: the pending intent can be sent only once, so
                // a second tap does not reopen the editor.
                PendingIntent pendingIntent = PendingIntent.getActivity(
                    serviceRef.get(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
                builder.setContentText(ResourceUtil.getString(R.string.publish_failed));
                builder.setContentIntent(pendingIntent);

                notification = builder.build();
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(35, notification);

            }//use contentIntent to specify the next action when notification clicked.
            // Runs for every message, so the service handles one result and then ends.
            serviceRef.get().stopSelf();
        }
    }
}
