/*
 * Builds an AutoSwipeRefreshLayout by hand in a bare Activity and lays it out at 1080x1920, so the
 * spinner has a size and a place. It then calls autoRefresh and checks that the layout reports
 * refreshing and that its OnRefreshListener ran exactly once. The listener fires only when the
 * spinner's appear animation ends, so the test finds the spinner child and calls its
 * onAnimationEnd itself by reflection.
 */
package com.netease.gacha.common;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.gacha.application.GachaApp;
import com.netease.gacha.common.widget.AutoSwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A list that refreshes by itself when its screen opens without cached content
 * (AutoSwipeRefreshLayout.autoRefresh): the spinner shows and the screen's refresh runs, as if
 * the user had pulled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class AutoRefreshTest {

    @Test
    public void autoRefreshShowsTheSpinnerAndRunsTheRefresh() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoSwipeRefreshLayout layout = new AutoSwipeRefreshLayout(activity);
        // SwipeRefreshLayout measures and places a content child, so one is added.
        layout.addView(new View(activity));
        activity.setContentView(layout, new FrameLayout.LayoutParams(1080, 1920));
        final List<String> refreshes = new ArrayList<>();
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes.add("refresh");
            }
        });
        // An explicit measure and layout pass gives the layout and its spinner their size at once,
        // without waiting for a frame.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1080, 1920);

        layout.autoRefresh();
        assertTrue(layout.isRefreshing());
        // The refresh runs when the spinner's appear animation ends. Robolectric draws no frames,
        // so the spinner is told its animation ended, as the last frame would tell it.
        View spinner = null;
        // The spinner is the ImageView child that the layout adds itself. The loop keeps the last
        // ImageView it finds.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ImageView) {
                spinner = layout.getChildAt(i);
            }
        }
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // getMethod finds the public onAnimationEnd on the spinner's class or one of its
        // superclasses.
        Method end = spinner.getClass().getMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(spinner);
        // Exactly one call shows the refresh ran once after the animation ended.
        assertEquals(1, refreshes.size());
    }
}
