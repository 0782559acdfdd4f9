package com.netease.gacha;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.gacha.module.mainpage.StandIn;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;
import com.netease.gacha.module.splash.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the app starts from the manifest's Application and launcher against
 * the stand-in server, and what each screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void startsFromTheLauncherAndPrintsTheScreens() {
        StandIn.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print("SplashActivity", splash.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        print("MainPageActivity", main.getWindow().getDecorView());
    }

    private static void print(String screen, View root) {
        StringBuilder out = new StringBuilder("== " + screen + " shows:\n");
        collect(root, out);
        System.out.println(out);
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
