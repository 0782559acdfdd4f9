package com.netease.gacha.module.postdetail;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.common.view.recycleview.MultiTypeAdapter;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.DiscoveryStandIn;
import com.netease.gacha.module.discovery.activity.DiscoverySearchActivity;
import com.netease.gacha.module.discovery.activity.DiscoverySearchAllUsersActivity;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.activity.PostDetailLongTopicActivity;
import com.netease.gacha.module.tag.activity.TagSearchResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.Store;

import static com.netease.gacha.module.discovery.DiscoveryStandIn.layout;
import static com.netease.gacha.module.discovery.DiscoveryStandIn.waitFor;
import static com.netease.gacha.module.postdetail.PostsStandIn.showsText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The long topic post screen that a user page's content list opens for a post with pictures, the
 * tag search results (latest and hottest) and the page of all the users a discovery search found.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class LongTopicAndSearchScreensTest {

    /**
     * Id of the user who writes every post these tests create; it is made before each test.
     */
    private String painter;

    @Before
    public void setUp() {
        DiscoveryStandIn.start();
        DiscoveryStandIn.login("Viewer");
        painter = DiscoveryStandIn.user("Painter Four");
    }

    /**
     * Depth-first search that returns the first view whose id matches, the root included, or null
     * if none does.
     */
    private static View find(View root, int id) {
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void longTopicScreenShowsAPostWithPictures() {
        // a picture post (type 2) without comments, opened as the user page's content row opens it
        String id = DiscoveryStandIn.post(painter, DiscoveryStandIn.ILLUSTRATION, "Harbour at dusk");
        // Only the id, author and type are set, so the text the check looks for must come from the
        // server.
        final CirclePostModel model = new CirclePostModel();
        model.setId(id);
        model.setAuthorID(painter);
        model.setType(DiscoveryStandIn.ILLUSTRATION);
        PostDetailLongTopicActivity activity = PostsStandIn.launch(PostDetailLongTopicActivity.class,
                app -> PostDetailLongTopicActivity.start(app, model));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_content);
        waitFor(() -> {
            if (!(list.getAdapter() instanceof MultiTypeAdapter)) {
                return false;
            }
            for (RecyclerItem item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
                if (item.getDataModel() instanceof CirclePostModel && ((CirclePostModel) item.getDataModel()).getRichText() != null
                        && ((CirclePostModel) item.getDataModel()).getRichText().contains("Harbour at dusk text")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void tagSearchShowsLatestPostsThenTheHottestFirst() {
        // Two posts carry the "seascape" tag and one carries none, so the list must hold exactly
        // the tagged ones.
        DiscoveryStandIn.post(painter, DiscoveryStandIn.ILLUSTRATION, "Liked lighthouse", "seascape");
        DiscoveryStandIn.post(painter, DiscoveryStandIn.ILLUSTRATION, "Newest wave", "seascape");
        DiscoveryStandIn.post(painter, DiscoveryStandIn.ILLUSTRATION, "Untagged field");
        String liked = null;
        // The liked post's id is found by title in the store. If no title matched, liked would
        // stay null.
        for (com.alibaba.fastjson.JSONObject p : Store.get().posts.values()) {
            if ("Liked lighthouse".equals(p.getString("title"))) {
                liked = p.getString("id");
            }
        }
        // Likes make the older post lead the hottest order, although it trails in the latest
        // order.
        DiscoveryStandIn.like(liked, 3);
        // nothing in the app starts this screen: it reads the tag from the "tagName" extra
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagSearchResultActivity.class);
        intent.putExtra("tagName", "seascape");
        TagSearchResultActivity activity = Robolectric.buildActivity(TagSearchResultActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_tagsearch_result);
        // two header rows, then the two tagged posts, newest first
        waitFor(() -> {
            layout(list);
            // Adapter position 2 is the first post row after the two header rows.
            RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(2);
            // The item count check makes sure both tagged rows are present, not just the first.
            return first != null && showsText(first.itemView, "Newest wave") && list.getAdapter().getItemCount() >= 4;
        });
        // The untagged post must not show anywhere in the list.
        assertEquals(false, showsText(list, "Untagged field"));

        // Switching to hottest reorders the same list, so position 2 must then hold the liked
        // post.
        activity.findViewById(R.id.tv_tag_search_result_hottest).performClick();
        waitFor(() -> {
            layout(list);
            RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(2);
            return first != null && showsText(first.itemView, "Liked lighthouse");
        });
    }

    @Test
    public void moreUsersOfASearchOpensTheListOfAllOfThem() {
        DiscoveryStandIn.user("Ada North");
        DiscoveryStandIn.user("Ada South");
        DiscoveryStandIn.user("Ada East");
        DiscoveryStandIn.user("Bob West");
        // Three users share the "Ada" prefix and one does not, so both the results and the count
        // can be checked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscoverySearchActivity.class);
        // The search text is passed in the "input" extra.
        intent.putExtra("input", "Ada");
        DiscoverySearchActivity search = Robolectric.buildActivity(DiscoverySearchActivity.class, intent).setup().get();
        final RecyclerView results = (RecyclerView) search.findViewById(R.id.rv_search_circle);
        waitFor(() -> {
            layout(results);
            View more = find(results, R.id.tv_more_users);
            // The entry sits inside a list row, so it is searched for after layout, and it must be
            // visible, not just present.
            return more != null && more.getVisibility() == View.VISIBLE;
        });
        find(results, R.id.tv_more_users).performClick();
        // The intent is captured rather than run, then built into its own activity so that the
        // full list runs on the real extras.
        Intent all = shadowOf(search).getNextStartedActivity();
        assertEquals(DiscoverySearchAllUsersActivity.class.getName(), all.getComponent().getClassName());

        DiscoverySearchAllUsersActivity page = Robolectric.buildActivity(DiscoverySearchAllUsersActivity.class, all).setup().get();
        final RecyclerView users = (RecyclerView) page.findViewById(R.id.rv_search_all_users);
        waitFor(() -> {
            layout(users);
            return showsText(users, "Ada North") && showsText(users, "Ada South") && showsText(users, "Ada East");
        });
        // The user who does not match must not be listed.
        assertEquals(false, showsText(users, "Bob West"));
        // the header counts every user found
        assertEquals("3", ((android.widget.TextView) find(users, R.id.tv_counts)).getText().toString());
    }
}
