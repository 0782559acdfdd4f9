/*
 * Exercises the photo viewer and the avatar viewer under Robolectric. The photo test fetches the
 * owner's album with the same request class as the photos tab, then opens the viewer on that model
 * and checks the page count. It likes one photo and checks in the store that only that post was
 * liked. The avatar test opens the viewer as its owner, reads the overflow popup menu and picks
 * "save" before any picture is cached, expecting the failure toast.
 */
package com.netease.gacha.module.userpage;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.userpage.activity.HeadPicActivity;
import com.netease.gacha.module.userpage.activity.PhotoDetailActivity;
import com.netease.gacha.module.userpage.model.PhotoListModel;
import com.netease.gacha.module.userpage.request.PhotoListRequest;
import com.netease.gacha.network.ResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static com.netease.gacha.module.userpage.UserPagesStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The photo viewer (a user's photos, swiped, liked) and the avatar viewer (its menu; saving a
 * picture that is not loaded yet fails with a message).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class PhotoAndAvatarViewerTest {

    @Before
    public void setUp() {
        start();
    }

    @Test
    public void photoViewerSwipesAndLikesAPhoto() {
        final String me = login("Photo Fan");
        String owner = user("Photographer");
        JSONObject older = picturePost(owner, "Morning", "pic-morning");
        JSONObject newer = picturePost(owner, "Evening", "pic-evening-1", "pic-evening-2");

        // the photos tab loads the owner's album the same way
        final AtomicReference<PhotoListModel> album = new AtomicReference<>();
        // The callback only stores the model. waitFor then polls until it is set, since the reply
        // arrives asynchronously.
        new PhotoListRequest(owner, 20, 0).send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                album.set((PhotoListModel) data);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        waitFor(() -> album.get() != null);
        // One picture on the older post plus two on the newer one gives 3.
        assertEquals(3, album.get().getPicnum());

        // The viewer opens on index 0 of the same album model, and its intent is taken from the
        // host to launch.
        PhotoDetailActivity.startFromPhotoList(host(), album.get(), 0);
        Intent intent = nextStartedFromHost();
        PhotoDetailActivity activity = launch(PhotoDetailActivity.class, intent);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_user_photo);
        // The pager has one page per photo, not per post, so there are 3 pages.
        assertEquals(3, pager.getAdapter().getCount());

        // the newest post's photos come first; swipe to the older post's photo and like it
        pager.setCurrentItem(2);
        // With the newest post first, pages 0 and 1 are the evening photos and page 2 is the only
        // morning photo, so the like belongs to the older post.
        final String likedPost = older.getString("id");
        activity.findViewById(R.id.img_photo_footer_like).performClick();
        waitFor(() -> store().likesOf(likedPost).contains(me));
        assertTrue(activity.findViewById(R.id.img_photo_footer_like).isSelected());
        // Only the older post gains the like. The newer post stays without it, which shows the
        // like went to the current page's post.
        assertFalse(store().likesOf(newer.getString("id")).contains(me));
    }

    @Test
    public void avatarViewerOffersTheOwnerAChangeAndSavesOnlyALoadedPicture() {
        String me = login("Avatar Owner");
        // The headId and isSelf extras tell the viewer which avatar to show and that the viewer is
        // its owner, which is what gives the menu its change option.
        Intent intent = intentFor(HeadPicActivity.class).putExtra("headId", "avatar-of-owner").putExtra("isSelf", true);
        HeadPicActivity activity = launch(HeadPicActivity.class, intent);
        assertNotNull(activity.findViewById(R.id.img_fullscreen));

        activity.findViewById(R.id.nav_right_container).performClick();
        android.widget.ListView menu = popupMenu();
        // The owner's menu has exactly two items: changing the avatar at position 0 and saving the
        // picture at position 1.
        assertEquals(2, menu.getAdapter().getCount());
        assertEquals("Change avatar", menu.getAdapter().getItem(0).toString());
        // "save picture": nothing is cached yet, so the viewer says the save failed
        menu.performItemClick(null, 1, 1);
        // The toast must be the save-failed message, read from the app's resources, not a success.
        assertEquals(activity.getString(R.string.pic_save_failed), latestToastText());
    }
}
