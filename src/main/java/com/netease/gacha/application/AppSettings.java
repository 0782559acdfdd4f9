/*
 * Wraps SharedPreferencesHelper with typed getters and setters, each bound to a named key, so the
 * values survive restarts; some keys get a user id appended to keep per-user values apart. Each
 * getter passes its own default for a missing entry, and getAppConfig falls back to a new
 * ConfigModel. A few public static fields (sessionCount, sessionFlag, pendingTarget,
 * pendingDestination, lastRecordedValue) live only in memory and start over with each process.
 * clearAllSettings wipes the default store and resets pendingDestination together.
 */
package com.netease.gacha.application;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.netease.gacha.common.util.ScreenBrightnessUtils;
import com.netease.gacha.db.SharedPreferencesHelper;
import com.netease.gacha.module.config.model.ConfigModel;

public class AppSettings {

    /**
     * Kept only in memory: it starts at 1 in each process and is never written to preferences.
     */
    public static int sessionCount = 1;

    public static int getSessionCount() {
        return sessionCount;
    }

    public static void setSessionCount(int sessionCount) {
        AppSettings.sessionCount = sessionCount;
    }

    /**
     * Evaluated once when AppSettings is first initialized; because it is final, it keeps that
     * first value even if the current circle changes later.
     */
    public static final String initialCircleId = SessionCache.getCurrentCircleId();

    public static boolean sessionFlag = false;

    /**
     * pendingTarget and pendingDestination start as empty strings rather than null;
     * clearAllSettings resets only pendingDestination, so pendingTarget keeps whatever was last
     * set.
     */
    public static String pendingTarget = "";

    public static String pendingDestination = "";

    public static String lastRecordedValue = "";

    public static void setDiscoveryShowSearch(boolean discoveryShowSearch) {
        SharedPreferencesHelper.putBoolean("discovery_show_search", discoveryShowSearch);
    }

    public static boolean isDiscoveryShowSearch() {
        return SharedPreferencesHelper.getBoolean("discovery_show_search", false);
    }

    public static void setDiscoveryVertical(boolean discoveryVertical) {
        SharedPreferencesHelper.putBoolean("discovery_is_vertical", discoveryVertical);
    }

    public static boolean isDiscoveryVertical() {
        // Reads true when nothing is stored, so a fresh install reports the vertical layout until
        // false is written.
        return SharedPreferencesHelper.getBoolean("discovery_is_vertical", true);
    }

    /**
     * Alias for setDiscoveryVertical and isDiscoveryVertical: both pairs use the same
     * discovery_is_vertical entry, so they can be mixed freely.
     */
    public static void setVerticalMode(boolean verticalMode) {
        setDiscoveryVertical(verticalMode);
    }

    public static boolean isVerticalMode() {
        return isDiscoveryVertical();
    }

    /**
     * Whether the discovery feed picks its layout from the network (single column on Wi-Fi).
     */
    public static boolean isAutoModeByNetwork() {
        return SharedPreferencesHelper.getBoolean("discovery_auto_mode_by_network", false);
    }

    /**
     * These key fields are public and not final, so reassigning one points its getter and setter
     * at a different entry and leaves earlier values unreachable. The literal spellings must stay
     * exactly as they are for stored values to be found.
     */
    public static String playingMusicKey = "Palying_Music";

    public static String newGuideKey = "NEW_GUIDE";
    public static String anonymousGuideKey = "Anonymous_guide";
    public static String countTimeKey = "count_time";
    public static String publishGuideKey = "pushlish_guide";
    public static String loginFromMobileRegisterKey = "login_from_mobile_register";

    public static void setPublishGuideShown(boolean isShow) {
        SharedPreferencesHelper.putBoolean(publishGuideKey, isShow);
    }

    /**
     * Defaults to true until setPublishGuideShown stores a value. The recommend first-in,
     * anonymous guide and channel flags below use the same true default.
     */
    public static boolean isPublishGuideShown() {
        return SharedPreferencesHelper.getBoolean(publishGuideKey, true);
    }

    public static void setRecommendHotFirstIn(boolean isFirst) {
        SharedPreferencesHelper.putBoolean("recommend_hot_first_in", isFirst);
    }

    public static boolean isRecommendHotFirstIn() {
        return SharedPreferencesHelper.getBoolean("recommend_hot_first_in", true);
    }

