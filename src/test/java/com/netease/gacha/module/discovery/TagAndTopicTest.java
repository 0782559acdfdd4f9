package com.netease.gacha.module.discovery;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;
import com.netease.gacha.module.tag.activity.TagResultActivity;
import com.netease.gacha.module.topic.AnonymousActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.Store;

import static com.netease.gacha.module.discovery.DiscoveryStandIn.count;
import static com.netease.gacha.module.discovery.DiscoveryStandIn.layout;
import static com.netease.gacha.module.discovery.DiscoveryStandIn.waitFor;
import static com.netease.gacha.module.discovery.DiscoveryTabTest.hasText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Tag results (the circle named by the tag, its posts), the topic square of the main page and the
 * anonymous square.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class TagAndTopicTest {

    private String me;
    private String painter;

    @Before
    public void setUp() {
        DiscoveryStandIn.start();
        me = DiscoveryStandIn.login("Reader");
        painter = DiscoveryStandIn.user("Painter Three");
        AppSettings.setNewGuideStep(1);
    }

    @Test
    public void tagResultShowsItsCircleAndPosts() {
        String first = Store.get().circles.values().iterator().next().getString("name");
        DiscoveryStandIn.post(painter, DiscoveryStandIn.ILLUSTRATION, "Lake", first);
        DiscoveryStandIn.post(painter, DiscoveryStandIn.ILLUSTRATION, "Hills", first);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagResultActivity.class);
        intent.putExtra("tagName", first);
        TagResultActivity activity = Robolectric.buildActivity(TagResultActivity.class, intent).setup().get();
        // the circle of the same name heads the page
        waitFor(() -> activity.findViewById(R.id.ll_circle_head).getVisibility() == View.VISIBLE);
        assertEquals(first, ((TextView) activity.findViewById(R.id.tv_tagsearch_tagName)).getText().toString());
        final RecyclerView posts = (RecyclerView) activity.findViewById(R.id.id_stickynavlayout_innerscrollview);
        waitFor(() -> count(posts) >= 2);
    }

    @Test
    public void topicSquareShowsTopicsAndTheirTabs() {
        String topic = Store.get().addPost(painter, "", DiscoveryStandIn.TOPIC, "Favourite brushes", "<p>Which do you use?</p>",
                null, java.util.Arrays.asList("tools")).getString("id");
        Store.get().addPost(DiscoveryStandIn.user("Answerer"), "", 8, "", "<p>Round ones</p>", null, null).put("masterPostId", topic);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class);
        intent.putExtra("tab", MainPageActivity.TAB_TOPIC);
        MainPageActivity activity = Robolectric.buildActivity(MainPageActivity.class, intent).setup().get();
        final RecyclerView top = (RecyclerView) activity.findViewById(R.id.rv_topic_top);
        waitFor(() -> count(top) > 0);
        final RecyclerView latest = (RecyclerView) activity.findViewById(R.id.id_stickynavlayout_innerscrollview);
        waitFor(() -> count(latest) > 0);
        layout(latest);
        assertTrue(hasText(latest, "Favourite brushes"));
    }

    @Test
    public void anonymousSquareListsAnonymousTopics() {
        Store.get().addPost(painter, "", DiscoveryStandIn.TOPIC, "A secret", "<p>Tell no one</p>", null, null).put("anonymous", true);
        Store.get().addPost(painter, "", DiscoveryStandIn.TOPIC, "Signed", "<p>Not here</p>", null, null);
        AnonymousActivity activity = Robolectric.buildActivity(AnonymousActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_anonymous);
        waitFor(() -> count(list) > 0);
        layout(list);
        assertTrue(hasText(list, "A secret"));
        assertTrue(!hasText(list, "Signed"));
    }
}
