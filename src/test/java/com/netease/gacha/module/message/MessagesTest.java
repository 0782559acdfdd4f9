package com.netease.gacha.module.message;

import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.module.login.AccountStandIn;
import com.netease.gacha.module.mainpage.StandIn;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;
import com.netease.gacha.module.message.activity.LetterChatActivity;
import com.netease.gacha.module.message.activity.MsgCommentActivity;
import com.netease.gacha.module.message.activity.MsgLetterActivity;
import com.netease.gacha.module.message.activity.MsgLikeActivity;
import com.netease.gacha.module.message.activity.MsgNotificationActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.push.MessageListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The messages tab: the lists of comments, likes and notices received, opening a comment's post,
 * and letters (a letter arrives through push, the chat shows it, the reply is sent, the session
 * list holds the conversation).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class MessagesTest {

    /**
     * Id string returned by StandIn.login; every notification and letter in these tests is
     * addressed to it.
     */
    private String me;
    /**
     * Sender record; only its "uid" field is read, as the sender of comments, likes, follows and
     * letters.
     */
    private JSONObject friend;

    @Before
    public void setUp() {
        StandIn.start();
        AppSettings.setNewGuideStep(1);
        me = StandIn.login("Message Reader");
        SessionCache.switchAccount(me);
        friend = Store.get().createUser("Message Writer");
    }

    /**
     * Yields 0 while no adapter is attached, so wait conditions can be polled before a screen has
     * set its adapter without a null pointer.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Opens the messages tab and taps the row of a message type (0 comments ... 3 notices). */
    private Intent openType(int type) {
        // Launched with no intent; each call opens a fresh main page, so one test can reach
        // several type screens in turn.
        MainPageActivity main = StandIn.launch(MainPageActivity.class, null);
        main.findViewById(R.id.message).performClick();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_msg);
        // Both counts are needed: the adapter may report four rows before four child views exist,
        // and getChildAt(type) needs the laid-out child, where type is 0 to 3.
        StandIn.waitFor(() -> AccountStandIn.settle() && rows(list) >= 4 && list.getChildCount() >= 4);
        list.getChildAt(type).findViewById(R.id.view_item).performClick();
        // Returns the intent rather than the activity, so the caller can check its class and then
        // launch it itself.
        return AccountStandIn.nextStarted();
    }

    @Test
    public void aCommentOnMyPostShowsAndOpensThePost() {
        // The post belongs to `me`, so a comment on it is a message to its author.
        JSONObject post = Store.get().addPost(me, null, 0, "My picture", "", null, null);
        JSONObject data = new JSONObject();
        data.put("postID", post.getString("id"));
        data.put("content", "Nice one");
        // The data carries "postID", which the comment row needs to open the post later.
        Store.get().notify(me, "comment", friend.getString("uid"), data);

        Intent open = openType(0);
        AccountStandIn.assertStarted(MsgCommentActivity.class, open);
        MsgCommentActivity comments = StandIn.launch(MsgCommentActivity.class, open);
        final RecyclerView list = (RecyclerView) comments.findViewById(R.id.recycleview_msg_comment);
        // The row at position 0 must have view type 0 before it is clicked; a child view alone is
        // not enough.
        StandIn.waitFor(() -> AccountStandIn.settle() && list.getChildCount() >= 1 && list.getAdapter().getItemViewType(0) == 0);
        list.getChildAt(0).performClick();
        AccountStandIn.assertStarted(PostDetailAllActivity.class, AccountStandIn.nextStarted());
    }

    @Test
    public void likesAndNoticesAreListed() {
        JSONObject post = Store.get().addPost(me, null, 0, "Liked picture", "", null, null);
        JSONObject data = new JSONObject();
        data.put("postID", post.getString("id"));
        // Three kinds are stored: a like carrying the post id, a follow with no data, and a system
        // notice from sender "0" with noticeType 0.
        Store.get().notify(me, "like", friend.getString("uid"), data);
        Store.get().notify(me, "follow", friend.getString("uid"), null);
        JSONObject notice = new JSONObject();
        notice.put("content", "Welcome to the circle");
        notice.put("noticeType", 0);
        Store.get().notify(me, "system", "0", notice);

        MsgLikeActivity likes = StandIn.launch(MsgLikeActivity.class, openType(1));
        final RecyclerView likeList = (RecyclerView) likes.findViewById(R.id.recycleview_msg);
        // Exactly two rows, not at least two, are awaited after one like and one follow were
        // stored.
        StandIn.waitFor(() -> rows(likeList) == 2 && likeList.getAdapter().getItemViewType(0) == 0);

        // A second main page is opened to reach the notices row (index 3).
        MsgNotificationActivity notices = StandIn.launch(MsgNotificationActivity.class, openType(3));
        final RecyclerView noticeList = (RecyclerView) notices.findViewById(R.id.recycleview_msg);
        StandIn.waitFor(() -> rows(noticeList) >= 1 && noticeList.getAdapter().getItemViewType(0) == 0);
    }

    @Test
    public void longPressingANoticeCopiesItsText() {
        JSONObject notice = new JSONObject();
        notice.put("content", "Welcome to the circle");
        notice.put("noticeType", 0);
        Store.get().notify(me, "system", "0", notice);

        MsgNotificationActivity notices = StandIn.launch(MsgNotificationActivity.class, openType(3));
        final RecyclerView list = (RecyclerView) notices.findViewById(R.id.recycleview_msg);
        StandIn.waitFor(() -> list.getChildCount() >= 1 && list.getAdapter().getItemViewType(0) == 0);
        TextView content = (TextView) list.getChildAt(0).findViewById(R.id.tv_content);
        assertEquals("Welcome to the circle", content.getText().toString());
        // The long press goes to the content TextView itself, not to the row.
        content.performLongClick();
        // The clipboard is read from the notices activity, and its first clip item must hold the
        // notice text exactly.
        ClipboardManager clipboard = (ClipboardManager) notices.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.hasPrimaryClip());
        assertEquals("Welcome to the circle", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aPushedLetterIsShownAnsweredAndKeptAsASession() {
        // The fastjson ordered flag keeps the fields in insertion order.
        JSONObject letter = new JSONObject(true);
        String letterId = Store.get().nextId();
        letter.put("id", letterId);
        letter.put("from", friend.getString("uid"));
        letter.put("to", me);
        letter.put("content", "Hello reader");
        letter.put("timestamp", System.currentTimeMillis());
        letter.put("read", false);
        // The letter is stored directly in Store.letters, unread and keyed by its id, so the push
        // only has to carry that id.
        Store.get().letters.put(letterId, letter);

        Context context = RuntimeEnvironment.getApplication();
        Intent push = new Intent("app.example");
        push.putExtra("topic", "device-1/specify");
        // The message is a JSON array; only the "id" inside "content" is tied to the stored
        // letter.
        push.putExtra("message", "[{\"message\":{\"alert\":\"A new letter\","
                + "\"content\":{\"k\":\"letter-m1\",\"a\":3,\"p\":0,\"id\":\"" + letterId + "\"}}}]");
        // The listener is called directly with the application context instead of through a
        // broadcast.
        new MessageListener().onReceive(context, push);
        final ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        // Exactly one notification must be posted for the one pushed letter.
        StandIn.waitFor(() -> notifications.getAllNotifications().size() == 1);
        // The saved intent of the notification's content PendingIntent is what a tap would start;
        // the chat is opened from it.
        Intent open = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();

        // the chat shows the letter from the local store
        LetterChatActivity chat = StandIn.launch(LetterChatActivity.class, open);
        final RecyclerView letters = (RecyclerView) chat.findViewById(R.id.rv_letter_chat);
        // At least two rows are awaited for a single stored letter, and the first must have type 1
        // before any reply.
        StandIn.waitFor(() -> rows(letters) >= 2);
        assertEquals(1, letters.getAdapter().getItemViewType(0));
        // below the title bar the letters are laid out on screen, above the input bar
        StandIn.waitFor(() -> AccountStandIn.settle() && letters.getChildCount() >= 2
                && chat.findViewById(R.id.edt_post_detail_comment).getHeight() > 0);

        // the reply goes to the server and shows as mine
        ((EditText) chat.findViewById(R.id.edt_post_detail_comment)).setText("Hello writer");
        // The typed reply is sent by the comment button.
        chat.findViewById(R.id.btn_post_detail_comment).performClick();
        StandIn.waitFor(() -> {
            for (JSONObject l : Store.get().letters.values()) {
                if (me.equals(l.getString("from")) && "Hello writer".equals(l.getString("content"))) {
                    return true;
                }
            }
            return false;
        });
        // After the reply, the first row's type is expected to change from 1 to 0.
        assertEquals(0, letters.getAdapter().getItemViewType(0));

        // the letters screen lists the conversation
        MsgLetterActivity sessions = StandIn.launch(MsgLetterActivity.class, openType(2));
        final RecyclerView list = (RecyclerView) sessions.findViewById(R.id.rv_msg_letter);
        // Exactly one session row is awaited for the one conversation, with view type 1.
        StandIn.waitFor(() -> rows(list) == 1 && list.getAdapter().getItemViewType(0) == 1);
        assertTrue(Arrays.asList(1).contains(list.getAdapter().getItemViewType(0)));
    }
}