    public static void setAnonymousGuideShown(boolean isShow) {
        SharedPreferencesHelper.putBoolean(anonymousGuideKey, isShow);
    }

    public static boolean isAnonymousGuideShown() {
        return SharedPreferencesHelper.getBoolean(anonymousGuideKey, true);
    }

    public static void setRecommendChannelFirstInPic(boolean isFirst) {
        SharedPreferencesHelper.putBoolean("recommend_channel_first_in_pic", isFirst);
    }

    public static boolean isRecommendChannelFirstInPic() {
        return SharedPreferencesHelper.getBoolean("recommend_channel_first_in_pic", true);
    }

    public static void setRecommendChannelFirstInCos(boolean isFirst) {
        SharedPreferencesHelper.putBoolean("recommend_channel_first_in_cos", isFirst);
    }

    public static boolean isRecommendChannelFirstInCos() {
        return SharedPreferencesHelper.getBoolean("recommend_channel_first_in_cos", true);
    }

    /**
     * Delegates to the helper's account-scoped booleans using two key parts. getPreferenceFlag
     * reads the same pair and yields true when it is absent.
     */
    public static void setPreference(String key, String key2, boolean show) {
        SharedPreferencesHelper.putAccountBoolean(key, key2, show);
    }

    public static boolean getPreferenceFlag(String key, String key2) {
        return SharedPreferencesHelper.getAccountBoolean(key, key2, true);
    }

    /**
     * The key is the user id with SYNC_DYNAMIC appended, for example "42" becomes
     * "42SYNC_DYNAMIC". Java string concatenation turns a null id into "nullSYNC_DYNAMIC", so it
     * does not throw.
     */
    public static boolean isSyncDynamic(String userId) {
        return SharedPreferencesHelper.getBoolean(userId + "SYNC_DYNAMIC", false);
    }

    public static void setSyncDynamic(String userId, boolean syncDynamic) {
        SharedPreferencesHelper.putBoolean(userId + "SYNC_DYNAMIC", syncDynamic);
    }

    /**
     * The key literal is spelled with three f's; changing it would leave choices already stored
     * under the old key unread. It defaults to true.
     */
    public static void setSaveTraffic(boolean saveTraffic) {
        SharedPreferencesHelper.putBoolean("saveTrafffic", saveTraffic);
    }

    public static boolean isSaveTraffic() {
        return SharedPreferencesHelper.getBoolean("saveTrafffic", true);
    }

    public static void setUserEmail(String email) {
        SharedPreferencesHelper.putString("User_Email", email);
    }

    /**
     * Returns null when nothing is stored; the mobile and phone getters below behave the same way.
     */
    public static String getUserEmail() {
        return SharedPreferencesHelper.getString("User_Email", null);
    }

    public static void setUserMobile(String mobile) {
        SharedPreferencesHelper.putString("User_Mobile", mobile);
    }

    public static String getUserMobile() {
        return SharedPreferencesHelper.getString("User_Mobile", null);
    }

    public static void setUserPhone(String phone) {
        SharedPreferencesHelper.putString("User_Phone", phone);
    }

    public static String getUserPhone() {
        return SharedPreferencesHelper.getString("User_Phone", null);
    }

    public static void setPlayingMusic(String playingMusic) {
        SharedPreferencesHelper.putString(playingMusicKey, playingMusic);
    }

    public static String getPlayingMusic() {
        return SharedPreferencesHelper.getString(playingMusicKey, null);
    }

    public static void setToken(String token) {
        SharedPreferencesHelper.putString("token", token);
    }

    public static String getToken() {
        return SharedPreferencesHelper.getString("token", null);
    }

    public static void setTokenExpires(Long tokenExpires) {
        SharedPreferencesHelper.putLong("tokenExpires", tokenExpires);
    }

    /**
     * Long.MIN_VALUE is returned when no expiry has been stored, which is below any real
     * timestamp.
     */
    public static long getTokenExpires() {
        return SharedPreferencesHelper.getLong("tokenExpires", Long.MIN_VALUE);
    }

    /**
     * Removes the token and its expiry together, so neither is left behind without the other.
     */
    public static void clearToken() {
        SharedPreferencesHelper.removeDefaultKey("token");
        SharedPreferencesHelper.removeDefaultKey("tokenExpires");
    }

