/*
 * Checks that BaseActivity forwards each lifecycle step to its presenter and wires the screen into
 * the presenter. Screen builds a RecordingPresenter in initPresenter. The presenter appends each
 * callback name to calls, so comparing that list shows both which calls were made and their order.
 * Because "create" is recorded, the presenter must already exist when BaseActivity forwards
 * onCreate.
 */
package com.netease.gacha.common;

import android.os.Bundle;

import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.base.activity.BaseActivity;
import com.netease.gacha.module.base.presenter.BasePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * A screen's lifecycle reaches its presenter: BaseActivity forwards create, start, resume, pause,
 * stop and destroy, and the presenter reaches the screen under each name its subclasses read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class PresenterLifecycleTest {

    /**
     * Records each forwarded callback by name in arrival order.
     */
    static class RecordingPresenter extends BasePresenter<Screen> {
        final List<String> calls = new ArrayList<>();

        RecordingPresenter(Screen screen) {
            super(screen);
        }

        /** The screen as the subclasses read it: view, activity, fragment, target, context. */
        Object[] screenNames() {
            // Collects the view, activity, fragment and target fields and getContext(), so one
            // loop can check that each refers to the screen.
            return new Object[]{view, activity, fragment, target, getContext()};
        }

        @Override
        public void onCreate() {
            calls.add("create");
        }

        @Override
        public void onStart() {
            calls.add("start");
        }

        @Override
        public void onResume() {
            calls.add("resume");
        }

        @Override
        public void onPause() {
            calls.add("pause");
        }

        @Override
        public void onStop() {
            calls.add("stop");
        }

        @Override
        public void onDestroy() {
            calls.add("destroy");
        }
    }

    /**
     * Public and static so that Robolectric can create it by reflection without an outer instance.
     */
    public static class Screen extends BaseActivity<RecordingPresenter> {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void initPresenter() {
            // Handing in this is what the screenNames check later compares against.
            presenter = new RecordingPresenter(this);
        }

        RecordingPresenter presenter() {
            return presenter;
        }
    }

    @Test
    public void theActivityLifecycleReachesThePresenter() {
        // setup() runs create, start and resume, which gives the first three entries.
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        RecordingPresenter presenter = screen.presenter();
        assertEquals(Arrays.asList("create", "start", "resume"), presenter.calls);

        // The remaining steps must come after the first three in this order, with nothing
        // repeated.
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("create", "start", "resume", "pause", "stop", "destroy"), presenter.calls);
    }

    @Test
    public void thePresenterReachesItsScreenUnderEveryName() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        RecordingPresenter presenter = screen.presenter();
        for (Object name : presenter.screenNames()) {
            // assertSame asks for the very same object, not an equal one.
            assertSame(screen, name);
        }
    }
}
