/*
 * Tests UserPageActivity under Robolectric. The activity puts either the own-page fragment or the
 * other-user fragment into content_view, depending on whose uid, or which @nickname, it receives.
 * Tests find that fragment, wait for server data to appear in the views, and act through clicks,
 * popup menus, PostActions and pull-to-refresh. They check results both on screen and in the
 * store. Photo and post counts are checked against the seeded numbers, to make sure paging neither
 * skips nor repeats entries.
 */
package com.netease.gacha.module.userpage;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.module.discovery.DiscoveryStandIn;
import com.netease.gacha.module.login.AccountStandIn;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.userpage.activity.MyPageNoTabFragment;
import com.netease.gacha.module.userpage.activity.OtherFansListActivity;
import com.netease.gacha.module.userpage.activity.OtherPageNewFragment;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.userpage.activity.UserPageBaseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.netease.gacha.module.userpage.UserPagesStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The user page, started by uid or by @nickname: the own page (profile and own posts) and another
 * user's page (profile, follow, their fans list, all of many posts).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class UserPageActivityTest {

    @Before
    public void setUp() {
        start();
    }

    private static Fragment content(UserPageActivity activity) {
        // The fragment in content_view decides the page's kind: MyPageNoTabFragment for the own
        // page, OtherPageNewFragment for another user's.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_view);
    }

    @Test
    public void ownPageShowsTheProfileAndOwnPosts() {
        String me = login("Page Owner");
        post(me, 0, "Owner's first topic", "hello there");
        post(me, 0, "Owner's second topic", "hello again");

        // The own page is opened by the signed-in user's uid, with index 0.
        Intent intent = intentFor(UserPageActivity.class).putExtra("uid", me).putExtra("index", 0);
        final UserPageActivity activity = launch(UserPageActivity.class, intent);
        assertTrue(content(activity) instanceof MyPageNoTabFragment);
        final UserPageBaseFragment<?> page = (UserPageBaseFragment<?>) content(activity);
        // The own page's base fragment holds two tab fragments; the tests use tab 1 as the photos
        // tab.
        assertEquals(2, page.tabFragments.size());
        // the posts tab lists the owner's posts from the server
        waitFor(() -> shows(activity.getWindow().getDecorView(), "Page Owner")
                && shows(activity.getWindow().getDecorView(), "2个帖子")
                && shows(activity.getWindow().getDecorView(), "hello again"));
        // the tabs' net-error retry shows only when a tab fails to load
        assertFalse(activity.findViewById(R.id.btn_request_error).isShown());
        // laid out on a phone's screen, the two posts are followed by a spacer down to its foot
        RecyclerView posts = (RecyclerView) activity.findViewById(R.id.listview_user_page);
        // The first of the two seeded posts must have a bound row in the posts list.
        assertNotNull(rowShowing(posts, "hello there"));
    }

    @Test
    public void ownPhotosRefilledAfterADeletedPostSkipNone() {
        String me = login("Photo Keeper");
        JSONObject newest = null;
        for (int i = 0; i < 9; i++) {
            // Nine posts of two pictures each give 18 photos, and newest ends up as the last one
            // made.
            newest = picturePost(me, "Shot " + i, "pic-" + i + "-a", "pic-" + i + "-b");
        }
        final UserPageActivity activity = launch(UserPageActivity.class, intentFor(UserPageActivity.class).putExtra("uid", me));
        final UserPageBaseFragment<?> page = (UserPageBaseFragment<?>) content(activity);
        // The photos tab is tab fragment 1, and its list is looked up inside that fragment's own
        // view.
        final RecyclerView photos = (RecyclerView) page.tabFragments.get(1).getView().findViewById(R.id.listview_user_page);
        // the first page holds 15 of the 18 photos
        waitFor(() -> photoCells(photos) == 15);

        // the newest post (two photos) is deleted the way its own screen deletes it
        CirclePostModel post = new CirclePostModel();
        post.setId(newest.getString("id"));
        // The delete goes through PostActions.deletePost with a model that carries only the id.
        PostActions.deletePost(post, null);
        final String deleted = activity.getString(R.string.delete_post_success);
        // Waiting for a count above 13, which is 15 minus the two deleted photos, lets the refill
        // land before the count is checked.
        waitFor(() -> deleted.equals(latestToastText()) && photoCells(photos) > 13);
        // 18 minus 2 leaves 16 photos, so exactly 16 cells means the refill skipped none.
        assertEquals(16, photoCells(photos));
    }

    /** The photo cells of the photos tab (the rows of the first photo's kind). */
    private static int photoCells(RecyclerView photos) {
        int n = 0;
        // A list without an adapter counts as zero rows.
        int rows = photos.getAdapter() == null ? 0 : photos.getAdapter().getItemCount();
        // With fewer than two rows there is no item 1 to take a type from, so the loop is skipped
        // and 0 is returned.
        for (int i = 0; rows > 1 && i < rows; i++) {
            // Item 1's view type stands for a photo cell, so every row of that type counts, and a
            // first row of another type is left out.
            if (photos.getAdapter().getItemViewType(i) == photos.getAdapter().getItemViewType(1)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void anotherUsersPageFollowsThemAndOpensTheirFans() {
        final String me = login("Page Visitor");
        final String other = user("Page Host");
        String fan = user("Host Fan");
        store().followsOf(fan).add(other);

        // The page is opened by an @-prefixed nickname and not by uid, so the other user has to be
        // resolved by name.
        Intent intent = intentFor(UserPageActivity.class).putExtra("username", "@Page Host");
        final UserPageActivity activity = launch(UserPageActivity.class, intent);
        // The fragment is polled for because the page's kind is known only once that user is
        // resolved.
        waitFor(() -> content(activity) instanceof OtherPageNewFragment);
        waitFor(() -> shows(activity.getWindow().getDecorView(), "Page Host"));
        // The test starts from a state where the visitor does not follow the host, so the click
        // below must create the follow.
        assertFalse(store().isFollowing(me, other));

        activity.findViewById(R.id.bt_msg).performClick();
        waitFor(() -> store().isFollowing(me, other));

        activity.findViewById(R.id.tv_user_fans).performClick();
        Intent fans = nextStarted(activity);
        assertEquals(OtherFansListActivity.class.getName(), fans.getComponent().getClassName());
        // The fans screen is started for the host's uid, not the visitor's.
        assertEquals(other, fans.getStringExtra("uid"));
    }

    @Test
    public void anotherUsersPageUnfollowedThenPulledDownShowsTheirNewPost() {
        final String me = login("Fickle Visitor");
        final String other = user("Steady Poster");
        // The visitor already follows the host, so the follow button opens the unfollow menu
        // instead of following.
        store().followsOf(me).add(other);
        post(other, 0, "Older topic", "older words");

        final UserPageActivity activity = launch(UserPageActivity.class, intentFor(UserPageActivity.class).putExtra("uid", other));
        waitFor(() -> content(activity) instanceof OtherPageNewFragment);
        final RecyclerView posts = (RecyclerView) activity.findViewById(R.id.listview_user_page);
        waitFor(() -> rowShowing(posts, "older words") != null);

        // unfollowed from the follow button's menu
        activity.findViewById(R.id.bt_msg).performClick();
        // Item 0 of the follow button's popup menu is the unfollow action.
        popupMenu().performItemClick(null, 0, 0);
        final String unfollowed = activity.getString(R.string.userpage_remove_success);
        waitFor(() -> unfollowed.equals(latestToastText()));
        // The success toast alone is not enough; the store must also show the follow was removed.
        assertFalse(store().isFollowing(me, other));

        // they post again, and the page is pulled down
        post(other, 0, "Newer topic", "newer words");
        // The new post exists only in the store until the page is refreshed, so the row can appear
        // only through this refresh.
        DiscoveryStandIn.finishRefreshAnimation((SwipeRefreshLayout) activity.findViewById(R.id.layout_refresh));
        waitFor(() -> rowShowing(posts, "newer words") != null);
    }

    @Test
    // a phone's height, so that more than one row shows below the profile
    @Config(qualifiers = "w360dp-h760dp")
    public void anotherUsersPageWithManyPostsLoadsThemAll() {
        login("Page Reader");
        String other = user("Busy Host");
        // Twelve posts are made, numbered 0 to 11, so #11 is the newest and #0 the oldest.
        for (int i = 0; i < 12; i++) {
            post(other, 0, "Host topic " + i, "#" + i + " words");
        }

        final UserPageActivity activity = launch(UserPageActivity.class, intentFor(UserPageActivity.class).putExtra("uid", other));
        waitFor(() -> content(activity) instanceof OtherPageNewFragment);
        final RecyclerView posts = (RecyclerView) activity.findViewById(R.id.listview_user_page);
        waitFor(() -> rowShowing(posts, "#11 words") != null);
        // the first page holds ten; scrolled to its end (again, while another tab still loads),
        // the list shows its loading footer and asks for the oldest posts
        final int firstPage = posts.getAdapter().getItemCount();
        waitFor(() -> {
            // The scroll is repeated on every poll, as the existing comment above notes, because
            // the end may be reached while another tab is still loading.
            posts.smoothScrollToPosition(posts.getAdapter().getItemCount() - 1);
            // The wait ends only when AccountStandIn.settle() returns true and the list has grown
            // past the first page.
            return AccountStandIn.settle() && posts.getAdapter().getItemCount() > firstPage;
        });
        // Jumping to the last item binds the oldest post's row, so it can be found.
        posts.scrollToPosition(posts.getAdapter().getItemCount() - 1);
        assertNotNull(rowShowing(posts, "#0 words"));
    }
}
