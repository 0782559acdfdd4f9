// Stand-in for NELivePlayer's com.netease.neliveplayer.NEUtils: loading the player's native libraries
// (nelpengine, nelprender, neliveplayer). Their work is done by the Java engine NEPlayerEngine, so a
// library "loads" by being recorded; nothing native is read.
package com.netease.neliveplayer;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class NEUtils {
    private static final Set<String> loaded = new HashSet<String>();

    public static synchronized void loadLibrary(Context context, String libName) {
        loaded.add(libName);
    }
}
