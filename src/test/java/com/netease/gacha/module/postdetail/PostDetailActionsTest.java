package com.netease.gacha.module.postdetail;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.common.view.recycleview.MultiTypeAdapter;
import com.netease.gacha.module.collect.activity.CollectToGBillActivity;
import com.netease.gacha.module.dynamic.event.JsEvent;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailReportActivity;
import com.netease.gacha.module.publish.activity.SelectCirclePublishActivity;
import com.netease.gacha.module.publish.activity.TopicIllustrationCosplayActivity;
import com.netease.gacha.module.topic.item.PlayState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

import static com.netease.gacha.module.postdetail.PostsStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a reader and an author do from a post's detail: follow the author and the topic from the
 * detail's header, add the post to a G-list from the bottom bar, edit an own post from the "more"
 * menu, report another's post from it, and see the targets of the share row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class PostDetailActionsTest {

    @Before
    public void setUp() {
        start();
    }

    private static PostDetailAllActivity open(final String id) {
        final PostDetailAllActivity activity = launch(PostDetailAllActivity.class, from -> PostDetailAllActivity.start(from, id));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_content);
        // instanceof is false while no adapter is set, and more than one item shows that the post
        // has loaded.
        waitFor(() -> list.getAdapter() instanceof MultiTypeAdapter && ((MultiTypeAdapter) list.getAdapter()).getItemCount() > 1);
        return activity;
    }

    @Test
    public void followsTheAuthorAndTheTopic() {
        final String author = user("Painter");
        final String reader = login("Reader");
        // The author's post is created before the detail is opened, with the reader already logged
        // in.
        String id = post(author, 2, "", "<p>Harbour at dawn</p>").getString("id");

        final PostDetailAllActivity activity = open(id);
        final View root = activity.getWindow().getDecorView();
        waitFor(() -> {
            // The window is laid out on every poll because a RecyclerView creates its child views
            // only during layout, so the header button cannot be found before that.
            layout(root);
            return activity.findViewById(R.id.ll_detail_header_right) != null;
        });
        activity.findViewById(R.id.ll_detail_header_right).performClick();
        // The follow is checked in the Store, not on screen.
        waitFor(() -> store().isFollowing(reader, author));

        final JSONObject topic = post(user("Host"), 7, "Best ramen?", "<p>Tell me your favourite</p>");
        // startSticky opens the topic post's detail; the title is awaited on screen before its
        // header button is clicked.
        final PostDetailAllActivity topicPage = launch(PostDetailAllActivity.class,
                app -> PostDetailAllActivity.startSticky(app, topic.getString("id"), false));
        final View topicRoot = topicPage.getWindow().getDecorView();
        waitFor(() -> {
            layout(topicRoot);
            return showsText(topicRoot, "Best ramen?") && topicPage.findViewById(R.id.ll_detail_header_right) != null;
        });
        topicPage.findViewById(R.id.ll_detail_header_right).performClick();
        // containsKey is checked first, so get cannot return null before the reader's follow is
        // recorded.
        waitFor(() -> store().topicFollowers.containsKey(topic.getString("id"))
                && store().topicFollowers.get(topic.getString("id")).contains(reader));
    }

    @Test
    public void addsThePostToAGList() {
        final String author = user("Painter");
        final String me = login("Collector");
        final String id = post(author, 2, "", "<p>Worth keeping</p>").getString("id");
        // The G-list is owned by the collector, so it can be listed in the collect chooser.
        final JSONObject g = com.netease.gacha.module.userpage.UserPagesStandIn.gList(me, "Keepers", false);

        PostDetailAllActivity activity = open(id);
        activity.findViewById(R.id.iv_favourite).performClick();
        CollectToGBillActivity chooser = next(activity, CollectToGBillActivity.class);
        final RecyclerView bills = (RecyclerView) chooser.findViewById(R.id.rv_collect_to_g_bill);
        waitFor(() -> {
            // The chooser's list is laid out on each poll, so the G-list row exists before its
            // text is searched for.
            layout(bills);
            return showsText(bills, "Keepers");
        });
        ((EditText) chooser.findViewById(R.id.tv_intro)).setText("For the wall");
        chooser.findViewById(R.id.nav_right_container).performClick();
        // The returned G-list object `g` is polled directly, until its "items" array holds exactly
        // one entry.
        waitFor(() -> g.getJSONArray("items").size() == 1);
        assertEquals(id, g.getJSONArray("items").getJSONObject(0).getString("postId"));
        assertEquals("For the wall", g.getJSONArray("items").getJSONObject(0).getString("comment"));
    }

    @Test
    public void authorEditsTheirPost() {
        String me = login("Painter");
        // A 40 by 30 solid PNG is uploaded as a "postPic" owned by the author, so the post has one
        // real image id.
        String image = store().addUpload(standin.server.Images.solidPng(40, 30, 0xCC8844), "image/png", "postPic", me).getString("id");
        // The post's only image is that upload, which the last assertion checks after the edit.
        final String id = store().addPost(me, firstCircle(), 2, "", "First try", java.util.Collections.singletonList(image), null).getString("id");

        PostDetailAllActivity activity = open(id);
        activity.findViewById(R.id.iv_more).performClick();
        // The "more" button shows a popup; the latest popup window is that menu.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.lv_content);
        // the author's menu of an editable picture post: edit, then delete
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);

        TopicIllustrationCosplayActivity editor = next(activity, TopicIllustrationCosplayActivity.class);
        EditText content = (EditText) editor.findViewById(R.id.edit_tic_content);
        assertTrue(content.getText().toString().contains("First try"));
        content.setText("Second try");
        editor.findViewById(R.id.btn_publish_next).performClick();
        SelectCirclePublishActivity chooser = next(editor, SelectCirclePublishActivity.class);
        chooser.findViewById(R.id.nav_right_container).performClick();
        // The edit must replace the post's "richText" with the new text.
        waitFor(() -> "Second try".equals(store().post(id).getString("richText")));
        // The image id must survive the edit at index 0.
        assertEquals(image, store().post(id).getJSONArray("imagesID").getString(0));
    }

    @Test
    public void readerReportsThePostWithATypedReason() {
        final String id = post(user("Painter"), 2, "", "<p>Borrowed</p>").getString("id");
        login("Reader");

        PostDetailAllActivity activity = open(id);
        activity.findViewById(R.id.iv_more).performClick();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_content);
        // For a reader, the first entry of the menu is "Report".
        assertEquals("Report", items.getAdapter().getItem(0));
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        // four reasons, then the row that opens the report with a typed reason
        ListView reasons = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_content);
        assertEquals(5, reasons.getAdapter().getCount());
        // Position and id are both 4, the fifth entry.
        reasons.performItemClick(reasons.getAdapter().getView(4, null, reasons), 4, 4);
        PostDetailReportActivity report = next(activity, PostDetailReportActivity.class);
        // The report screen must receive the post's id as the "postID" extra.
        assertEquals(id, report.getIntent().getStringExtra("postID"));
    }

    @Test
    public void theShareRowNamesItsTargets() {
        login("Reader");
        String id = post(user("Painter"), 2, "", "<p>Worth sharing</p>").getString("id");

        PostDetailAllActivity activity = open(id);
        activity.findViewById(R.id.iv_share).performClick();
        // settle lets the dialog fragment be added before it is looked up by its "moreDialog" tag.
        settle();
        DialogFragment more = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("moreDialog");
        View row = more.getDialog().findViewById(R.id.hsv_share);
        // Each of the five share names must appear somewhere in the dialog's share row.
        for (int name : new int[]{R.string.share_wechat, R.string.share_wechat_moments, R.string.share_weibo,
                R.string.share_qq, R.string.share_qzone}) {
            assertTrue(showsText(row, activity.getString(name)));
        }
    }

    @Test
    public void aSongPlayedElsewhereLeavesAPlainPostsDetailAlone() {
        String id = post(user("Painter"), 2, "", "<p>Quiet harbour</p>").getString("id");
        open(id);
        Failures failures = new Failures();
        // The collector is registered only for the one post and removed in finally, so it cannot
        // catch events from other tests.
        EventBus.getDefault().register(failures);
        try {
            // The post is synchronous for onEvent subscribers, so any exception a subscriber threw
            // has been collected when it returns.
            EventBus.getDefault().post(new PlayState("song", true));
        } finally {
            EventBus.getDefault().unregister(failures);
        }
        // An empty list means no subscriber threw on the play-state event.
        assertEquals(Collections.emptyList(), failures.seen);
    }

    @Test
    public void followingATopicAfterLoggingInLeavesAPlainPostsDetailBeneathAlone() {
        final String reader = login("Reader");
        // A plain post's detail is opened first, so it sits beneath the topic page when the event
        // arrives.
        open(post(user("Painter"), 2, "", "<p>Quiet harbour</p>").getString("id"));
        final String topic = post(user("Host"), 7, "Best ramen?", "<p>Tell me</p>").getString("id");
        PostDetailAllActivity topicPage = launch(PostDetailAllActivity.class, app -> PostDetailAllActivity.startSticky(app, topic, false));
        // The topic page settles before the event is posted.
        settle();
        // what the login dialog opened by the topic's follow button posts once logged in
        EventBus.getDefault().post(new JsEvent(topic, 5));
        // The event is expected to record the reader as a follower of the topic.
        waitFor(() -> store().topicFollowers.containsKey(topic) && store().topicFollowers.get(topic).contains(reader));
        settle();
        Toast toast = ShadowToast.getLatestToast();
        // Only the latest toast is checked; either no toast was shown or it is not the http_error
        // one.
        assertTrue(toast == null || !showsText(toast.getView(), topicPage.getString(R.string.http_error)));
    }

    /** What the event bus caught thrown by its subscribers. */
    public static class Failures {
        /**
         * Filled on the posting thread; read after the collector is unregistered.
         */
        final List<Throwable> seen = new ArrayList<>();

        /**
         * EventBus finds this subscriber by its onEvent name and the event type it takes.
         */
        public void onEvent(SubscriberExceptionEvent event) {
            seen.add(event.throwable);
        }
    }
}
