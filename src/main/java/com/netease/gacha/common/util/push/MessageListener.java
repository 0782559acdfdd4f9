/*
 * Handles push broadcasts whose "topic" and "message" extras carry a JSON array of letters. Topics
 * ending in "broadcast" or "specify" are processed, and "specify" ones are acknowledged first;
 * "self" and any other topic are dropped. Each element becomes a LetterChatModel addressed to the
 * current account. saveSession upserts its session, saveLetter inserts it with that session id,
 * and EventBus events announce both. showNotification runs when the letter asks for it. The
 * pushClient and letterDao fields are reassigned on every call.
 */
package com.netease.gacha.common.util.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.db.AssetDatabaseManager;
import com.netease.gacha.module.message.dao.LetterDao;
import com.netease.gacha.module.message.dao.SessionDao;
import com.netease.gacha.module.message.activity.LetterChatActivity;
import com.netease.gacha.module.message.event.EventReceiveNewLetter;
import com.netease.gacha.module.message.event.EventRefreshSession;
import com.netease.gacha.module.message.model.LetterChatModel;
import com.netease.gacha.module.message.model.SessionModel;
import com.netease.pushservice.util.PushLogger;
import com.netease.pushservice.core.PushClient;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 消息接收
 */
public class MessageListener extends BroadcastReceiver{

	private static final String logTag = PushLogger.getTag(MessageListener.class);

