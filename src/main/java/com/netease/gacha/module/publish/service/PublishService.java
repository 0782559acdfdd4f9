/*
 * Bound service whose handler turns a publish-result message into a success or failure
 * notification and then stops the service. onCreate builds a single notification builder and
 * passes it, together with the notification manager, to a static handler. Clients reach the
 * service through LocalBinder and post messages to the public handler field. For a failure,
 * msg.obj must be the DraftModel; tapping the notification reopens the matching editor with the
 * draft's content. Both outcomes use the same notification ID, so each result replaces the
 * previous one.
 */
package com.netease.gacha.module.publish.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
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
import com.netease.gacha.module.publish.activity.ContinueSeriesActivity;
import com.netease.gacha.module.publish.activity.SingleArticleActivity;
import com.netease.gacha.module.publish.activity.TopicIllustrationCosplayActivity;
import com.netease.gacha.module.publish.model.DraftArticleModel;
import com.netease.gacha.module.publish.model.DraftModel;
import com.netease.gacha.module.publish.model.DraftTopicModel;
import com.netease.gacha.module.push.MessageListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PublishService extends Service
{
	public Handler handler;
	
	private NotificationManager notificationManager;
	
	private Notification notification = null;
	
	private NotificationCompat.Builder notificationBuilder;
	
	private Binder binder = new LocalBinder();
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		// The builder is shared with the handler, which later changes its text and progress and
		// rebuilds it, so the icon, title and colour set here carry over into the result
		// notification.
		notificationBuilder = new NotificationCompat.Builder(this);
		// setProgress(100, 0, true) makes the bar indeterminate; the max and current values are
		// ignored while it is indeterminate.
		notificationBuilder.setSmallIcon(MessageListener.getNotificationIcon())
		        .setContentTitle(ResourceUtil.getString(R.string.app_name))
		        .setContentText(ResourceUtil.getString(R.string.publish_publishing))
		        .setProgress(100, 0, true);

		// The accent colour is applied only on Lollipop and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			notificationBuilder.setColor(ResourceUtil.getColor(R.color.green_3c));
		}

		notification = notificationBuilder.build();
		// Assigning the field replaces every earlier flag with the ongoing flag, which stops the
		// user from swiping the notification away.
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		// The handler is created on the thread that runs onCreate, which is the main thread for a
		// service, so handleMessage also runs there.
		handler = new PublishHandler(this,notificationManager,notificationBuilder,notification);
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}
	
	@Override
	public void onDestroy()
	{
		// Drops pending messages whose what is 0, so none is handled after the service is
		// destroyed.
		handler.removeMessages(0);
		super.onDestroy();
	}
	
	/**
	 * Returned from onBind; in-process clients call getService to reach the running instance
	 * directly.
	 */
	public class LocalBinder extends Binder
	{
		public PublishService getService()
		{
			return PublishService.this;
		}
	}
	
	/**
	 * The class is static and holds the service only through a WeakReference, so queued messages
	 * do not keep a destroyed service alive.
	 */
	static class PublishHandler extends Handler
	{
		NotificationManager notificationManager;
		Notification        notification;
		NotificationCompat.Builder        notificationBuilder;

		WeakReference<PublishService> serviceRef;

		PublishHandler(PublishService service, NotificationManager notificationManager, NotificationCompat.Builder notificationBuilder, Notification notification)
		{
			serviceRef = new WeakReference<PublishService>(service);
			this.notificationManager = notificationManager;
			this.notificationBuilder = notificationBuilder;
			this.notification = notification;
		}

		@Override
		public void handleMessage(Message msg)
		{
			// arg1: 1 = published, -1 = failed
			int success = msg.arg1;

			// Hides the progress bar for every outcome before the result text is set.
			notificationBuilder.setProgress(0, 0, false);

			if (success == 1)
			{
				notificationBuilder.setContentText(ResourceUtil.getString(R.string.publish_success));

				notification = notificationBuilder.build();
				// Replaces the ongoing flag, so the result notification can be dismissed and
				// clears itself when tapped.
				notification.flags = Notification.FLAG_AUTO_CANCEL;

				// Uses the same ID 0x23 as the failure path, so whichever result comes last
				// replaces the other.
				notificationManager.notify(0x23, notification);
			}
			else if (success == -1)
			{

				// msg.obj must be the DraftModel here; its post type decides which editor the tap
				// opens.
				DraftModel draft = (DraftModel) msg.obj;
				PendingIntent pendingIntent = null;
				Intent intent = null;
				// Post type 1 means an article, and the draft must then be a DraftArticleModel or
				// the cast throws.
				if (draft.getPostType() == 1)
				{
					DraftArticleModel articleModel = (DraftArticleModel) draft;
					// A non-null, non-empty serials ID reopens ContinueSeriesActivity with the
					// circle, tags, series ID, subtitle and text; otherwise the single-article
					// editor opens.
					if (articleModel.getSerialsId() != null&& !articleModel.getSerialsId().equals(""))
					{
						intent = new Intent(serviceRef.get(), ContinueSeriesActivity.class);
						Bundle bundle = msg.getData();
						// The circle ID and the title flag come from the message's data bundle,
						// not from the draft; the flag defaults to true when it is absent.
						String circleId = bundle.getString("circleID");
						ArrayList<String> tagNames = articleModel.getTagNames();
						boolean useDefaultNextChapterTitle = bundle.getBoolean("useDefaultNextChapterTitle", true);
						intent.putExtra("circleID", circleId);
						intent.putExtra("tagNames", tagNames);
						intent.putExtra("seriesID", articleModel.getSerialsId());
						intent.putExtra("subtitle", articleModel.getSubTitle());
						intent.putExtra("richText", articleModel.getRichText());
						intent.putExtra("useDefaultNextChapterTitle",useDefaultNextChapterTitle);
					}
					else
					{
						intent = new Intent(serviceRef.get(), SingleArticleActivity.class);
						intent.putExtra("postType", draft.getPostType());
					}
				}
				else 
				{
					// Every post type other than 1 is treated as a topic, cast to DraftTopicModel
					// and passed whole as a Serializable extra.
					DraftTopicModel draftTopicModel = (DraftTopicModel) draft;
					intent = new Intent(serviceRef.get(), TopicIllustrationCosplayActivity.class);
					intent.putExtra("postType", draft.getPostType());
					intent.putExtra("draft", draftTopicModel);
				}
				// FLAG_UPDATE_CURRENT puts this intent's extras into any existing pending intent
				// with request code 0, and FLAG_ONE_SHOT lets it fire only once.
				pendingIntent = PendingIntent.getActivity(serviceRef.get(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
				notificationBuilder.setContentText(ResourceUtil.getString(R.string.publish_failed));
				notificationBuilder.setContentIntent(pendingIntent);
				notification = notificationBuilder.build();
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				
				notificationManager.notify(0x23, notification);
			}
			// Runs after any message, including arg1 values other than 1 and -1; those only clear
			// the progress on the builder and post no notification.
			serviceRef.get().stopSelf();
		}
	}
}
