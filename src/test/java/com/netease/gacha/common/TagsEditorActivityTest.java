/*
 * Runs the tag editor from launch to result. setUp posts as the logged-in user with tags "Cosplay"
 * and "Sketch" so the server has common tags to offer. open() starts the editor from a host
 * activity with the given starting tags, then replays the launched Intent into a real
 * TagsEditorActivity. Results come back through the callback into confirmed or cancelled. Presets
 * load asynchronously, so tests wait until a chip shows up before tapping it.
 */
package com.netease.gacha.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.common.util.tagseditor.TagsEditorLauncher;
import com.netease.gacha.common.util.tagseditor.activity.TagsEditorActivity;
import com.netease.gacha.common.view.TagGroup.TagGroup;
import com.netease.gacha.common.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.netease.gacha.common.CommonStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing a post's tags (TagsEditorLauncher, as the publish screens open it): the presets come
 * from the server (the user's common tags and the hot tags), a typed tag and a tapped preset join
 * the tags the post had, and "finish" hands them to the caller; backing out hands back nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class TagsEditorActivityTest {

    /**
     * Each onConfirm call adds one list, so its size counts confirms as well.
     */
    private final List<ArrayList<String>> confirmed = new ArrayList<>();
    private int cancelled;

    @Before
    public void setUp() {
        start();
        String uid = login("Tagger");
        String circle = store().circles.keySet().iterator().next();
        // The post's two tags are what makes "Cosplay" appear among the presets.
        store().addPost(uid, circle, 0, "", "<p>A costume</p>", null, Arrays.asList("Cosplay", "Sketch"));
    }

    private TagsEditorActivity open(String... tags) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Passes a copy of the varargs as a mutable ArrayList, together with the callback that
        // fills confirmed or cancelled.
        TagsEditorLauncher.getInstance().startEditor(host, null, new ArrayList<>(Arrays.asList(tags)),
                new TagsEditorLauncher.TagsEditorCallback() {
                    @Override
                    public void onConfirm(ArrayList<String> tagNames) {
                        confirmed.add(tagNames);
                    }

                    @Override
                    public void onCancel() {
                        cancelled++;
                    }
                });
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(TagsEditorActivity.class, intent).setup().get();
    }

    /**
     * Scans the preset layout's direct children for a TextView whose text equals the given text;
     * contentEquals is used because getText returns a CharSequence. Returns null while the chip is
     * not yet shown, which keeps the wait going.
     */
    private static TextView chip(TagFlowLayout presets, String text) {
        for (int i = 0; i < presets.getChildCount(); i++) {
            View child = presets.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return (TextView) child;
            }
        }
        return null;
    }

    @Test
    public void typedAndPresetTagsGoBackToTheCaller() {
        TagsEditorActivity activity = open("Existing");
        final TagFlowLayout presets = (TagFlowLayout) activity.findViewById(R.id.tfl_commontag);
        waitFor(() -> chip(presets, "Cosplay") != null);

        TagGroup group = (TagGroup) activity.findViewById(R.id.tag_group);
        assertEquals(Arrays.asList("Existing"), Arrays.asList(group.getTags()));

        // The text input is the last child of the tag group, after the existing tag chips.
        EditText input = (EditText) group.getChildAt(group.getChildCount() - 1);
        input.setText("Watercolor");
        // The done action commits the typed text as a tag.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        chip(presets, "Cosplay").performClick();

        // The right-hand nav area acts as finish.
        activity.findViewById(R.id.nav_right_container).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, confirmed.size());
        // Starting tags come first, then the others in the order they were added: typed, then
        // tapped.
        assertEquals(Arrays.asList("Existing", "Watercolor", "Cosplay"), confirmed.get(0));
    }

    @Test
    public void backingOutUnchangedCancels() {
        TagsEditorActivity activity = open("Existing");
        settle();
        // Backing out with no change must call onCancel once and never onConfirm.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(1, cancelled);
        assertTrue(confirmed.isEmpty());
    }
}