    /**
     * Null or empty ids are ignored rather than stored, so this method cannot erase the id;
     * clearUserId does that.
     */
    public static void setUserId(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            SharedPreferencesHelper.putString("User_Id_Key", userId);
        }
    }

    public static String getUserId() {
        return SharedPreferencesHelper.getString("User_Id_Key", null);
    }

    /**
     * Reads the same User_Id_Key entry, but through the supplied Context instead of the helper's
     * default.
     */
    public static String getUserIdFromContext(Context context) {
        return SharedPreferencesHelper.getStringFromContext(context, "User_Id_Key", null);
    }

    public static void clearUserId() {
        SharedPreferencesHelper.removeDefaultKey("User_Id_Key");
    }

    public static void setPushSignature(String signature) {
        SharedPreferencesHelper.putString("Push_Signature", signature);
    }

    public static String getPushSignature() {
        return SharedPreferencesHelper.getString("Push_Signature", null);
    }

    public static void setPushNonce(String nonce) {
        SharedPreferencesHelper.putString("Push_Nonce", nonce);
    }

    public static String getPushNonce() {
        return SharedPreferencesHelper.getString("Push_Nonce", null);
    }

    public static void setPushExpireTime(String expireTime) {
        SharedPreferencesHelper.putString("Push_Expire_Time", expireTime);
    }

    public static String getPushExpireTime() {
        return SharedPreferencesHelper.getString("Push_Expire_Time", null);
    }

    /**
     * setPushRegistered and setPushRegisteredState write the same Is_Push_Registered entry, and
     * both getters read it, so the two pairs mirror each other. GachaApp.initPush resets the flag
     * to false, and the register callback sets it to true on success.
     */
    public static void setPushRegistered(boolean isRegistered) {
        SharedPreferencesHelper.putBoolean("Is_Push_Registered", isRegistered);
    }

    public static boolean isPushRegistered() {
        return SharedPreferencesHelper.getBoolean("Is_Push_Registered", false);
    }

    public static void setPushRegisteredState(boolean isRegistered) {
        SharedPreferencesHelper.putBoolean("Is_Push_Registered", isRegistered);
    }

    public static boolean isPushRegisteredState() {
        return SharedPreferencesHelper.getBoolean("Is_Push_Registered", false);
    }

    /**
     * Writes Is_Input; no getter in this class reads it back.
     */
    public static void setInputCompleted(boolean isCompleted) {
        SharedPreferencesHelper.putBoolean("Is_Input", isCompleted);
    }

    public static boolean isLoggedIn() {
        return SharedPreferencesHelper.getBoolean("Is_Login", false);
    }

    public static void setLoggedIn(boolean isLogin) {
        SharedPreferencesHelper.putBoolean("Is_Login", isLogin);
    }

    public static void clearLoggedIn() {
        SharedPreferencesHelper.removeDefaultKey("Is_Login");
    }

    /**
     * Returns false when the entry has never been stored.
     */
    public static boolean isFirstLaunch() {
        return SharedPreferencesHelper.getBoolean("Is_First_In", false);
    }

    public static void setFirstLaunch(boolean isFirstLaunch) {
        SharedPreferencesHelper.putBoolean("Is_First_In", isFirstLaunch);
    }

    /**
     * Returns -1 when no id is stored. Download_APK_Name is a different entry from
     * Apk_Name_Download, which getApkNameDownload reads.
     */
    public static long getDownloadId() {
        return SharedPreferencesHelper.getLong("Download_ID", -1);
    }

    public static String getDownloadApkName() {
        return SharedPreferencesHelper.getString("Download_APK_Name", "");
    }

    public static void setSearchKeyword(String keyword) {
        SharedPreferencesHelper.putString("Search_Keyword", keyword);
    }

    public static String getSplashResult() {
        return SharedPreferencesHelper.getString("Splash_Result", "");
    }

    public static void setSplashResult(String splash) {
        SharedPreferencesHelper.putString("Splash_Result", splash);
    }

    /**
     * Pairs with getPendingMsgTab, which reads this entry, and clearPendingMsgTab, which removes
     * it.
     */
    public static void setScrollToMsgTab(String tab) {
        SharedPreferencesHelper.putString("Scroll_to_Msg_Tab", tab);
    }

    /**
     * Per-user key made of the prefix plus the id, for example id "42" gives
     * "All_circle_update_timestamp42". Guests use the separate _guest entry below, and both
     * getters return 0 when the entry is absent.
     */
    public static void setAllCircleUpdateTimestamp(String userId, Long timestamp) {
        SharedPreferencesHelper.putLong("All_circle_update_timestamp" + userId, timestamp);
    }

    public static long getAllCircleUpdateTimestamp(String userId) {
        return SharedPreferencesHelper.getLong("All_circle_update_timestamp" + userId, 0);
    }

    public static void setAllCircleUpdateTimestampGuest(Long timestamp) {
        SharedPreferencesHelper.putLong("All_circle_update_timestamp_guest", timestamp);
    }

    public static long getAllCircleUpdateTimestampGuest() {
        return SharedPreferencesHelper.getLong("All_circle_update_timestamp_guest", 0);
    }

    /**
     * Mode 0 is what isDefaultMode and needLogin test for, and getMode also returns 0 when nothing
     * is stored, so a fresh install reads as default mode.
     */
    public static void setMode(int mode) {
        SharedPreferencesHelper.putInt("Mode", mode);
    }
    public static int getMode() {
        return SharedPreferencesHelper.getInt("Mode", 0);
    }
    public static boolean isDefaultMode() {
        return getMode() ==  0;
    }

    /**
     * A guest (default mode) has to log in first.
     */
    public static boolean needLogin() {
        return isDefaultMode();
    }


    /**
     * Clears the helper's default store, then resets the in-memory pendingDestination.
     * sessionCount, sessionFlag, pendingTarget and lastRecordedValue keep their values.
     */
    public static void clearAllSettings() {
        SharedPreferencesHelper.clearDefault();
        clearPendingDestination();
    }

    /**
     * Resets to an empty string, not null, which matches the field's initial value.
     */
    public static void clearPendingDestination() {
        setPendingDestination("");
    }

    public static void setPageFrom(String from) {
        SharedPreferencesHelper.putString("Page_From", from);
    }

    public static String getPageFrom() {
        return SharedPreferencesHelper.getString("Page_From", "");
    }

    public static void clearPageFrom() {
        SharedPreferencesHelper.removeDefaultKey("Page_From");
    }

    public static void setCollectFromPostdetail(boolean is) {
        SharedPreferencesHelper.putBoolean("Collect_From_Postdetail", is);
    }

    public static boolean isCollectFromPostdetail() {
        return SharedPreferencesHelper.getBoolean("Collect_From_Postdetail", false);
    }

    public static void clearCollectFromPostdetail() {
        SharedPreferencesHelper.removeDefaultKey("Collect_From_Postdetail");
    }

    public static void setApkDownloadFinished(boolean is) {
        SharedPreferencesHelper.putBoolean("Apk_Download_Finished", is);
    }

    public static boolean isApkDownloadFinished() {
        return SharedPreferencesHelper.getBoolean("Apk_Download_Finished", false);
    }

    public static void clearApkDownloadFinished() {
        SharedPreferencesHelper.removeDefaultKey("Apk_Download_Finished");
    }

    public static void setApkNameDownload(String name) {
        SharedPreferencesHelper.putString("Apk_Name_Download", name);
    }

    public static String getApkNameDownload() {
        return SharedPreferencesHelper.getString("Apk_Name_Download", "");
    }

    public static void clearApkNameDownload() {
        SharedPreferencesHelper.removeDefaultKey("Apk_Name_Download");
    }

    public static void setSelectCircleGuide(boolean showSelectCircleGuide) {
        SharedPreferencesHelper.putBoolean("select_circle_guide", showSelectCircleGuide);
    }

    public static boolean isSelectCircleGuide() {
        return SharedPreferencesHelper.getBoolean("select_circle_guide", true);
    }

    /**
     * fastjson's static toJSONString, reached through JSONArray, turns the model into a JSON
     * string; getAppConfig parses it back.
     */
    public static void setAppConfig(ConfigModel config) {
        SharedPreferencesHelper.putString("app_config", JSONArray.toJSONString(config));
    }


    /**
     * Returns a new ConfigModel when the entry is empty or parses to null, so callers get a
     * non-null model. Parsing is not wrapped in a try, so an exception from malformed text reaches
     * the caller.
     */
    public static ConfigModel getAppConfig() {
        ConfigModel config = null;

        String jsonString = SharedPreferencesHelper.getString("app_config", "");
        if (!TextUtils.isEmpty(jsonString)) {
            // The anonymous TypeReference subclass gives fastjson ConfigModel as the target type.
            config = JSONObject.parseObject(jsonString, new TypeReference<ConfigModel>() {
            });
        }

        return config != null ? config : new ConfigModel();
    }

    public static void setNightMode(boolean isNightMode) {
        SharedPreferencesHelper.putBoolean("is_night_mode", isNightMode);
    }

    public static boolean isNightMode() {
        return SharedPreferencesHelper.getBoolean("is_night_mode", false);
    }

    public static void setSystemBrightness(int systemBrightness) {
        SharedPreferencesHelper.putInt("system_brightness", systemBrightness);
    }

    /**
     * The default argument is evaluated on every call, so the current screen brightness is read
     * even when a stored value exists; it is returned only when none is stored.
     */
    public static int getSystemBrightness() {
        return SharedPreferencesHelper.getInt("system_brightness", ScreenBrightnessUtils.getBrightness());
    }

    public static void setAutoBrightness(boolean isAutoBrightness) {
        SharedPreferencesHelper.putBoolean("is_auto_brightness", isAutoBrightness);
    }

    public static boolean isAutoBrightness() {
        return SharedPreferencesHelper.getBoolean("is_auto_brightness", false);
    }

    public static void setChannel(String channel) {
        SharedPreferencesHelper.putString("channel", channel);
    }

    public static String getChannel() {
        return SharedPreferencesHelper.getString("channel", "");
    }

    public static void setCpuCoreNum(int cpuCoreNum) {
        SharedPreferencesHelper.putInt("cpuCoreNum", cpuCoreNum);
    }

    /**
     * Returns -1 when no core count has been stored yet.
     */
    public static int getCpuCoreNum() {
        return SharedPreferencesHelper.getInt("cpuCoreNum", -1);
    }

    public static boolean getSessionFlag() {
        return sessionFlag;
    }

    public static void setSessionFlag(boolean sessionFlag) {
        AppSettings.sessionFlag = sessionFlag;
    }

    public static String getPendingTarget() {
        return pendingTarget;
    }

    public static void setPendingTarget(String pendingTarget) {
        AppSettings.pendingTarget = pendingTarget;
    }

    public static String getPendingDestination() {
        return pendingDestination;
    }

    public static void setPendingDestination(String pendingDestination) {
        AppSettings.pendingDestination = pendingDestination;
    }

    /**
     * Per-user key built the same way as the circle timestamp key; the getter returns false when
     * the entry is absent.
     */
    public static void setMyCircleUnreadDot(String userId, boolean show) {
        SharedPreferencesHelper.putBoolean("mycircle_show_unreadDot" + userId, show);
    }

    public static boolean isMyCircleUnreadDot(String userId) {
        return SharedPreferencesHelper.getBoolean("mycircle_show_unreadDot" + userId, false);
    }

    public static void setSearchMusicRandom(int num) {
        SharedPreferencesHelper.putInt("seach_music_random", num);
    }

    /**
     * Returns -1 when nothing is stored.
     */
    public static int getSearchMusicRandom() {
        return SharedPreferencesHelper.getInt("seach_music_random", -1);
    }

    public static void setNewGuideStep(int step) {
        SharedPreferencesHelper.putInt(newGuideKey, step);
    }

    /**
     * Returns step 0 when no guide step has been stored.
     */
    public static int getNewGuideStep() {
        return SharedPreferencesHelper.getInt(newGuideKey, 0);
    }

    /**
     * Writes count_time; no getter in this class reads it back.
     */
    public static void setCountTime(int time) {
        SharedPreferencesHelper.putInt(countTimeKey, time);
    }

    public static void setLoginFromMobileRegister(boolean from) {
        SharedPreferencesHelper.putBoolean(loginFromMobileRegisterKey, from);
    }

    public static boolean isLoginFromMobileRegister() {
        return SharedPreferencesHelper.getBoolean(loginFromMobileRegisterKey, false);
    }

    /**
     * The message sub-list a push notification asked for (set through setScrollToMsgTab), or null
     * when none is pending.
     */
    public static String getPendingMsgTab() {
        return SharedPreferencesHelper.getString("Scroll_to_Msg_Tab", null);
    }

    public static void clearPendingMsgTab() {
        SharedPreferencesHelper.removeDefaultKey("Scroll_to_Msg_Tab");
    }

    /**
     * Whether the top-users block of the recommend feed is hidden; shown unless set.
     */
    public static boolean isDaDaHidden() {
        return SharedPreferencesHelper.getBoolean("discovery_dada_hidden", false);
    }
}
