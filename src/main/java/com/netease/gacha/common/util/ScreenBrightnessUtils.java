/*
 * Reads and writes the system screen brightness and brightness mode through Settings.System, and
 * uses them for a night mode that dims the screen. Turning night mode on stores the current
 * brightness and auto flag in AppSettings, then forces manual mode at 0. Turning it off restores
 * the stored values. Writing these settings needs the platform permission to modify system
 * settings.
 */
package com.netease.gacha.common.util;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;

import com.netease.gacha.application.AppContext;
import com.netease.gacha.application.AppSettings;

public class ScreenBrightnessUtils {
    /**
     * -1 means the value could not be read.
     */
    public static int getBrightness() {
        int brightness = -1;
        try {
            brightness = Settings.System.getInt(
                    AppContext.getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return brightness;
    }

    /**
     * Returns false when the mode cannot be read, so a read failure counts as manual mode.
     */
    public static boolean isAutoBrightness() {
        boolean auto = true;
        try {
            auto = Settings.System.getInt(
                    AppContext.getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Exception e) {
            e.printStackTrace();
            auto = false;
        }
        return auto;
    }

    public static void setManualBrightnessMode() {
        Settings.System.putInt(AppContext.getContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public static void setAutoBrightnessMode() {
        Settings.System.putInt(AppContext.getContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    /**
     * After writing, notifyChange on the setting's URI tells observers of that setting about the
     * new value.
     */
    public static void setBrightness(int brightness) {
        ContentResolver resolver = AppContext.getContext().getContentResolver();
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
                brightness);
        resolver.notifyChange(uri, null);
    }

    /**
     * save only controls whether the night-mode flag is stored; the brightness switch happens
     * either way. In the night branch the current values must be saved before
     * setManualBrightnessMode and setBrightness(0) overwrite them, or the later restore would
     * bring back 0.
     */
    public static void restoreBrightness(boolean nightMode, boolean save){
        if(save){
            AppSettings.setNightMode(nightMode);
        }
        if(nightMode){
            //save system brightness, then dim the screen
            AppSettings.setSystemBrightness(ScreenBrightnessUtils.getBrightness());
            AppSettings.setAutoBrightness(ScreenBrightnessUtils.isAutoBrightness());
            ScreenBrightnessUtils.setManualBrightnessMode();
            ScreenBrightnessUtils.setBrightness(0);
        } else {
            //restore system brightness
            if(AppSettings.isAutoBrightness()){
                ScreenBrightnessUtils.setAutoBrightnessMode();
            }
            // Manual mode is not set here; the stored brightness is written in whatever mode is
            // current.
            ScreenBrightnessUtils.setBrightness(AppSettings.getSystemBrightness());
        }
    }

    /**
     * Reports the stored night-mode flag, not any live system setting.
     */
    public static boolean isBrightnessEnabled() {
        return AppSettings.isNightMode();
    }

}
