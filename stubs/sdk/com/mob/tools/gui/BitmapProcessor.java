// Stand-in for Mob's com.mob.tools.gui.BitmapProcessor (the image loader bundled with ShareSDK).
// Nothing here starts its download workers, so stop has none to stop.
package com.mob.tools.gui;

public class BitmapProcessor {
    public static void stop() {
    }
}
