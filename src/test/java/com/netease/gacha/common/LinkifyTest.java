/*
 * Exercises TextLinkifier in two ways: getLinkType on bare URLs built from
 * ServerConfig.getWebBaseUrl(), and linkify on a TextView whose text holds one post link and one
 * plain web address. The first test pins the number returned for each path, 0 for a foreign host
 * and for the empty string, and also countLeadingDigits. The second test checks that the post link
 * yields a single LinkClickableSpan starting at the link. It also checks that clicking that span
 * starts PostDetailAllActivity from the view's activity.
 */
package com.netease.gacha.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import com.netease.gacha.application.GachaApp;
import com.netease.gacha.common.view.linkify.LinkClickableSpan;
import com.netease.gacha.common.view.linkify.TextLinkifier;
import com.netease.gacha.config.ServerConfig;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Links in post and message text: each in-app link (circle, user page, post, series, G-list,
 * topic) is told apart from a plain web address, made clickable once, and a tap on a post link
 * opens that post.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class LinkifyTest {

    /**
     * Used as the id in every path that carries one.
     */
    private static final String POST_ID = "0123456789abcdef0123456789abcdef";

    @Test
    public void linksAreToldApartByTheirPath() {
        String base = ServerConfig.getWebBaseUrl();
        assertEquals(1, TextLinkifier.getLinkType(base + "circle/" + POST_ID));
        assertEquals(2, TextLinkifier.getLinkType(base + "homepage/" + POST_ID));
        assertEquals(3, TextLinkifier.getLinkType(base + "detail/post/" + POST_ID));
        assertEquals(4, TextLinkifier.getLinkType(base + "detail/serial/" + POST_ID));
        assertEquals(5, TextLinkifier.getLinkType(base + "detail/favorite/42"));
        // This path gets its own type on a host other than the web base, so its rule does not
        // depend on the base URL.
        assertEquals(6, TextLinkifier.getLinkType("http://shop.example/inpin/homepage"));
        assertEquals(7, TextLinkifier.getLinkType(base + "subject/detail/abc"));
        assertEquals(8, TextLinkifier.getLinkType(base + "followSubject/detail/abc"));
        assertEquals(0, TextLinkifier.getLinkType("http://elsewhere.example/page"));
        // The empty string gives 0 rather than failing.
        assertEquals(0, TextLinkifier.getLinkType(""));
        // Counts digits up to the first non-digit: "42x7" gives 2, and the 7 after the x is not
        // counted.
        assertEquals(2, TextLinkifier.countLeadingDigits("42x7"));
    }

    @Test
    public void aPostLinkIsLinkedOnceAndOpensThePost() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView view = new TextView(activity);
        String link = ServerConfig.getWebBaseUrl() + "detail/post/" + POST_ID;
        String text = "see " + link + " and www.example.com/x";
        // The SpannableString is handed in, and the spans are read back from the view's text
        // afterwards.
        new TextLinkifier().linkify(view, Color.BLUE, new SpannableString(text));

        Spanned shown = (Spanned) view.getText();
        LinkClickableSpan[] spans = shown.getSpans(0, shown.length(), LinkClickableSpan.class);
        // The post link matches both its own rule and the web-address rule; it is linked once.
        assertEquals(2, spans.length);
        LinkClickableSpan postSpan = shown.getSpanStart(spans[0]) < shown.getSpanStart(spans[1]) ? spans[0] : spans[1];
        assertEquals(text.indexOf(link), shown.getSpanStart(postSpan));

        // onClick gets the view, whose context is the activity, so the started intent is recorded
        // on that activity's shadow.
        postSpan.onClick(view);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PostDetailAllActivity.class.getName(), started.getComponent().getClassName());
    }
}
