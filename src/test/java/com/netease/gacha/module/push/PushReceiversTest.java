/*
 * Feeds push payloads straight into MessageListener and XMMessageReceiver, then inspects what
 * ShadowNotificationManager recorded. Each notification's content PendingIntent is unwrapped with
 * shadowOf to get the saved intent, whose target class and extras are checked. In the comment case
 * that intent is also used to launch MainPageActivity, to confirm the message tab gets selected.
 * setUp starts the environment before capturing the notification service, and two of the tests
 * deliver the same message twice and count notifications to show that a repeat posts nothing new.
 */
package com.netease.gacha.module.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.mainpage.StandIn;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;
import com.netease.gacha.module.message.activity.LetterChatActivity;
import com.netease.gacha.module.push.receiver.XMMessageReceiver;
import com.netease.gacha.module.web.activity.WebActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push: a NetEase push message and a Xiaomi pass-through message reach the receivers, which drop
 * repeats, post a notification and open the target page from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class PushReceiversTest {

    /**
     * The application context that every receiver call is given.
     */
    private Context context;
    /**
     * Shadow of the notification manager; it records every posted notification so the tests can
     * count them.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        StandIn.start();
        // Set before MainPageActivity is launched from a notification intent.
        AppSettings.setNewGuideStep(1);
        context = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Builds the intent that MessageListener reads: a topic extra, and a message extra holding a
     * JSON array with one message whose content carries the key as k, the action as a, and id m1.
     * Two calls with the same arguments give identical payloads, which is how the repeat is
     * produced.
     */
    private Intent netEasePush(String key, int action) {
        Intent intent = new Intent("app.example");
        intent.putExtra("topic", "device-1/specify");
        intent.putExtra("message", "[{\"message\":{\"alert\":\"Someone commented on your post\","
                + "\"content\":{\"k\":\"" + key + "\",\"a\":" + action + ",\"p\":0,\"id\":\"m1\"}}}]");
        return intent;
    }

    @Test
    public void commentPushNotifiesOnceAndOpensTheMessagesTab() {
        MessageListener listener = new MessageListener();
        listener.onReceive(context, netEasePush("comment-k1", 0));
        // the same message again is dropped
        listener.onReceive(context, netEasePush("comment-k1", 0));
        List<Notification> all = notifications.getAllNotifications();
        // Two deliveries but one notification, because the second copy with the same k is dropped.
        assertEquals(1, all.size());

        // getSavedIntent returns the intent wrapped in the PendingIntent without sending it.
        Intent open = shadowOf(all.get(0).contentIntent).getSavedIntent();
        assertEquals(MainPageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("msgFragmentComment", open.getStringExtra("msgFragment"));
        MainPageActivity main = StandIn.launch(MainPageActivity.class, open);
        // Launching with that intent must land on TAB_MESSAGE, which shows the msgFragment extra
        // is acted on.
        assertEquals(MainPageActivity.TAB_MESSAGE, ((ViewPager) main.findViewById(R.id.vp_main_page)).getCurrentItem());
    }

    @Test
    public void letterPushFetchesTheLetterAndNotifiesWithTheChat() {
        String me = StandIn.login("Letter Reader");
        JSONObject sender = Store.get().createUser("Letter Writer");
        // new JSONObject(true) keeps insertion order. The letter is stored under the same id that
        // the push will name later.
        JSONObject letter = new JSONObject(true);
        String letterId = Store.get().nextId();
        letter.put("id", letterId);
        letter.put("from", sender.getString("uid"));
        letter.put("to", me);
        letter.put("content", "Hello there");
        letter.put("timestamp", System.currentTimeMillis());
        letter.put("read", false);
        // The letter is in the store before the push arrives, so the receiver can fetch it by the
        // id in the message.
        Store.get().letters.put(letterId, letter);

        Intent intent = new Intent("app.example");
        intent.putExtra("topic", "device-1/specify");
        intent.putExtra("message", "[{\"message\":{\"alert\":\"A new letter\","
                + "\"content\":{\"k\":\"letter-k1\",\"a\":3,\"p\":0,\"id\":\"" + letterId + "\"}}}]");
        // In this payload the id field carries the letter's id.
        new MessageListener().onReceive(context, intent);

        // This notification is waited for, unlike the comment one, because it is posted only after
        // the letter has been fetched.
        StandIn.waitFor(() -> notifications.getAllNotifications().size() == 1);
        Intent open = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(LetterChatActivity.class.getName(), open.getComponent().getClassName());
        // The chat opens on the sender's uid. The push payload names no sender, so that uid can
        // only come from the fetched letter.
        assertEquals(sender.getString("uid"), open.getStringExtra("uid"));
    }

    @Test
    public void xiaomiWebMessageNotifiesWithTheWebPage() {
        MiPushMessage message = new MiPushMessage();
        // The Xiaomi payload is the message object on its own, not wrapped in an array, and it
        // adds a URL under u.
        message.setContent("{\"alert\":\"A new event\",\"content\":{\"k\":\"web-k1\",\"a\":44,\"p\":0,"
                + "\"id\":\"m2\",\"u\":\"http://app.example/mobile/event\"}}");
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.putExtra(PushMessageReceiver.EXTRA_PAYLOAD, message);
        new XMMessageReceiver().onReceive(context, intent);
        // Delivered twice with the same key, yet only one notification may result.
        new XMMessageReceiver().onReceive(context, intent);

        List<Notification> all = notifications.getAllNotifications();
        assertEquals(1, all.size());
        Intent open = shadowOf(all.get(0).contentIntent).getSavedIntent();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        // The URL from the payload reaches WebActivity unchanged as the url extra.
        assertEquals("http://app.example/mobile/event", open.getStringExtra("url"));
    }
}
