/*
 * Static helpers shared by the common-screen tests. start points the app at StandInServer through
 * the gacha.server property, login and waitFor hand over to StandIn, settle runs the main looper
 * for a fixed 300 ms, and jpeg writes an image file for the crop and pick tests. The class keeps
 * no state of its own, and start must run before any request so that requests go to the server's
 * URL.
 */
package com.netease.gacha.common;

import android.os.Looper;

import com.netease.gacha.module.mainpage.StandIn;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import standin.server.StandInServer;
import standin.server.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the common screens: the stand-in server, a signed-in user, and waiting for the
 * answers that Volley delivers to the main looper.
 */
public final class CommonStandIn {

    /**
     * Private, so only the static members are used.
     */
    private CommonStandIn() {
    }

    /** Starts the stand-in server (once) from its seed data and points the app at it. */
    public static void start() {
        StandInServer.start(0);
        StandInServer.reset();
        System.setProperty("gacha.server", StandInServer.url());
    }

    public static Store store() {
        return Store.get();
    }

    /** Makes a user on the server and stores its login the way a login answer does. */
    public static String login(String nickname) {
        return StandIn.login(nickname);
    }

    /** Runs the main looper until the condition holds (Volley answers arrive there). */
    public static void waitFor(Callable<Boolean> condition) {
        StandIn.waitFor(condition);
    }

    /** Lets pending answers and posted work run for a moment. */
    public static void settle() {
        // Unlike waitFor, settle has no condition. It idles roughly every 20 ms for 300 ms of wall
        // time, about 15 rounds, whatever arrives.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the settling early and silently.
                return;
            }
        }
    }

    /**
     * Writes a real JPEG of one colour (written by the JVM, so any graphics mode decodes its
     * size).
     */
    public static File jpeg(File file, int width, int height, int rgb) {
        // TYPE_INT_RGB has no alpha channel, which suits a JPEG. Every pixel is set to the same
        // rgb, so a 400x300 image takes 120000 setRGB calls.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        try {
            ImageIO.write(image, "jpg", file);
        } catch (java.io.IOException e) {
            // An IO failure becomes an AssertionError, so callers do not have to declare
            // IOException.
            throw new AssertionError(e);
        }
        return file;
    }
}
