/*
 * Creates the analytics tracker by calling its constructor through reflection, passing the app
 * version name and channel code. It then logs in a user identity chosen by the app's mode: the
 * session account key outside default mode, or the tracker's own device id in default mode.
 */
package com.netease.gacha.common.util;

import android.content.Context;

import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.mobidroid.DATracker;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class DATrackerInitializer {

    public static void initDATracker(Context context) {
        try {
            Class dataTrackerClass = Class.forName("com.netease.mobidroid.DATracker");
            Class[] paramTypes = { Context.class ,String.class, String.class, String.class, boolean.class, boolean.class };
            Object[] params = { context, "YOUR_DA_APP_KEY", DeviceUtil.getAppVersionName(context), ChannelUtil.getChannelCode(), true, false };
            // getDeclaredConstructor also finds a non-public constructor, and setAccessible lets
            // newInstance call it.
            Constructor constructor = dataTrackerClass.getDeclaredConstructor(paramTypes);
            constructor.setAccessible(true);

            DATracker daTracker = (DATracker) constructor.newInstance(params);

            if (!AppSettings.isDefaultMode()) {
                //非default模式下，使用userKey做id
                Logger.logInfo("DAUtil", "deviceid: " + SessionCache.getAccountKey());
                daTracker.loginUser(SessionCache.getAccountKey());
            } else {
                Logger.logInfo("DAUtil", "deviceid: " + daTracker.getDeviceId());
                //default模式下，使用deviceId做id
                daTracker.loginUser(daTracker.getDeviceId());
            }
        } catch (ClassNotFoundException e) {
            // Each reflective failure is printed and swallowed here and in the catches below, so
            // the method returns with no tracker built and no login made.
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
