/*
 * Receives Xiaomi push callbacks and turns pass-through messages into local data and system
 * notifications. A message is parsed, and its key is checked and recorded in PushMessageStore so
 * repeats are dropped; its type code then picks a path. Comment, like and notice messages show a
 * notification that opens the message tabs. Letters are fetched from the server, stored with their
 * session and then notified, while the navigation types build an intent to a page, fetching the
 * post first for post details. Registration results trigger PushRegistrar's upload and topic
 * subscriptions, and every notification goes through showNotification, which uses a persisted
 * counter as the pending-intent request code.
 */
package com.netease.gacha.module.push.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.log.FeedbackLogger;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.view.linkify.TextLinkifier;
import com.netease.gacha.module.config.ShareContentManager;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;
import com.netease.gacha.module.message.store.LetterChatStore;
import com.netease.gacha.module.message.store.SessionStore;
import com.netease.gacha.module.message.activity.LetterChatActivity;
import com.netease.gacha.module.message.event.EventReceiveNewLetter;
import com.netease.gacha.module.message.event.FansUpdateEvent;
import com.netease.gacha.module.message.model.LetterChatModel;
import com.netease.gacha.module.message.model.SessionModel;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.activity.FollowPostActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.request.PostDetailV2Request;
import com.netease.gacha.module.push.cache.PushMessageStore;
import com.netease.gacha.module.push.event.PushStatusEvent;
import com.netease.gacha.module.push.request.GetLetterChatsRequest;
import com.netease.gacha.module.push.model.PushMessageContentModel;
import com.netease.gacha.module.userpage.activity.GDanDetailActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.web.activity.WebActivity;
import com.netease.gacha.network.ResultCallback;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class XMMessageReceiver extends PushMessageReceiver {
    /**
     * The type codes are constant variables, meaning final with constant initializers, which lets
     * dispatchMessage use them as case labels; making them non-final would break that switch.
     */
    private final int typeComment = 0;                 //评论/回复消息
    private final int typeLike = 1;                    //点赞消息
    private final int typeNotice = 2;                  //通知消息
    private final int typeLetter = 3;                  //私信

    private final int typePostDetail = 40;              //帖子详情
    private final int typeUserPage = 41;                //用户主页
    private final int typeMyCircle = 42;                //圈子主页
    private final int typeGDan = 43;                    //歌单详情
    private final int typeWeb = 44;                     //内部web页面
    private final int typeTopicPost = 45;               //跳转到话题对应帖子列表
    private final int typeFollowPost = 46;              //帖子关注页面

    /**
     * No case in dispatchMessage matches 5, 6 or 7, so such messages are recorded as seen and
     * otherwise ignored.
     */
    private final int typeSystemFive = 5;
    private final int typeSystemSix = 6;
    private final int typeSystemSeven = 7;

    /**
     * Holds the most recent letter request; each letter push replaces it.
     */
    private GetLetterChatsRequest letterRequest;

    /**
     * Reassigned on every saveLetter call with a store for the current account.
     */
    private LetterChatStore letterDao;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        super.onReceivePassThroughMessage(context, miPushMessage);
        String content = miPushMessage.getContent();
        Logger.log("小米推送透传消息:" + content);
        // Pass-through messages are processed only while ShareContentManager.isPsEnabled is true,
        // and this call passes broadcast as false.
        if (ShareContentManager.isPsEnabled()) {
            dispatchMessage(context, content, false);
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage commandMessage) {
        FeedbackLogger.log(EventBus.TAG, "onCommandResult is called. " + commandMessage.toString());
        String command = commandMessage.getCommand();
        // Register results are not logged here; onReceiveRegisterResult handles them and uploads the registration id.
        if (!"register".equals(command)) {
            // A result code of 0 means the command succeeded; any other code is logged with the
            // SDK's reason.
            if (commandMessage.getResultCode() == 0L) {
                FeedbackLogger.log(EventBus.TAG, command + " SUCCESS");
            } else {
                FeedbackLogger.log(EventBus.TAG, command + " FAIL, ErrorCode = " + commandMessage.getResultCode() + ", reason = " + commandMessage.getReason());
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage commandMessage) {
        String command = commandMessage.getCommand();
        List<String> arguments = commandMessage.getCommandArguments();
        // For register, the first argument carries the registration id; it is null when the SDK
        // sends no arguments.
        String cmdArg1 = ((arguments != null) && (arguments.size() > 0)) ? arguments.get(0) : null;

        if ("register".equals(command)) {
            if (commandMessage.getResultCode() == 0) {
                // The reg id is uploaded before the alias and topic calls, and all four run only
                // on result code 0, so nothing is uploaded or subscribed after a failed
                // registration.
                PushRegistrar.uploadRegId(cmdArg1);
                PushRegistrar.subscribeUserTopic();
                PushRegistrar.setDeviceAlias();
                PushRegistrar.subscribeTopics();
            }
        }
    }

    private void dispatchMessage(Context context, String contentStr, boolean broadcast) {
        JSONObject parsedContent = null;
        try {
            // The payload is an outer JSON object with an alert string and a content field that
            // holds a second JSON document; malformed outer JSON is printed and the message is
            // dropped.
            parsedContent = JSON.parseObject(contentStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (parsedContent == null) return;

        String alertStr = parsedContent.getString("alert");
        PushMessageContentModel pushMessageContentModel = JSONObject.parseObject(parsedContent.getString("content"), PushMessageContentModel.class);
        if (pushMessageContentModel == null) return;

        // Deduplication uses the message key K. A stored key stops here; otherwise the key is
        // stored before any handling starts, so once saveItem succeeds a redelivered copy is
        // skipped even if handling this one fails.
        if (PushMessageStore.hasItem(pushMessageContentModel.getK())) return;
        PushMessageStore.saveItem(pushMessageContentModel.getK());

        // A picks the path. For comment, like and notice, a P other than 0 skips both the
        // notification and the status event; for letters, a P other than 0 still saves the letters
        // but shows no notification. Unlisted codes do nothing beyond being recorded.
        int msgType = pushMessageContentModel.getA();
        switch (msgType) {
            case typeComment: {
                if (pushMessageContentModel.getP() == 0) {
                    notifyMessage(context, broadcast, msgType, alertStr);
                    EventBus.getDefault().post(new PushStatusEvent(1));
                }
                break;
            }
            case typeLike: {
                if (pushMessageContentModel.getP() == 0) {
                    notifyMessage(context, broadcast, msgType, alertStr);
                    EventBus.getDefault().post(new PushStatusEvent(2));
                }
                break;
            }
            case typeNotice: {
                if (pushMessageContentModel.getP() == 0) {
                    notifyMessage(context, broadcast, msgType, alertStr);
                }
                break;
            }
            case typeLetter: {
                fetchLetters(context, alertStr, pushMessageContentModel, broadcast);
                break;
            }

            // All seven navigation codes reach buildTargetIntent, which switches on the same code
            // again to build the page intent.
            case typeUserPage:
            case typePostDetail:
            case typeMyCircle:
            case typeGDan:
            case typeWeb: {
                buildTargetIntent(context, msgType, alertStr, pushMessageContentModel, broadcast);
                break;
            }
            case typeTopicPost: {
                buildTargetIntent(context, msgType, alertStr, pushMessageContentModel, broadcast);
                break;
            }
            case typeFollowPost: {
                buildTargetIntent(context, msgType, alertStr, pushMessageContentModel, broadcast);
                break;
            }
        }
    }

    /**
     * Fetches the letter named by the push id. On success, each returned letter is addressed to
     * the current account, stored, and notified when P is 0. A failed fetch is ignored and is not
     * retried here.
     */
    private void fetchLetters(final Context context, final String alert, final PushMessageContentModel content, final boolean broadcast) {
        List<String> ids = new ArrayList<>();
        ids.add(content.getId());
        letterRequest = new GetLetterChatsRequest(ids);
        letterRequest.sendList(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                List<LetterChatModel> letters = (List<LetterChatModel>) object;
                for (LetterChatModel letter : letters) {
                    // To is set from the current account before saving, because saveSession
                    // decides whether to raise the unread count by comparing To with the account.
                    letter.setTo(SessionCache.getAccountKey());
                    saveLetter(context, letter);
                    if (content.getP() == 0) {
                        notifyLetter(context, alert, broadcast, letter);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }

    private void saveLetter(Context context, LetterChatModel letter) {
        String account = SessionCache.resolveAccountKey(context);
        letterDao = new LetterChatStore(account);
        // The session is saved first so its id can be stamped on the letter before the letter row
        // is written; a negative id from save leaves the letter's own id unchanged.
        int sessionID = saveSession(context, letter);
        letter.setSessionID(sessionID);
        int letterID = letterDao.save(letter);
        if (letterID >= 0) {
            letter.setLetterID(letterID);
        }

        EventReceiveNewLetter event = new EventReceiveNewLetter();
        event.setLetter(letter);
        EventBus.getDefault().post(event);
        com.netease.gacha.db.AssetDatabaseManager.closeAll();
    }

    //return sessionID
    public static int saveSession(Context context, LetterChatModel cm) {
        SessionStore sessionDao = new SessionStore(context, SessionCache.resolveAccountKey(context));
        SessionModel sessionModel = new SessionModel();
        sessionModel.setId(cm.getId());
        sessionModel.setFrom(cm.getFrom());
        sessionModel.setTo(cm.getTo());
        sessionModel.setContent(cm.getContent());
        sessionModel.setTimestamp(cm.getTimestamp());
        sessionModel.setStatus(cm.getStatus());
        sessionModel.setFromNickName(cm.getFromNickName());
        sessionModel.setToNickName(cm.getToNickName());
        sessionModel.setFromAvatarID(cm.getFromAvatarID());
        sessionModel.setToAvatarID(cm.getToAvatarID());
        int sessionID = sessionDao.saveByPeer(sessionModel);
        String account = SessionCache.resolveAccountKey(context);
        if (sessionID != -1) {
            cm.setSessionID(sessionID);
            SessionModel savedSession = sessionDao.getSession(sessionID);

            if (account.equals(cm.getTo())) {
                sessionModel.setUnreadCount(savedSession.getUnreadCount() + 1);
                if (savedSession.getUnreadCount() == 0) {
                    EventBus.getDefault().post(new PushStatusEvent(3));
                }
            } else {
                sessionModel.setUnreadCount(savedSession.getUnreadCount());
            }
        } else {
            if (account.equals(cm.getTo())) {
                sessionModel.setUnreadCount(1);
                EventBus.getDefault().post(new PushStatusEvent(3));
            } else {
                sessionModel.setUnreadCount(0);
            }
        }

        sessionDao.save(sessionModel);
        // saveByPeer runs again after save, so the returned id comes from the row as just saved.
        sessionID = sessionDao.saveByPeer(sessionModel);
        FansUpdateEvent fansEvent = new FansUpdateEvent();
        EventBus.getDefault().post(fansEvent);
        return sessionID;
    }

    /**
     * For a normal push, the intent opens the chat with the sender. The chat extras are added only
     * when the sender, the own account and the sender nickname are all non-empty, and sessionID is
     * added only when saveByPeer finds one. Broadcast pushes get a fixed title and no intent.
     */
    private void notifyLetter(Context context, String notifyText, boolean broadcast, LetterChatModel letter) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = null;

        String title;
        if (broadcast) {
            title = "广播";
        } else {
            title = ResourceUtil.getString(R.string.notify_title);
            notificationIntent = new Intent(context, LetterChatActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String myAccount = SessionCache.getAccountKey();
            String otherAccount = letter.getFrom();
            if (!TextUtils.isEmpty(otherAccount) && !TextUtils.isEmpty(myAccount)
                    && !TextUtils.isEmpty(letter.getFromNickName())) {
                String myNickName = SessionCache.getNickname();
                String othersNickName = letter.getFromNickName();
                String myAvatarID = SessionCache.getAvatarId();
                String othersAvatarID = letter.getFromAvatarID();
                SessionModel sessionModel = new SessionModel();
                sessionModel.setFrom(myAccount);
                sessionModel.setTo(otherAccount);
                SessionStore sessionDao = new SessionStore(context, myAccount);
                int sessionID = sessionDao.saveByPeer(sessionModel);
                notificationIntent.putExtra("uid", otherAccount);
                notificationIntent.putExtra("myNickName", myNickName);
                notificationIntent.putExtra("othersNickName", othersNickName);
                notificationIntent.putExtra("myAvatarID", myAvatarID);
                notificationIntent.putExtra("othersAvatarID", othersAvatarID);
                if (sessionID != -1) {
                    notificationIntent.putExtra("sessionID", sessionID);
                }
            }
        }
        String from = letter.getFrom();

        // The sender id is the notification tag, with id 3, so a newer letter from the same sender
        // replaces the earlier notification. The body combines the formatted nickname line with
        // the letter content, and the push alert becomes the ticker.
        showNotification(context, notificationIntent, from, typeLetter, title, String.format(ResourceUtil.getString(R.string.letter_notify), letter.getFromNickName()) + "，内容：" + letter.getContent(), notifyText);
    }

    private void notifyMessage(Context context, boolean broadcast, int type, String text) {
        Intent notificationIntent = null;
        String title;
        if (broadcast) {
            title = "广播";
        } else {
            title = ResourceUtil.getString(R.string.notify_title);
            // Comment, like and every other type open MainPageActivity on the matching message
            // tab; CLEAR_TOP together with SINGLE_TOP reuses an existing instance instead of
            // stacking a new one.
            if (type == typeComment) {
                notificationIntent = new Intent(context, MainPageActivity.class);
                notificationIntent.putExtra("msgFragment", "msgFragmentComment");
            } else if (type == typeLike) {
                notificationIntent = new Intent(context, MainPageActivity.class);
                notificationIntent.putExtra("msgFragment", "msgFragmentLike");
            } else {
                notificationIntent = new Intent(context, MainPageActivity.class);
                notificationIntent.putExtra("msgFragment", "msgFragmentNotice");
            }
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // The alert text serves as tag, body and ticker, with the type as id, so a repeat of the
        // same text and type replaces the earlier notification.
        showNotification(context, notificationIntent, text, type, title, text, text);
    }

    private void buildTargetIntent(final Context context, int type, final String alertStr, final PushMessageContentModel pushMessageContentModel, boolean broadcast) {
        final String title = ResourceUtil.getString(R.string.notify_title);
        Intent notificationIntent = null;
        // U carries each type's target: an id for most types, and a url for web.
        switch (type) {
            case typePostDetail:
                String circlePostId = pushMessageContentModel.getU();
                PostDetailV2Request request = new PostDetailV2Request(circlePostId);
                // Post details need the full post model, so the notification is shown only after
                // the fetch succeeds; on error nothing is shown. The intent stays null for this
                // case, so the shared block below does not notify a second time.
                request.send(new ResultCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        Intent intent = new Intent(context, PostDetailAllActivity.class);
                        intent.putExtra("post", (CirclePostModel) object);
                        intent.putExtra("SpreadID", pushMessageContentModel.getId());
                        Logger.log("发起帖子推送前的信息" + ((CirclePostModel) object).getId());
                        showNotification(context, intent, alertStr, typePostDetail, title, alertStr, alertStr);
                        Logger.log("发起了小米推送");
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        Logger.log("私信接口获取失败:" + errorCode + "原因:" + errorMsg);
                    }
                });
                break;
            case typeUserPage:
                String otherAccount = pushMessageContentModel.getU();
                notificationIntent = new Intent(context, UserPageActivity.class);
                notificationIntent.putExtra("uid", otherAccount);
                notificationIntent.putExtra("index", 0);
                break;
            case typeMyCircle:
                String circleId = pushMessageContentModel.getU();
                notificationIntent = new Intent(context, MyCircleActivity.class);
                notificationIntent.putExtra("circleID", circleId);
                break;
            case typeGDan:
                String gdanId = pushMessageContentModel.getU();
                notificationIntent = new Intent(context, GDanDetailActivity.class);
                // Keeps the prefix up to countLeadingDigits and parses it as a long; an empty or
                // non-numeric prefix throws NumberFormatException, which is not caught here.
                notificationIntent.putExtra("gdanId", Long.parseLong(gdanId.substring(0, TextLinkifier.countLeadingDigits(gdanId))));
                break;
            case typeWeb:
                String url = pushMessageContentModel.getU();
                notificationIntent = new Intent(context, WebActivity.class);
                notificationIntent.putExtra("url", url);
                break;
            case typeTopicPost:
                String topicID = pushMessageContentModel.getU();
                notificationIntent = new Intent(context, PostDetailAllActivity.class);
                CirclePostModel cp = new CirclePostModel();
                cp.setId(topicID);
                notificationIntent.putExtra("post", cp);
                notificationIntent.putExtra("mTopicType", 7);
                notificationIntent.putExtra("isSticky", false);
                notificationIntent.putExtra("com.netease.gacha.EXTRA_isFavouriteDetail", false);
                break;
            case typeFollowPost:
                String cID = pushMessageContentModel.getU();
                String postID = pushMessageContentModel.getU();
                notificationIntent = new Intent(context, FollowPostActivity.class);
                notificationIntent.putExtra("circleID", cID);
                notificationIntent.putExtra("postID", postID);
                notificationIntent.putExtra("MODE", 2);
                notificationIntent.putExtra("module_name", "h10001");
                notificationIntent.putExtra("width", ScreenUtil.getScreenWidth());
                // Height is the screen height minus the status bar and navigation bar heights,
                // e.g. 1920 - 60 - 144 = 1716 px.
                notificationIntent.putExtra("height", ScreenUtil.screenHeight - ScreenUtil.statusBarHeight - (int) ResourceUtil.getDimension(R.dimen.navigationbar_height));
                break;
        }
        // Post details are excluded because their notification is shown from the request callback,
        // which adds SpreadID itself.
        if (type != typePostDetail && notificationIntent != null) {
            notificationIntent.putExtra("SpreadID", pushMessageContentModel.getId());
            showNotification(context, notificationIntent, alertStr, type, title, alertStr, alertStr);
        }
    }

    public static int getNotificationIcon() {
        // Lollipop and later get the silhouette icon, and older versions get the large
        // notification image.
        boolean useSilhouette = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return useSilhouette ? R.drawable.ic_silhouette : R.drawable.ic_notification_large;
    }

    private void showNotification(Context context, Intent notificationIntent, String tag, int id, String title, String text, String tickerText) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The persisted session count is the request code and is incremented after each
        // notification, so each new notification gets a new request code and FLAG_UPDATE_CURRENT
        // does not overwrite the extras of earlier ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, AppSettings.getSessionCount(),
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The vibration pattern waits 0 ms, vibrates 300 ms, pauses 500 ms, then vibrates 700 ms.
        Notification notification = new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(getNotificationIcon())
                .setTicker(tickerText)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)//点了之后，会自动消除
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setVibrate(new long[]{0, 300, 500, 700})
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The accent colour field is set only on Lollipop and later.
            notification.color = context.getResources().getColor(R.color.green_3c);
        }
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.ledARGB = 0xffff00ff;//color

        // A null or empty tag falls back to notifying by id alone.
        if (TextUtils.isEmpty(tag))
            notificationManager.notify(id, notification);
        else
            notificationManager.notify(tag, id, notification);
        AppSettings.setSessionCount(AppSettings.getSessionCount() + 1);
    }
}