	@Override
	public void onReceive(Context context, Intent intent) {

		String topic = intent.getStringExtra("topic");
		String message = intent.getStringExtra("message");

		// PushClient is initialised with the receiving context on every broadcast, before
		// acknowledge may be called below.
		pushClient = PushClient.getInstance();
		pushClient.init(context);

		Logger.debug(logTag, "receive topic:" + topic);
		Logger.debug(logTag, "receive message:" + message);

		boolean broadcast = false;
		if (topic.endsWith("broadcast"))
			broadcast = true;
		else if (topic.endsWith("specify")) {
			// Directed messages are acknowledged before parsing, so the acknowledgment goes out
			// even if the payload then fails to parse.
			pushClient.acknowledge(context, "app.example", message);
			broadcast = false;
		}else if (topic.equals("self")) {
			PushLogger.debug(logTag, "self message");
			return;
		}else{
			PushLogger.error(logTag, "error message");
			return;
		}

		// A payload that is not a JSON array leaves messageArray null, and the whole broadcast is
		// skipped.
		JSONArray messageArray = null;
		try {
			messageArray = new JSONArray(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (messageArray == null) {
			return;
		}

		for (int i = 0; i < messageArray.length(); i++) {
			String tmpJson;
			// Each element is handled inside its own try, so a malformed element is logged and the
			// loop goes on with the next one.
			try {
				if (topic.endsWith("broadcast")) {
					tmpJson = messageArray.getJSONObject(i).getJSONObject("message").getString("content");
				} else {
					tmpJson = messageArray.getJSONObject(i).getJSONObject("message").getString("content");
				}

				// Directed messages wrap the letter one level deeper: content is a JSON object
				// whose "body" string is the letter JSON, while broadcast content is the letter
				// JSON itself.
				if (!broadcast){
					org.json.JSONObject jsonObject = new org.json.JSONObject(tmpJson);
					tmpJson = jsonObject.getString("body");
				}
				LetterChatModel letterChatModel = JSONObject.parseObject(tmpJson, LetterChatModel.class);
				// The recipient is set to the signed-in account, and saveSession compares against
				// this when it counts unread letters.
				letterChatModel.setTo(SessionCache.getAccountKey());

				saveLetter(context,letterChatModel);
				if (letterChatModel.isNotify()) {
					showNotification(context, broadcast, letterChatModel);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private PushClient pushClient;
	private LetterDao letterDao;

	/**
	 * The session is saved first so the letter row is inserted already carrying its session id. A
	 * negative insert result leaves the letter id unset. Databases are closed as the last step,
	 * after the event is posted.
	 */
	private void saveLetter(Context context, LetterChatModel letterChatModel) {
		String uid = SessionCache.resolveAccountKey(context);
		letterDao = new LetterDao(uid);
		letterChatModel.setSessionID(saveSession(context, letterChatModel));
		int letterID = letterDao.insert(letterChatModel);
		if(letterID >= 0)
			letterChatModel.setLetterID(letterID);
		EventReceiveNewLetter eventReceiveNewLetter = new EventReceiveNewLetter();
		eventReceiveNewLetter.setLetter(letterChatModel);
		EventBus.getDefault().post(eventReceiveNewLetter);
		AssetDatabaseManager.closeAll();
	}

	/**
	 * Copies the letter into a SessionModel and looks up an existing session, where -1 means none.
	 * An existing session with 2 unread goes to 3 when the letter is addressed to this account and
	 * otherwise stays at 2; a new session starts at 1 or 0. The returned id comes from a second
	 * lookup after save, not the first one, which is -1 for a new session.
	 */
	public static int saveSession(Context context, LetterChatModel letterModel) {

		SessionDao sessionDAL = new SessionDao(context, SessionCache.resolveAccountKey(context));

		SessionModel sessionModel = new SessionModel();
		sessionModel.setId(letterModel.getId());
		sessionModel.setFrom(letterModel.getFrom());
		sessionModel.setTo(letterModel.getTo());
		sessionModel.setContent(letterModel.getContent());
		sessionModel.setTimestamp(letterModel.getTimestamp());
		sessionModel.setStatus(letterModel.getStatus());
		sessionModel.setFromNickName(letterModel.getFromNickName());
		sessionModel.setToNickName(letterModel.getToNickName());
		sessionModel.setFromAvatarID(letterModel.getFromAvatarID());
		sessionModel.setToAvatarID(letterModel.getToAvatarID());

		int sessionID = sessionDAL.getSessionId(sessionModel);

		String uid = SessionCache.resolveAccountKey(context);

		if (sessionID != -1) //session 存在
		{
			letterModel.setSessionID(sessionID);

			SessionModel originalSession = sessionDAL.getSession(sessionID);

			if (uid.equals(letterModel.getTo())) //我是被私信者
			{
				sessionModel.setUnreadCount(originalSession.getUnreadCount() + 1);
			}
			else
			{
				sessionModel.setUnreadCount(originalSession.getUnreadCount());
			}
		}
		else
		{
			if (uid.equals(letterModel.getTo())) //我是被私信者
			{
				sessionModel.setUnreadCount(1);
			}
			else
			{
				sessionModel.setUnreadCount(0);
			}
		}

		sessionDAL.save(sessionModel);

		int newSessionID = sessionDAL.getSessionId(sessionModel);

		EventRefreshSession eventRefreshSession = new EventRefreshSession();
		EventBus.getDefault().post(eventRefreshSession);
		return newSessionID;
	}

	/**
	 * Used as the PendingIntent request code and raised after each notification, so each
	 * notification keeps its own tap intent instead of having its extras replaced through
	 * FLAG_UPDATE_CURRENT.
	 */
	private static int notificationId = 1;  //可以同时弹出多个通知时使用此值

	/**
	 * 显示通知信息
	 */
	private void showNotification(Context context, boolean broadcast, LetterChatModel letterChatModel) {

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);//获取系统的通知管理器
		// Broadcast letters keep this empty Intent; only direct letters get the chat screen as
		// their target.
		Intent intent = new Intent();
		String contentTitle = "";
		if (broadcast) {
			contentTitle = "广播";
		} else {
			//通知标题
			contentTitle = ResourceUtil.getString(R.string.notify_title);

			intent = new Intent(context, LetterChatActivity.class);
			// Needed to start an activity from a receiver's context, which is not an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String myID = SessionCache.getAccountKey();
			String othersID = letterChatModel.getFrom();
			// Chat extras are added only when both ids and the sender's nickname are present;
			// otherwise the chat activity is opened with no extras.
			if(!TextUtils.isEmpty(othersID) && !TextUtils.isEmpty(myID) && !TextUtils.isEmpty(letterChatModel.getFromNickName()))
			{
				String myNickName = SessionCache.getNickname();
				String othersNickName = letterChatModel.getFromNickName();

				String myAvatarID = SessionCache.getAvatarId();
				String othersAvatarID = letterChatModel.getFromAvatarID();

				//启动到私信详情界面
				SessionModel sessionModel = new SessionModel();
				sessionModel.setFrom(myID);
				sessionModel.setTo(othersID);

				// The session is looked up from this account's side (from is me, to is the
				// sender), and the sessionID extra is omitted when none is found.
				SessionDao sessionDAL = new SessionDao(context, myID);
				int sessionID = sessionDAL.getSessionId(sessionModel);

				intent.putExtra("uid", othersID);
				intent.putExtra("myNickName", myNickName);
				intent.putExtra("othersNickName", othersNickName);

				intent.putExtra("myAvatarID", myAvatarID);
				intent.putExtra("othersAvatarID", othersAvatarID);

				if(sessionID != -1)
				{
					intent.putExtra("sessionID", sessionID);
				}
			}
		}

		PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);//这里的第二个参数必须要唯一，否则会显示重复的信息
		// 通知消息的参数
		Notification notification = new NotificationCompat.Builder(context)
				.setContentTitle(contentTitle)
				.setContentText(String.format(ResourceUtil.getString(R.string.letter_notify), letterChatModel.getFromNickName()) + "，内容：" + letterChatModel.getContent())
				.setSmallIcon(getNotificationIcon())

				.setTicker(String.format(ResourceUtil.getString(R.string.letter_notify), letterChatModel.getFromNickName()))
				.setWhen(System.currentTimeMillis())
				.setContentIntent(pendingIntent)// 需要在用户选择通知后执行
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL)
				.setVibrate(new long[]{0, 300, 500, 700})
				.build();

		// The accent color field is only applied from Lollipop on.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
		{
			notification.color = context.getResources().getColor(R.color.green_3c);
		}
		// These are set on the already built notification, so they add lights and auto-cancel on
		// top of the builder's defaults.
		notification.defaults |= Notification.DEFAULT_LIGHTS;  //添加呼吸灯
		notification.flags |= Notification.FLAG_AUTO_CANCEL;  //点击后自动清除
		notification.ledARGB = 0xFFFF00FF;  //添加呼吸灯颜色
		// Notifications are tagged by sender with a fixed id of 0. A new letter from the same
		// sender replaces that sender's earlier notification, while letters from different senders
		// stack.
		notificationManager.notify(letterChatModel.getFrom(),0, notification);
		notificationId++;  //让notificationId自增
	}


	/**
	 * Lollipop and later get the silhouette drawable; earlier versions get the large notification
	 * drawable.
	 */
	public static int getNotificationIcon() {
		boolean whiteIcon = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
		return whiteIcon ? R.drawable.ic_silhouette : R.drawable.ic_notification_large;
	}
}
