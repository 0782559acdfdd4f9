/*
 * Receives push-service broadcasts, filters them by topic, and parses the message extra as a JSON
 * array whose entries become system notifications, stored private letters, or both. onReceive sets
 * up the push manager, acknowledges point-to-point pushes, drops self and unknown topics, and
 * stops when ShareContentManager.isPsEnabled() is false. dispatchMessages then skips entries
 * already recorded in PushMessageStore and routes the rest by getA(). Letter pushes fetch the
 * letters asynchronously, save them through saveReceivedLetter and saveLetterSession, then notify;
 * page pushes build a target Intent in openTargetPage. Every path ends in showNotification, which
 * also advances the AppSettings counter used as the PendingIntent request code.
 */
package com.netease.gacha.module.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.view.linkify.TextLinkifier;
import com.netease.gacha.db.AssetDatabaseManager;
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
import com.netease.pushservice.a.LogUtils;
import com.netease.pushservice.core.PushServiceManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MessageListener extends BroadcastReceiver {
    private static final String LOG_TAG = LogUtils.getTag(MessageListener.class);
    // 推送类型
    private final int TYPE_COMMENT            = 0;
    private final int TYPE_LIKE               = 1;
    private final int TYPE_NOTICE             = 2;
    private final int TYPE_MESSAGE            = 3;

    private final int TYPE_TOPIC_POST         = 5;
    private final int TYPE_TOPIC_REPLY        = 6;
    private final int TYPE_TOPIC_LIKE         = 7;
    // 打开目标页面的推送类型
    private final int TYPE_POST               = 40;
    /**
     * Values 40–46 all route to openTargetPage; TYPE_COMMENT, TYPE_LIKE and TYPE_NOTICE also serve
     * as notification ids in notifyMessageCenter.
     */
    private final int TYPE_USER               = 41;
    private final int TYPE_CIRCLE             = 42;
    private final int TYPE_GDAN               = 43;
    private final int TYPE_WEB                = 44;
    private final int TYPE_POST_ID            = 45;
    private final int TYPE_FOLLOW_POST        = 46;

    /**
     * These fields are reassigned on each broadcast or letter fetch, so they only ever hold the
     * latest instance.
     */
    private PushServiceManager pushManager;
    private GetLetterChatsRequest letterLoader;
    private LetterChatStore       letterDao;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The topic picks the branch below; the raw message is the JSON array later handed
        // unchanged to dispatchMessages.
        String type = intent.getStringExtra("topic");
        String raw = intent.getStringExtra("message");
        // The manager is initialized with this context before the specify branch calls sendAck on
        // it.
        pushManager = PushServiceManager.getInstance();
        pushManager.init(context);
        Logger.logVerbose("推送 receive topic:" + type);
        Logger.logVerbose("推送 receive message:" + raw);

        boolean isBroadcast = false;

        // Broadcast topics are only flagged, so their notifications get the fixed "广播" title and
        // no tap target; specify topics are acknowledged here, before the enabled check, so an ack
        // is sent even when push handling is turned off.
        if (type.endsWith("broadcast")) {//广播类型消息
            isBroadcast = true;
        } else if (type.endsWith("specify")) { //单点推送
            pushManager.sendAck(context, "app.example", raw);
        } else if (type.equals("self")) {//自己发的消息
            LogUtils.debug(LOG_TAG, "self message");
            return;
        } else {
            LogUtils.error(LOG_TAG, "error message");
            return;
        }
        // The enabled check runs after acknowledgement and before any parsing, so a disabled
        // setting silences every notification and letter save.
        if (!ShareContentManager.isPsEnabled()) {
            return;
        }

        dispatchMessages(context, type, raw, isBroadcast);
    }

    private void dispatchMessages(Context context, String type, String raw, boolean isBroadcast) {
        JSONArray messageJsonArray = null;
        try {
            messageJsonArray = JSONArray.parseArray(raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null here covers a payload that failed to parse above; nothing is processed in that
        // case.
        if (messageJsonArray == null) {
            return;
        }
        for (int i = 0; i < messageJsonArray.size(); i++) {
            // Each array element must be an object whose "message" object carries an alert string
            // and a content string that is itself JSON for PushMessageContentModel.
            JSONObject messageObj = messageJsonArray.getJSONObject(i).getJSONObject("message");
            String alert = messageObj.getString("alert");
            PushMessageContentModel content = JSONObject.parseObject(messageObj.getString("content"), PushMessageContentModel.class);
            // 跳过已处理过的消息
            if(content == null || PushMessageStore.hasItem(content.getK())){
                continue;
            }else{
                PushMessageStore.saveItem(content.getK());
            }
            // getA() selects the handling; values with no case, including 4, fall to default and
            // are ignored.
            switch (content.getA()) {
                case TYPE_COMMENT://来自消息的推送
                    // Only getP() == 0 produces a notification; comments also post
                    // PushStatusEvent(1) and likes PushStatusEvent(2), while notices post no
                    // status event.
                    if (content.getP() == 0) {
                        notifyMessageCenter(context, isBroadcast, TYPE_COMMENT, alert);
                        EventBus.getDefault().post(new PushStatusEvent(1));
                    }
                    break;
                case TYPE_LIKE:
                    if (content.getP() == 0) {
                        notifyMessageCenter(context, isBroadcast, TYPE_LIKE, alert);
                        EventBus.getDefault().post(new PushStatusEvent(2));
                    }
                    break;
                case TYPE_NOTICE:
                    if (content.getP() == 0) {
                        notifyMessageCenter(context, isBroadcast, TYPE_NOTICE, alert);
                    }
                    break;
                case TYPE_MESSAGE:
                    //处理私信消息
                    fetchAndNotifyLetters(context, alert, content, isBroadcast);
                    break;
                case TYPE_POST_ID:
                case TYPE_POST:
                case TYPE_USER:
                case TYPE_CIRCLE:
                case TYPE_GDAN:
                case TYPE_WEB:
                case TYPE_FOLLOW_POST:
                    // 打开目标页面
                    openTargetPage(context, content.getA(), alert, content, isBroadcast);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 加载私信详情并通知
     */
    private void fetchAndNotifyLetters(final Context context, final String alert, final PushMessageContentModel content, final boolean isBroadcast) {
        // A single-id list is sent, so the callback normally receives the letters for this one
        // push.
        List<String> ids = new ArrayList<>();
        ids.add(content.getId());
        letterLoader = new GetLetterChatsRequest(ids);
        letterLoader.sendList(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // Each letter is stamped as addressed to the current account before saving, which
                // the unread-count branch in saveLetterSession compares against.
                List<LetterChatModel> currResult = (List<LetterChatModel>) data;
                for (LetterChatModel model : currResult) {
                    model.setTo(SessionCache.getAccountKey());
                    saveReceivedLetter(context, model);
                    if (content.getP() == 0) {
                        notifyNewLetter(context, alert, isBroadcast, model);
                    }
                }
            }

            @Override
            public void onError(int recode, String msg) {
            }
        });
    }

    /**
     * The session is saved first so its ID can be set on the letter before letterDao.save; a
     * negative letter ID from the store leaves the model's ID unchanged, and the database handles
     * are closed only after the event is posted.
     */
    private void saveReceivedLetter(Context context, LetterChatModel m) {
        String sessionKey = SessionCache.resolveAccountKey(context);
        letterDao = new LetterChatStore(sessionKey);
        int sessionID = MessageListener.saveLetterSession(context, m);

        m.setSessionID(sessionID);
        int letterID = letterDao.save(m);
        if (letterID >= 0) {
            m.setLetterID(letterID);
        }
        EventReceiveNewLetter event = new EventReceiveNewLetter();
        event.setLetter(m);
        EventBus.getDefault().post(event);
        AssetDatabaseManager.closeAll();
    }

    /**
     * 保存私信Sesssion
     *
     * @param context 上下文
     * @param m       保存的私信，不是session对象
     */
    public static int saveLetterSession(Context context, LetterChatModel m) {
        SessionStore sessionStore = new SessionStore(context, SessionCache.resolveAccountKey(context));
        SessionModel s = new SessionModel();
        s.setId(m.getId());
        s.setFrom(m.getFrom());
        s.setTo(m.getTo());
        s.setContent(m.getContent());
        s.setTimestamp(m.getTimestamp());
        s.setStatus(m.getStatus());
        s.setFromNickName(m.getFromNickName());
        s.setToNickName(m.getToNickName());
        s.setFromAvatarID(m.getFromAvatarID());
        s.setToAvatarID(m.getToAvatarID());

        // saveByPeer is used as a lookup here; -1 is taken to mean no session exists yet for this
        // peer pair.
        int sessionID = sessionStore.saveByPeer(s);
        String myAccountKey = SessionCache.resolveAccountKey(context);
        if (sessionID != -1) {
            m.setSessionID(sessionID);
            SessionModel savedSession = sessionStore.getSession(sessionID);
            if (myAccountKey.equals(m.getTo())) {
                s.setUnreadCount(savedSession.getUnreadCount() + 1);
                if(savedSession.getUnreadCount() == 0){
                    EventBus.getDefault().post(new PushStatusEvent(3));
                }
            } else {
                s.setUnreadCount(savedSession.getUnreadCount());
            }
        } else {
            if (myAccountKey.equals(m.getTo())) {
                s.setUnreadCount(1);
                EventBus.getDefault().post(new PushStatusEvent(3));
            }else {
                s.setUnreadCount(0);
            }
        }
        sessionStore.save(s);
        // 保存后重新查询session ID
        sessionID = sessionStore.saveByPeer(s);
        // A FansUpdateEvent is posted on every call, whether or not the unread count changed.
        FansUpdateEvent event = new FansUpdateEvent();
        EventBus.getDefault().post(event);
        // The returned ID is the one found after saving, which saveReceivedLetter writes onto the
        // letter.
        return sessionID;
    }

    /**
     * 收到私信并且通知
     *
     * @param context   上下文
     * @param alert     通知提示文字
     * @param isBroadcast 是否是广播消息
     * @param m         私信
     */
    private void notifyNewLetter(Context context, String alert, boolean isBroadcast, LetterChatModel m) {
        // Broadcast letters get no Intent, so tapping the notification opens nothing; otherwise a
        // LetterChatActivity intent is built.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String header;
        String body;
        Intent notifyIntent = null;
        if (isBroadcast) {
            header = "广播";
        } else {
            header = ResourceUtil.getString(R.string.notify_title);

            notifyIntent = new Intent(context, LetterChatActivity.class);
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String to = SessionCache.getAccountKey();
            String from = m.getFrom();
            // Chat extras are added only when sender, own account and sender nickname are all
            // non-empty; otherwise the activity is started with no extras.
            if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to) && !TextUtils.isEmpty(m.getFromNickName())) {
                int sessoinId = -1;
                String toNick = SessionCache.getNickname();
                String fromNick = m.getFromNickName();
                String avatarId = SessionCache.getAvatarId();
                String fromAvataId = m.getFromAvatarID();

                // The session is looked up with me as from and the sender as to; sessionID is
                // passed only when a session was found.
                SessionModel currSession = new SessionModel();
                currSession.setFrom(to);
                currSession.setTo(from);
                SessionStore sessionLocalDao = new SessionStore(context, to);
                sessoinId = sessionLocalDao.saveByPeer(currSession);
                notifyIntent.putExtra("uid", from);
                notifyIntent.putExtra("myNickName", toNick);
                notifyIntent.putExtra("othersNickName", fromNick);
                notifyIntent.putExtra("myAvatarID", avatarId);
                notifyIntent.putExtra("othersAvatarID", fromAvataId);
                if (sessoinId != -1) {
                    notifyIntent.putExtra("sessionID", sessoinId);
                }
            }
        }
        // The body is the formatted letter_notify string with the sender's nickname, followed by
        // the letter content.
        body = String.format(ResourceUtil.getString(R.string.letter_notify), m.getFromNickName()) + "，内容：" + m.getContent();

        // The sender is the notification tag and 3 the id, so a new letter from the same sender
        // replaces the earlier notification while different senders stack; an empty sender falls
        // back to the untagged id 3.
        showNotification(context, notifyIntent, m.getFrom(), 3, header, body, alert);
    }

    /**
     * 收到评论、赞或者通知并且提示
     *
     * @param isBroadcast 是否是广播消息
     */
    private void notifyMessageCenter(Context context, boolean isBroadcast, int action, String alert) {
        // The alert text is both the tag and the body, and the action value is the id, so a
        // repeated identical alert of the same kind replaces the earlier notification.
        Intent intent = null;
        String title;
        if (isBroadcast) {
            title = "广播";
        } else {
            title = ResourceUtil.getString(R.string.notify_title);
            if (action == TYPE_COMMENT) {
                intent = new Intent(context, MainPageActivity.class);
                intent.putExtra("msgFragment", "msgFragmentComment");
            } else if (action == TYPE_LIKE) {
                intent = new Intent(context, MainPageActivity.class);
                intent.putExtra("msgFragment", "msgFragmentLike");
            } else {
                intent = new Intent(context, MainPageActivity.class);
                intent.putExtra("msgFragment", "msgFragmentNotice");
            }

            // CLEAR_TOP with SINGLE_TOP reuses an existing MainPageActivity instead of stacking a
            // new one, so it receives the msgFragment extra for an already-open screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        showNotification(context, intent, alert, action, title, alert, alert);
    }

    /**
     * 根据action打开目标页面
     */
    private void openTargetPage(final Context context, int action, final String alert,
                                final PushMessageContentModel content, boolean isBroadcast) {
        // getU() is read differently per action: a post ID, circle ID, user ID, G单 string or URL.
        Intent intent = null;
        final String title = ResourceUtil.getString(R.string.notify_title);
        switch (action) {
            case TYPE_POST://跳转到该帖子的详情页
                // The post is fetched first and the notification built only on success; on error a
                // toast is shown and no notification appears, and the return skips the shared tail
                // below.
                new PostDetailV2Request(content.getU()).send(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        Intent intent = new Intent(context, PostDetailAllActivity.class);
                        intent.putExtra("post", (CirclePostModel) data);
                        intent.putExtra("SpreadID", content.getId());
                        showNotification(context, intent, alert, TYPE_POST, title, alert, alert);
                    }

                    @Override
                    public void onError(int recode, String msg) {
                        ToastUtil.showToast(R.string.http_error);
                    }
                });
                return;
            case TYPE_CIRCLE://跳转到圈子页面
                intent = new Intent(context, MyCircleActivity.class);
                intent.putExtra("circleID", content.getU());
                break;
            case TYPE_USER://跳转到个人主页
                intent = new Intent(context, UserPageActivity.class);
                intent.putExtra("uid", content.getU());
                intent.putExtra("index", 0);
                break;
            case TYPE_GDAN://跳转到G单详情页
                String subUrl = content.getU();
                intent = new Intent(context, GDanDetailActivity.class);
                // Only the leading digits become the ID: if countLeadingDigits returns 3 for
                // "123abc", the substring "123" is parsed to 123L; an empty prefix would make
                // Long.parseLong throw.
                intent.putExtra("gdanId", Long.parseLong(subUrl.substring(0, TextLinkifier.countLeadingDigits(subUrl))));
                break;
            case TYPE_WEB://跳转到Web页
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", content.getU());
                break;
            case TYPE_POST_ID:
                intent = new Intent(context, PostDetailAllActivity.class);
                CirclePostModel pm = new CirclePostModel();
                pm.setId(content.getU());
                intent.putExtra("post", pm);
                intent.putExtra("mTopicType", 7);
                intent.putExtra("isSticky", false);
                intent.putExtra("com.netease.gacha.EXTRA_isFavouriteDetail", false);
                break;
            case TYPE_FOLLOW_POST:
                intent = new Intent(context, FollowPostActivity.class);
                intent.putExtra("circleID", content.getU());
                // The same getU() value is sent as both circleID and postID.
                intent.putExtra("postID", content.getU());
                intent.putExtra("MODE", 2);
                intent.putExtra("module_name","h10001");
                int width = ScreenUtil.getScreenWidth();
                int follow_header = ScreenUtil.statusBarHeight;
                int follow_navigationbar_height = (int) ResourceUtil.getDimension(R.dimen.navigationbar_height);
                // The height left for content is the screen minus status bar and navigation bar,
                // e.g. 1920 − 72 − 144 = 1704 pixels.
                int height = ScreenUtil.screenHeight - follow_header - follow_navigationbar_height;
                intent.putExtra("width", width);
                intent.putExtra("height", height);
                break;
            default:
                break;
        }
        // TYPE_POST is excluded because its notification is shown from the request callback;
        // unmatched actions leave intent null and show nothing.
        if (action != TYPE_POST && intent != null) {
            intent.putExtra("SpreadID", content.getId());
            showNotification(context, intent, alert, action, title, alert, alert);
        }
    }

    public static int getNotificationIcon() {
        // Lollipop and later get the silhouette icon; older versions use the large notification
        // drawable.
        boolean whiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return whiteIcon ? R.drawable.ic_silhouette : R.drawable.ic_notification_large;
    }

    /**
     * header is the notification tag and msgId the id; a null intent yields a notification with no
     * content intent.
     */
    private void showNotification(Context context, Intent intent, String header, int msgId, String title, String body, String alertTxt) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The request code comes from a counter bumped after every notification, so each one gets
        // its own PendingIntent instead of FLAG_UPDATE_CURRENT rewriting the extras of an earlier
        // one that shares the same intent.
        PendingIntent pendingIntent = intent == null ? null : PendingIntent.getActivity(context,
                AppSettings.getSessionCount(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification mNotification = new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(getNotificationIcon())
                .setTicker(alertTxt)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setVibrate(new long[]{0, 300, 500, 700})
                .build();
        // The accent color field is only set on Lollipop and later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mNotification.color = context.getResources().getColor(R.color.green_3c);
        }
        mNotification.defaults |= Notification.DEFAULT_LIGHTS;
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotification.ledARGB = 0xffff00ff;
        // An empty header falls back to the untagged notify, so only the id decides replacement.
        if (TextUtils.isEmpty(header)) {
            notificationManager.notify(msgId, mNotification);
        } else {
            notificationManager.notify(header, msgId, mNotification);
        }
        // The counter is advanced only after notify, so the next notification gets a new request
        // code.
        AppSettings.setSessionCount(AppSettings.getSessionCount() + 1);
    }
}
