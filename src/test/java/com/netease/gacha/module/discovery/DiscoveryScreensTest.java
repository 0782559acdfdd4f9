/*
 * Opens each discovery sub-screen from an explicit intent under Robolectric and checks it against
 * the data setUp seeds: a logged-in user, a painter with two illustrations (two likes on Sunset,
 * none on Moonrise), and a writer with one article. Each test waits with waitFor until a list's
 * adapter count is reached, lays the RecyclerView out so its row views exist, and then searches
 * those views for text or a button. Taps are confirmed by polling Store for the resulting follow
 * or like. The hot-picture and hot-article tests also check what the screens store in the local
 * database tables and read back off Wi-Fi.
 */
package com.netease.gacha.module.discovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.module.discovery.activity.DiscoveryHotArticleActivity;
import com.netease.gacha.module.discovery.activity.DiscoveryHotImagesActivity;
import com.netease.gacha.module.discovery.activity.IllustrationRankListActivity;
import com.netease.gacha.module.discovery.activity.MoreHotCircleActivity;
import com.netease.gacha.module.discovery.activity.PopularActivity;
import com.netease.gacha.module.discovery.activity.SubjectActivity;
import com.netease.gacha.module.discovery.data.HotArticleTableHelper;
import com.netease.gacha.module.discovery.data.HotPictureTableHelper;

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
import static com.netease.gacha.module.discovery.DiscoveryTabTest.find;
import static com.netease.gacha.module.discovery.DiscoveryTabTest.hasText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens that the discovery cards open: popular creators, subjects, more hot circles, the
 * rankings, and the hot pictures and hot articles kept in the local database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class DiscoveryScreensTest {

    /**
     * Ids returned by the seeding calls, used to look up follows and likes in Store.
     */
    private String me;
    private String painter;
    private String sunset;
    private String story;

    @Before
    public void setUp() {
        // Runs first in every setUp here, before any user or post is created.
        DiscoveryStandIn.start();
        me = DiscoveryStandIn.login("Browser");
        painter = DiscoveryStandIn.user("Painter Two");
        sunset = DiscoveryStandIn.post(painter, DiscoveryStandIn.ILLUSTRATION, "Sunset", "sky");
        DiscoveryStandIn.like(sunset, 2);
        DiscoveryStandIn.post(painter, DiscoveryStandIn.ILLUSTRATION, "Moonrise", "sky");
        story = DiscoveryStandIn.post(DiscoveryStandIn.user("Writer Two"), DiscoveryStandIn.ARTICLE, "A story");
    }

    /**
     * Builds an explicit intent for the given screen. extras may be null, in which case no extras
     * are added.
     */
    private static Intent intent(Class<?> screen, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    @Test
    public void popularPaintersAreListedAndFollowed() {
        Bundle extras = new Bundle();
        // The screen reads disSign from its extras. This test passes 2, while the subject test
        // passes 0.
        extras.putInt("disSign", 2);
        PopularActivity activity = Robolectric.buildActivity(PopularActivity.class, intent(PopularActivity.class, extras)).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.popular_view);
        // Waits for the server's answer to fill the adapter, then lays the list out so row views
        // exist to search.
        waitFor(() -> count(list) > 0);
        layout(list);
        assertTrue(hasText(list, "Painter Two"));
        // find walks the views depth-first and returns the first match, here the first listed
        // user's follow button.
        View follow = find(list, R.id.rl_follow);
        assertNotNull(follow);
        follow.performClick();
        // Success is judged by the follow recorded in Store, not by how the button looks.
        waitFor(() -> Store.get().isFollowing(me, painter));
    }

    @Test
    public void subjectsListThePublicLists() {
        // The painter collects Sunset into a list named Skies, and the subject screen must show
        // that name.
        DiscoveryStandIn.collect(painter, "Skies", sunset);
        Bundle extras = new Bundle();
        extras.putInt("disSign", 0);
        SubjectActivity activity = Robolectric.buildActivity(SubjectActivity.class, intent(SubjectActivity.class, extras)).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.subject_view);
        waitFor(() -> count(list) > 0);
        layout(list);
        assertTrue(hasText(list, "Skies"));
    }

    @Test
    public void moreHotCirclesAreListed() {
        MoreHotCircleActivity activity = Robolectric.buildActivity(MoreHotCircleActivity.class, intent(MoreHotCircleActivity.class, null)).setup().get();
        // the system calls this when the enter animation ends; the list is filled from then on
        activity.onEnterAnimationComplete();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_content);
        // The list must reach at least as many rows as Store holds circles.
        waitFor(() -> count(list) >= Store.get().circles.size());
    }

    @Test
    public void rankListShowsTodaysIllustrationsAndLikesOne() {
        IllustrationRankListActivity activity = Robolectric.buildActivity(IllustrationRankListActivity.class,
                intent(IllustrationRankListActivity.class, null)).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_discovery_article);
        // There are two illustrations, so at least two rows are awaited before searching.
        waitFor(() -> count(list) >= 2);
        layout(list);
        assertTrue(hasText(list, "Painter Two"));
        // the first of the day is liked from its card
        View like = find(list, R.id.img_rank_list_top1_like);
        assertNotNull(like);
        like.performClick();
        // The like counts only once Store lists the user among Sunset's likers.
        waitFor(() -> Store.get().likesOf(sunset).contains(me));
    }

    @Test
    public void aRankRowShowingAnotherPostWhenItsLikeAnswersLikesTheTappedPost() {
        IllustrationRankListActivity activity = Robolectric.buildActivity(IllustrationRankListActivity.class,
                intent(IllustrationRankListActivity.class, null)).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_discovery_article);
        waitFor(() -> count(list) >= 2);
        layout(list);
        View like = find(list, R.id.img_rank_list_top1_like);
        RecyclerView.ViewHolder row = list.findContainingViewHolder(like);
        // The adapter position of the row holding the top like icon, taken before the row is
        // rebound.
        final int first = row.getAdapterPosition();
        // the row is scrolled away and bound to the next post before the server answers
        synchronized (Store.get()) {
            // The click and the rebind both happen while this thread holds Store's lock, so any
            // server answer that needs that lock comes only after the row already shows position
            // first + 1.
            like.performClick();
            // Binding the same holder to the next position imitates recycling: the view now shows
            // another post while its like request is still pending.
            list.getAdapter().onBindViewHolder(row, first + 1);
        }
        // Each poll lays the list out so both positions have attached holders, and the poll stops
        // as soon as either row shows a checked like.
        waitFor(() -> {
            layout(list);
            return liked(list, first, R.id.img_rank_list_top1_like) || liked(list, first + 1, R.id.img_rank_list_top_like);
        });
        // The tapped post's row shows as liked and the post the recycled row moved to does not, so
        // the answer was applied to the post that was tapped, not to whatever the view now shows.
        assertTrue(liked(list, first, R.id.img_rank_list_top1_like));
        assertFalse(liked(list, first + 1, R.id.img_rank_list_top_like));
    }

    /**
     * A row counts as liked when its icon's drawable was created from the checked-like resource.
     * The row at that position must be attached, because findViewHolderForAdapterPosition returns
     * null otherwise and this line would throw.
     */
    private static boolean liked(RecyclerView list, int position, int icon) {
        ImageView view = (ImageView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(icon);
        return shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.ic_discovery_recommand_like_checked;
    }

    @Test
    public void hotPicturesLoadAndTheWeekIsCached() {
        // The hot screens are entered on Wi-Fi. The article test later turns Wi-Fi off to read the
        // stored weekly list.
        DiscoveryStandIn.wifi(true);
        // started from a screen as the app starts it; as on a device, one missing from the manifest cannot be
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start builds the intent from the host. The recorded intent is taken from the host's
        // shadow and used to build the screen.
        DiscoveryHotImagesActivity.start(host);
        DiscoveryHotImagesActivity activity = Robolectric.buildActivity(DiscoveryHotImagesActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final RecyclerView daily = (RecyclerView) activity.findViewById(R.id.rv_discovery_hot_images);
        waitFor(() -> count(daily) >= 2);
        // the weekly tab writes what it fetched into the local database
        activity.getViewPager().setCurrentItem(1);
        // The rows of type 2 stored under the current account key must reach two, one for each
        // illustration.
        waitFor(() -> HotPictureTableHelper.queryByType(SessionCache.getAccountKey(), 2).size() == 2);
    }

    @Test
    public void hotArticlesLoadAndTheWeekIsCached() {
        DiscoveryStandIn.wifi(true);
        DiscoveryHotArticleActivity activity = Robolectric.buildActivity(DiscoveryHotArticleActivity.class,
                intent(DiscoveryHotArticleActivity.class, null)).setup().get();
        final RecyclerView daily = (RecyclerView) activity.findViewById(R.id.recyclerview);
        waitFor(() -> count(daily) >= 1);
        layout(daily);
        assertTrue(hasText(daily, "A story"));
        activity.getViewPager().setCurrentItem(1);
        // There is one article, so exactly one item is stored for the account once the weekly tab
        // has loaded.
        waitFor(() -> HotArticleTableHelper.getAllItems(SessionCache.getAccountKey()).size() == 1);

        // off Wi-Fi the weekly list comes from the database, even when the server has dropped the post
        Store.get().posts.get(story).put("deleted", true);
        DiscoveryStandIn.wifi(false);
        // A fresh screen instance, so none of the first instance's views can supply the text.
        DiscoveryHotArticleActivity again = Robolectric.buildActivity(DiscoveryHotArticleActivity.class,
                intent(DiscoveryHotArticleActivity.class, null)).setup().get();
        again.getViewPager().setCurrentItem(1);
        final View pages = again.getViewPager();
        waitFor(() -> {
            // Every RecyclerView in the pager is laid out, because the weekly page's list is not
            // picked out by id here.
            for (RecyclerView list : DiscoveryStandIn.all(pages, RecyclerView.class)) {
                layout(list);
            }
            return hasText(pages, "A story");
        });
    }
}
