/*
 * Holds process-wide static state: the application Context, which GachaApp assigns during startup,
 * and a Volley RequestQueue built lazily from it. isProductionEnv compares fixed literals, so each
 * comparison is false and it always returns true.
 */
package com.netease.gacha.application;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.netease.gacha.network.VolleyFactory;
import com.netease.gacha.network.stack.DefaultHttpStack;

public abstract class AppContext {
    public static boolean debugMode = false;

    static Context context;
    private static RequestQueue requestQueue;

    public final static Context getContext() {
        return context;
    }

    public static RequestQueue getRequestQueue() {
        // The first call builds and starts the queue with the stored Context; later calls return
        // that same queue.
        if (requestQueue == null) {
            requestQueue = VolleyFactory.createQueue(context, new DefaultHttpStack());
            requestQueue.start();
        }
        return requestQueue;
    }

    public static boolean isProductionEnv() {
        return "betaOnline".equals("betaDev")
                || "betaOnline".equals("betaDevWeb")
                || "betaOnline".equals("betaTest")
			|| "betaOnline".equals("betaTestWeb")
                ? false : true;
    }
}
