/*
 * Walks the app from SplashActivity through MainPageActivity's five tabs and the screens that
 * their first controls open, first as a guest and then logged in, on a 360 by 740 dp mdpi screen
 * where one dp is one pixel. look() prints each view tree and adds a line to faults for every
 * control that is 0 px, wholly outside the screen without a scrolling ancestor, or whose middle
 * point hit() resolves to some other view. tap() and follow() move through the app by touch events
 * only, and each first asserts that its target can be reached. The single test asserts only at its
 * end that faults stayed empty, so one run reports every problem at once.
 */
package com.netease.gacha;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.module.discovery.DiscoveryStandIn;
import com.netease.gacha.module.login.AccountStandIn;
import com.netease.gacha.module.mainpage.StandIn;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;
import com.netease.gacha.module.splash.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The walk from the start on a phone of 360 by 740 dp, by touch: the splash, the main page's tabs
 * and what their first buttons open, as a guest and logged in. Each screen's views are printed
 * with their place and size; a control that is 0 px, off the screen or under another view, so
 * that a touch at its middle does not reach it, fails the walk.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

    /**
     * Screen bounds in pixels. Under the mdpi qualifier a dp equals a px, so these compare
     * directly with the window coordinates from getLocationInWindow.
     */
    private static final int WIDTH = 360;
    private static final int HEIGHT = 740;

    /**
     * Fault messages in the order they were found. A set drops an identical message that is
     * reported twice.
     */
    private final Set<String> faults = new LinkedHashSet<>();
    /**
     * Controls already checked, compared by identity. A control met again on a later look at the
     * same activity is still printed, but it is neither checked nor reported a second time.
     */
    private final Set<View> looked = Collections.newSetFromMap(new IdentityHashMap<View, Boolean>());

    @Test
    public void everyControlOnTheWayInHasARoomAndTakesATouch() {
        StandIn.start();
        AppSettings.setNewGuideStep(1);
        DiscoveryStandIn.post(DiscoveryStandIn.user("Painter Mei"), DiscoveryStandIn.ILLUSTRATION, "Sunset", "sky");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        look("splash", splash.getWindow().getDecorView());
        // Advancing the main looper's clock by ten seconds lets the splash's delayed work run,
        // after which it has started the main page. The toMain intent is reused for both launches
        // below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent toMain = shadowOf(splash).getNextStartedActivity();

        // as a guest: the five tabs, and the sign-in, sign-up, settings and publish buttons
        MainPageActivity main = StandIn.launch(MainPageActivity.class, toMain);
        visitTabs(main);
        // The setting tab is the fifth in visitTabs' order, so its page index is 4.
        tapTab(main, R.id.setting, 4);
        follow(main, R.id.login_button, "sign-in");
        follow(main, R.id.register_button, "sign-up");
        follow(main, R.id.nav_right_container, "settings");
        tapTab(main, R.id.topic, MainPageActivity.TAB_TOPIC);
        follow(main, R.id.iv_publish, "publish");

        // logged in, with a post in a joined circle on the home feed: the tabs, a post and a message list
        String me = StandIn.login("Reader");
        SessionCache.switchAccount(me);
        // Joins the first circle in the store's key order.
        Store.get().joinCircle(me, Store.get().circles.keySet().iterator().next());
        DiscoveryStandIn.post(DiscoveryStandIn.user("Writer Lin"), DiscoveryStandIn.ARTICLE, "A story of the sea");
        // A fresh MainPageActivity is built from the same intent, now with the logged-in account
        // switched in.
        main = StandIn.launch(MainPageActivity.class, toMain);
        final View decor = main.getWindow().getDecorView();
        // The home feed's first load waits for the end of its SwipeRefreshLayout's animation,
        // which needs frames, so the animation is ended here. The looper then runs until the
        // feed's RecyclerView has at least one row.
        AccountStandIn.settle();
        AccountStandIn.endRefreshAnimation((SwipeRefreshLayout) decor.findViewById(R.id.srl_my_dynamic));
        StandIn.waitFor(() -> AccountStandIn.settle() && decor.findViewById(R.id.rv_my_dynamic) != null
                && ((RecyclerView) decor.findViewById(R.id.rv_my_dynamic)).getChildCount() > 0);
        visitTabs(main);
        tapTab(main, R.id.discovery, MainPageActivity.TAB_DISCOVERY);
        follow(main, R.id.sdv_cover1, "a hot user's work");
        tapTab(main, R.id.message, MainPageActivity.TAB_MESSAGE);
        follow(main, R.id.view_item, "a message list");

        // Every fault is reported in one failure message, one per line, under the screen size.
        assertTrue("on a 360 x 740 dp screen:\n" + String.join("\n", faults), faults.isEmpty());
    }

    /**
     * Taps each tab in bar order and expects the current page index to equal its position. The
     * label says guest or logged in, depending on AppSettings.isDefaultMode().
     */
    private void visitTabs(MainPageActivity main) {
        int[] tabs = {R.id.mycircle, R.id.discovery, R.id.topic, R.id.message, R.id.setting};
        for (int i = 0; i < tabs.length; i++) {
            tapTab(main, tabs[i], i);
            look("tab " + name(main.findViewById(tabs[i])) + (AppSettings.isDefaultMode() ? " (guest)" : " (logged in)"), main.getWindow().getDecorView());
        }
    }

    /**
     * Going through tap() means a covered tab fails there. Posted work is then settled before the
     * page index is checked.
     */
    private void tapTab(MainPageActivity main, int tab, int page) {
        tap(main.findViewById(tab));
        AccountStandIn.settle();
        assertEquals(page, main.getCurrentTab());
    }

    /** Taps the control with this id on the screen shown and looks at the page or dialog it opens. */
    private void follow(Activity from, int id, String what) {
        // Pages of other tabs can hold views with the same id. shown() returns the one that a
        // touch at its middle actually reaches, or null.
        View control = shown(from.getWindow().getDecorView(), id);
        assertTrue(what + ": no " + from.getResources().getResourceEntryName(id) + " on the screen", control != null);
        // Clearing ShadowDialog first means that getLatestDialog below can only return a dialog
        // opened by this tap.
        ShadowDialog.reset();
        tap(control);
        AccountStandIn.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is printed and then dismissed, so it does not cover the screen for the
        // next tap.
        if (dialog != null && dialog.isShowing()) {
            look(what + " dialog", dialog.getWindow().getDecorView());
            dialog.dismiss();
        }
        // A started activity is built from the intent's class name, printed and finished. One tap
        // may yield both a dialog and a page, and both are looked at.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next != null) {
            try {
                Activity page = StandIn.launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                AccountStandIn.settle();
                look(what + " " + page.getClass().getSimpleName(), page.getWindow().getDecorView());
                page.finish();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        // Fails when the tap neither created a dialog (showing or not) nor started an activity.
        assertTrue(what + ": the tap opened nothing", next != null || dialog != null);
    }

    /** Prints the screen's views with place and size, and notes the controls that cannot be touched. */
    private void look(String screen, View root) {
        StringBuilder out = new StringBuilder("== " + screen + "\n");
        look(screen, root, 0, out);
        System.out.print(out);
    }

    /**
     * Prints one line per visible view, indented two spaces per level, with its window position,
     * its size and, for a TextView, its text. A view that is not VISIBLE is skipped together with
     * its whole subtree.
     */
    private void look(String screen, View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A char array of depth * 2 zero chars, with each replaced by a space, gives the indent.
        // Depth 3 gives six spaces.
        out.append(new String(new char[depth * 2]).replace('\0', ' ')).append(view.getClass().getSimpleName()).append(' ').append(name(view))
                .append(" [").append(at[0]).append(',').append(at[1]).append(' ').append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        // looked.add returns false for a control checked on an earlier look, so each control is
        // judged once.
        if (isControl(view) && looked.add(view)) {
            // On the screen means the view's rectangle overlaps the screen at all. A button at x =
            // 350 that is 40 px wide overlaps 0 to 360, so it counts as on the screen even though
            // it is cut off.
            boolean onScreen = Rect.intersects(new Rect(0, 0, WIDTH, HEIGHT), new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()));
            // The zero-size check comes first and applies even to rows inside lists.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(screen + ": " + describe(view) + " is 0 px");
            } else if (!onScreen && !scrolls(view)) {
                faults.add(screen + ": " + describe(view) + " is off the screen");
            } else if (onScreen && !scrolls(view)) {
                // The middle point uses integer division. A 45x31 view at (10,20) is probed at
                // (32,35).
                View reached = hit(view.getRootView(), at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
                // A touch that lands on a descendant of the control counts as reaching the
                // control.
                if (reached != view && !isInside(reached, view)) {
                    faults.add(screen + ": a touch on " + describe(view) + " reaches " + (reached == null ? "nothing" : describe(reached)));
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                look(screen, ((ViewGroup) view).getChildAt(i), depth + 1, out);
            }
        }
    }

    /** A view that takes touches; an empty container (a title bar's unused side) is none. */
    private static boolean isControl(View view) {
        // A ViewGroup with no visible direct child and no background is treated as empty, even
        // when it is clickable.
        if (view instanceof ViewGroup && !hasShownChild((ViewGroup) view) && view.getBackground() == null) {
            return false;
        }
        // Otherwise a clickable view counts, and so do buttons, text fields and compound buttons
        // even when they are not marked clickable.
        return view.isClickable() || view instanceof Button || view instanceof EditText || view instanceof CompoundButton;
    }

    /**
     * Looks only at direct children, and only at whether any of them is VISIBLE.
     */
    private static boolean hasShownChild(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /** Rows of a list and pages of a pager leave the screen by scrolling. */
    private static boolean scrolls(View view) {
        // Climbs the parent chain until a parent that is not a View ends it. Any scrolling
        // ancestor counts, not just the direct parent.
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof AbsListView || p instanceof RecyclerView || p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof ViewPager) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for a strict descendant. inner == outer gives false, so callers test equality
     * separately, and a null inner also gives false.
     */
    private static boolean isInside(View inner, View outer) {
        for (Object p = inner == null ? null : inner.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == outer) {
                return true;
            }
        }
        return false;
    }

    /** The topmost control under the point, later children lying over earlier ones. */
    private static View hit(View view, int x, int y) {
        // A subtree that is not VISIBLE never catches a point, so a hidden overlay covers nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Bounds are half open: a point at x = left + width lies outside.
        if (x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Children are tried from last to first, so the one added last wins over earlier
            // siblings. The first hit found in a subtree is returned.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View reached = hit(((ViewGroup) view).getChildAt(i), x, y);
                if (reached != null) {
                    return reached;
                }
            }
        }
        // When no child took the point, this view is returned only if it is a control itself.
        // Otherwise null lets the caller's loop go on to earlier siblings.
        return isControl(view) ? view : null;
    }

    /** The view with this id that a touch at its middle reaches (a tab's page, not its neighbours'). */
    private static View shown(View root, int id) {
        List<View> all = new ArrayList<>();
        withId(root, id, all);
        // Candidates are tried in tree order, and the first one that its own middle touch reaches
        // is returned.
        for (View view : all) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            View reached = hit(root, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
            if (reached == view || isInside(reached, view)) {
                return view;
            }
        }
        return null;
    }

    /**
     * Collects matches depth first in preorder and skips the subtrees that are not VISIBLE.
     */
    private static void withId(View view, int id, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                withId(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** A finger's tap at the middle of the view, sent to its window. */
    private void tap(View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        // The same hit test that look() uses guards the tap, so a covered target fails and the
        // message names what was reached instead.
        View reached = hit(target.getRootView(), (int) x, (int) y);
        assertTrue("a touch on " + describe(target) + " reaches " + (reached == null ? "nothing" : describe(reached)),
                reached == target || isInside(reached, target));
        // DOWN and UP share one downTime at the same point, with event times 50 ms apart, so the
        // view sees a short tap. Both are sent to the root, so normal dispatch and interception
        // decide which view receives them.
        long now = SystemClock.uptimeMillis();
        target.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        target.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs the click that the view posts on ACTION_UP, and whatever
        // that click posts in turn.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String describe(View view) {
        String id = name(view);
        // Gives the class name plus the id's entry name when there is one, for example "ImageView
        // iv_publish".
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : " " + id);
    }

    private static String name(View view) {
        return name(view, view.getId());
    }

    private static String name(View view, int id) {
        try {
            // Ids of zero or below, View.NO_ID among them, give an empty name. An id with no
            // resource entry prints as '#' followed by its number.
            return id > 0 ? view.getResources().getResourceEntryName(id) : "";
        } catch (Resources.NotFoundException e) {
            return "#" + id;
        }
    }
}
