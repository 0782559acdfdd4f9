/*
 * Checks two rules of CirclePostModel. getTypeString turns a numeric post type, a series id and a
 * flag into a readable name. isUploaded depends on whether the post holds locally picked images
 * and on its publish status. Robolectric runs the test so that string resources resolve through
 * the app, and every expected name is read through s rather than written out.
 */
package com.netease.gacha.module.mycircles;

import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.module.mycircles.model.CirclePostModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The post's own rules: the readable name of its type (a series chapter only when asked), and
 * whether a post is a local one that is still being sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class CirclePostModelRulesTest {

    /**
     * Resolves a string resource against the running test application, so the expectations follow
     * whatever the resources hold.
     */
    private static String s(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    @Test
    public void typeNamesAPostAndASeriesChapterOnlyWhenAsked() {
        // Types 0 to 3 each map to their own name. A series id turns type 1 into the series name
        // only when the last argument is true, and an empty series id counts as no series.
        assertEquals(s(R.string.type_topic), CirclePostModel.getTypeString(0, null, true));
        assertEquals(s(R.string.type_atricle), CirclePostModel.getTypeString(1, "", true));
        assertEquals(s(R.string.type_atricle_series), CirclePostModel.getTypeString(1, "series-1", true));
        assertEquals(s(R.string.type_atricle), CirclePostModel.getTypeString(1, "series-1", false));
        assertEquals(s(R.string.type_ikon), CirclePostModel.getTypeString(2, null, false));
        assertEquals(s(R.string.type_cos), CirclePostModel.getTypeString(3, null, false));
        // An unknown type such as 7 yields an empty string instead of failing.
        assertEquals("", CirclePostModel.getTypeString(7, null, true));
    }

    @Test
    public void aLocalPostIsUploadedOnlyOnceSentOrBeforeSending() {
        // A model built without picked images counts as server data, so it is uploaded whatever
        // its status.
        CirclePostModel fromServer = new CirclePostModel();
        assertFalse(fromServer.isLocalData());
        assertTrue(fromServer.isUploaded());

        CirclePostModel local = new CirclePostModel();
        List<PhotoInfo> picked = new ArrayList<>();
        picked.add(new PhotoInfo());
        // A non-empty picked image list is what marks the post as local.
        local.setImagesList(picked);
        assertTrue(local.isLocalData());
        // A local post is not uploaded under statuses 3 and 2, and only status 1 makes it
        // uploaded.
        local.setPublishStatus(3);
        assertFalse(local.isUploaded());
        local.setPublishStatus(2);
        assertFalse(local.isUploaded());
        local.setPublishStatus(1);
        assertTrue(local.isUploaded());
    }
}
