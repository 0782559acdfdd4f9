/*
 * Wraps SharedPreferencesHelper's per-account calls for the one account name given at
 * construction, so each getter and setter maps a fixed key constant to a typed entry in that
 * account's preferences file. Reads return a per-key default when nothing was written: for
 * example, notifications read as on, no-disturb as off, and the no-disturb window as 22:00 to
 * 08:00. The timeline time methods ignore the account name and build the file name from a timeline
 * name and an index. Several method groups are aliases that read or write the same key.
 */
package com.netease.gacha.db;

import com.netease.gacha.application.SessionCache;

/**
 * 每个用户对应的SharedPreference值
 *
 */
public class UserPreferences {

    /**
     * Set once when the class is initialized, from SessionCache, and kept for as long as the class
     * is loaded because the field is static final.
     */
    public static final String DEFAULT_NAME = SessionCache.getDefaultName();

    /**
     * These key strings are persisted in each account's file, so renaming a constant leaves values
     * already stored under the old key unreachable.
     */
    private static final String AVATAR_ID = "AvatarID";

    /**
     * 通用标签列表
     */
    private static final String COMMON_TAGS = "commontags";

    private static final String NICKNAME = "Nickname";

    private static final String PROVINCE = "Province";

    private static final String CITY = "City";

    private static final String SEX = "Sex";

    private static final String INTRODUCE = "Introduce";
    private static final String CURRENT_CIRCLE_ID = "CurrentCircleId";

    /**
     * 搜索历史
     */
    private static final String SEARCH_HISTORY = "SearchHistory";

    /**
     * 发现搜索历史
     */
    private static final String DISCOVERY_SEARCH_HISTORY = "DiscoverySearchHistory";

    /**
     * 圈子搜索历史
     */
    private static final String CIRCLE_SEARCH_HISTORY = "CircleSearchHistory";

    /**
     * 圈子搜索热词
     */
    private static final String CIRCLE_SEARCH_FREQUENTLY = "CircleSearchFrequently";

    /**
     * 是否接收通知
     */
    private static final String GET_NOFITICATION = "GetNofitication";

    /**
     * 是否开启免打扰
     */
    private static final String NO_DISTURB = "NoDisturb";

    /**
     * 免打扰开始时间，时
     */
    private static final String NO_DISTURB_START_HOUR = "NoDisturbStartHour";

    /**
     * Minute part of the no-disturb start; it reads back as 0 when unset, so an unset start is
     * 22:00.
     */
    private static final String NO_DISTURB_START_MIN = "NoDisturbStartMin";

    /**
     * 免打扰结束时间，时
     */
    private static final String NO_DISTURB_END_HOUR = "NoDisturbEndHour";

    /**
     * Minute part of the no-disturb end; with its default of 0 and the end-hour default of 8, an
     * unset end is 08:00.
     */
    private static final String NO_DISTURB_END_MIN = "NoDisturbEndMin";

    /**
     * 授权
     */
    private static final String GRANT_AUTHORITY = "GrantAuthority";

    /**
     * 是否添加水印
     */
    private static final String WATHER_MARKED = "WatherMarked";
    /**
     * 是否版权保护
     */
    private static final String COPYRIGHTED = "Copyrighted";
    /**
     * 是否省流量
     */
    private static final String SAVE_TRAFFIC = "SaveTraffic";

    /**
     * 正在编辑的系列ID
     */
    private static final String EDITTING_SERIES_ID = "EdittingSeriesId";

    /**
     * 是否弹出过消息免打扰的弹窗
     */
    private static final String HAVE_IN_MSGREMIND = "Have_In_Msg_Remind";

    /**
     * 是否弹出过LoftIn的弹窗
     */
    private static final String HAVE_IN_LOFTIN = "Have_In_LoftIn";

    /**
     * 是否弹出过保护相关的弹窗
     */
    private static final String HAVE_IN_PROTECT = "Have_In_Protect";

    /**
     * 是否显示有草稿
     */
    private static final String SHOW_HAS_DRAFT = "ShowHasDraft";

    /**
     * Boolean flag whose unset value reads as true in shouldShowLikeGBillDot.
     */
    private static final String NEW_LIKE_GBILL = "new_like_gbill";

    /**
     * 是否显示夜间模式的弹窗
     */
    private static final String SHOW_NIGHTMODE_DIALOG = "show_night_mode_dialog";

    /**
     * 是否显示同步微博的弹窗
     */
    private static final String SHOW_SYNCHRONIZE_WEIBO_DIALOG = "show_synchronize_weibo_dialog";

    // 当前用户的账号名
    private String accountName = null;

    /**
     * A null or empty accountName makes every account-scoped read return its default and every
     * account-scoped write do nothing, because the file name resolves to null; the timeline time
     * methods are not affected.
     */
    public UserPreferences(String accountName) {
        this.accountName = accountName;
    }

    /**
     * 获取用户头像
     */
    public String getAvatarId() {
        // Returns null when unset, while getNickname and getIntro fall back to "".
        return SharedPreferencesHelper.getAccountString(accountName, AVATAR_ID, null);
    }

    /**
     * 设置用户头像
     */
    public void setAvatarId(String avatarId) {
        // Passing null to SharedPreferences putString removes the key, so getAvatarId then returns
        // its null default again.
        SharedPreferencesHelper.putAccountString(accountName, AVATAR_ID, avatarId);
    }

    /**
     * 设置通用标签
     */
    public void setTags(String tags) {
        // The tags are kept as one string, and any list format is left to the caller.
        SharedPreferencesHelper.putAccountString(accountName, COMMON_TAGS, tags);
    }

    /**
     * 获取通用标签
     */
    public String getTags() {
        return SharedPreferencesHelper.getAccountString(accountName, COMMON_TAGS, null);
    }

    /**
     * 获取key值
     */
    public String getValue(String keyword) {
        // Reads any key of the account file and shares that namespace with the constants above.
        // For example, keyword "Nickname" returns the same value as getNickname, except that it
        // gives null rather than "" when nothing is stored.
        return SharedPreferencesHelper.getAccountString(accountName, keyword, null);
    }

    /**
     * 设置KEY值
     */
    public void setValue(String key, String value) {
        // Writing a key such as "AvatarID" through this method overwrites the value that
        // setAvatarId stores.
        SharedPreferencesHelper.putAccountString(accountName, key, value);
    }

    /**
     * 设置特定字段，key以账号名为前缀
     */
    public void setPrefixedBoolean(String key, boolean val) {
        // The key is the account name followed by key, inside a file that is already named after
        // the account. For example, account "user1" and key "SubscribeTagRead" store
        // "user1SubscribeTagRead" in the file "user1Gacha".
        SharedPreferencesHelper
                .putAccountBoolean(accountName, accountName + key, val);
    }

    /**
     * 获取特定字段，key以账号名为前缀
     */
    public boolean getPrefixedBoolean(String key) {
        // Unset entries read as true, so a flag counts as read until something writes false.
        return SharedPreferencesHelper.getAccountBoolean(accountName, accountName + key, true);
    }

    /**
     * 是否曾经弹出保护相关的dialog
     */
    public boolean isCopyrightViewed() {
        // Defaults to false, so for a new account the dialog counts as not yet shown.
        return SharedPreferencesHelper.getAccountBoolean(accountName, HAVE_IN_PROTECT, false);
    }

    /**
     * 标记是否曾经弹出保护相关的dialog
     */
    public void setCopyrightViewed(boolean bool) {
        SharedPreferencesHelper.putAccountBoolean(accountName, HAVE_IN_PROTECT, bool);
    }

    /**
     * 是否曾经弹出消息免打扰的dialog
     */
    public boolean isMsgRemindViewed() {
        return SharedPreferencesHelper.getAccountBoolean(accountName, HAVE_IN_MSGREMIND, false);
    }

    /**
     * 标记是否曾经弹出消息免打扰的dialog
     */
    public void setMsgRemindViewed(boolean bool) {
        SharedPreferencesHelper.putAccountBoolean(accountName, HAVE_IN_MSGREMIND, bool);
    }

    /**
     * 是否曾经弹出LoftIn的dialog
     */
    public boolean hasSeenPromptTip() {
        // Pairs with setPrintRead, which writes the same HAVE_IN_LOFTIN key.
        return SharedPreferencesHelper.getAccountBoolean(accountName, HAVE_IN_LOFTIN, false);
    }

    /**
     * 标记是否曾经弹出LoftIn的dialog
     */
    public void setPrintRead(boolean bool) {
        SharedPreferencesHelper.putAccountBoolean(accountName, HAVE_IN_LOFTIN, bool);
    }

    /**
     * 获取呢称
     */
    public String getNickname() {
        // Returns "" rather than null when no nickname was stored.
        return SharedPreferencesHelper.getAccountString(accountName, NICKNAME, "");
    }

    /**
     * 设置昵称
     */
    public void setNickname(String nickname) {
        SharedPreferencesHelper.putAccountString(accountName, NICKNAME, nickname);
    }

    /**
     * 获取省
     */
    public int getProv() {
        // Stored as an int code; 0 is returned when nothing was stored.
        return SharedPreferencesHelper.getAccountInt(accountName, PROVINCE, 0);
    }

    /**
     * 设置省
     */
    public void setProv(int province) {
        SharedPreferencesHelper.putAccountInt(accountName, PROVINCE, province);
    }

    /**
     * 获取市
     */
    public int getCity() {
        return SharedPreferencesHelper.getAccountInt(accountName, CITY, 0);
    }

    /**
     * 设置市
     */
    public void setCity(int city) {
        SharedPreferencesHelper.putAccountInt(accountName, CITY, city);
    }

    /**
     * 获取性别
     */
    public int getSex() {
        // An unset value also reads as 0, so a stored 0 and a missing value cannot be told apart.
        return SharedPreferencesHelper.getAccountInt(accountName, SEX, 0);
    }

    /**
     * 设置性别
     */
    public void setSex(int sex) {
        SharedPreferencesHelper.putAccountInt(accountName, SEX, sex);
    }

    /**
     * 获取个人简介
     */
    public String getIntro() {
        return SharedPreferencesHelper.getAccountString(accountName, INTRODUCE, "");
    }

    /**
     * 设置个人简介
     */
    public void setIntro(String description) {
        SharedPreferencesHelper.putAccountString(accountName, INTRODUCE, description);
    }

    /**
     * 获取当前圈子ID
     */
    public String getCurrentCircleId() {
        // Returns null until setCurrentCircleId has been called for this account.
        return SharedPreferencesHelper.getAccountString(accountName, CURRENT_CIRCLE_ID, null);
    }

    /**
     * 设置当前圈子ID
     */
    public void setCurrentCircleId(String circleId) {
        SharedPreferencesHelper.putAccountString(accountName, CURRENT_CIRCLE_ID, circleId);
    }

    /**
     * 获取搜索历史
     */
    public String getSearchHistory() {
        // The whole search history is one string per account.
        return SharedPreferencesHelper.getAccountString(accountName, SEARCH_HISTORY, null);
    }

    /**
     * 设置搜索历史
     */
    public void setSearchHistory(String searchHistory) {
        SharedPreferencesHelper.putAccountString(accountName, SEARCH_HISTORY, searchHistory);
    }

    /**
     * 获取发现搜索历史
     */
    public String getDiscoverySearchHistory() {
        return SharedPreferencesHelper.getAccountString(accountName, DISCOVERY_SEARCH_HISTORY,
                null);
    }

    /**
     * 设置发现搜索历史
     */
    public void setDiscoverySearchHistory(String searchHistory) {
        SharedPreferencesHelper.putAccountString(accountName, DISCOVERY_SEARCH_HISTORY,
                searchHistory);
    }

    /**
     * 设置圈子搜索历史
     */
    public void setRecentKeywords(String searchHistory) {
        // Writes the CIRCLE_SEARCH_HISTORY key, which getRecentKeywords reads back.
        SharedPreferencesHelper.putAccountString(accountName, CIRCLE_SEARCH_HISTORY,
                searchHistory);
    }

    /**
     * 设置圈子搜索热词
     */
    public void setRecentCircles(String searchHistory) {
        // Writes CIRCLE_SEARCH_FREQUENTLY, the key that getRecentCircles reads back.
        SharedPreferencesHelper.putAccountString(accountName, CIRCLE_SEARCH_FREQUENTLY,
                searchHistory);
    }

    /**
     * 获取圈子搜索历史
     */
    public String getRecentKeywords() {
        return SharedPreferencesHelper.getAccountString(accountName, CIRCLE_SEARCH_HISTORY,
                null);
    }

    /**
     * 获取圈子搜索热词
     */
    public String getRecentCircles() {
        return SharedPreferencesHelper.getAccountString(accountName, CIRCLE_SEARCH_FREQUENTLY,
                null);
    }

    /**
     * 查询是否接受通知
     */
    public boolean isNotificationOn() {
        // Notifications count as on until false is stored for this account.
        return SharedPreferencesHelper.getAccountBoolean(accountName, GET_NOFITICATION, true);
    }

    /**
     * 设置是否接收通知
     */
    public void setNotificationOn(boolean accept) {
        // Stored per account, so each account keeps its own setting.
        SharedPreferencesHelper.putAccountBoolean(accountName, GET_NOFITICATION, accept);
    }

    /**
     * 查询是否接受免打扰模式
     */
    public boolean isNoDisturbOn() {
        // No-disturb counts as off until set; the window getters below are separate calls and do
        // not check this flag.
        return SharedPreferencesHelper.getAccountBoolean(accountName, NO_DISTURB, false);
    }

    /**
     * 设置是否接受免打扰模式
     */
    public void setNoDisturbOn(boolean accept) {
        SharedPreferencesHelper.putAccountBoolean(accountName, NO_DISTURB, accept);
    }

    /**
     * 获取免打扰开始时间,时
     */
    public int getNoDisturbStartHour() {
        // The default of 22 here and of 8 for the end hour give a window that crosses midnight,
        // 22:00 to 08:00, when nothing is stored.
        return SharedPreferencesHelper.getAccountInt(accountName, NO_DISTURB_START_HOUR, 22);
    }

    /**
     * 设置免打扰开始时间,时
     */
    public void setNoDisturbStartHour(int time) {
        // No range check is made, and the value is stored as given.
        SharedPreferencesHelper.putAccountInt(accountName, NO_DISTURB_START_HOUR, time);
    }

    /**
     * 获取免打扰开始时间,分
     */
    public int getNoDisturbStartMinute() {
        return SharedPreferencesHelper.getAccountInt(accountName, NO_DISTURB_START_MIN, 0);
    }

    /**
     * 设置免打扰开始时间,分
     */
    public void setNoDisturbStartMinute(int time) {
        SharedPreferencesHelper.putAccountInt(accountName, NO_DISTURB_START_MIN, time);
    }

    /**
     * 获取免打扰结束时间,时
     */
    public int getNoDisturbEndHour() {
        return SharedPreferencesHelper.getAccountInt(accountName, NO_DISTURB_END_HOUR, 8);
    }

    /**
     * 设置免打扰结束时间,时
     */
    public void setNoDisturbEndHour(int time) {
        SharedPreferencesHelper.putAccountInt(accountName, NO_DISTURB_END_HOUR, time);
    }

    /**
     * 获取免打扰结束时间,分
     */
    public int getNoDisturbEndMinute() {
        return SharedPreferencesHelper.getAccountInt(accountName, NO_DISTURB_END_MIN, 0);
    }

    /**
     * 设置免打扰结束时间,分
     */
    public void setNoDisturbEndMinute(int time) {
        SharedPreferencesHelper.putAccountInt(accountName, NO_DISTURB_END_MIN, time);
    }

    /**
     * 获取授权
     */
    public boolean isAuthorized() {
        // Unset reads as not authorized.
        return SharedPreferencesHelper.getAccountBoolean(accountName, GRANT_AUTHORITY, false);
    }

    /**
     * 设置授权
     */
    public void setAuthorized(boolean accept) {
        SharedPreferencesHelper.putAccountBoolean(accountName, GRANT_AUTHORITY, accept);
    }

    /**
     * 获取是否打上水印
     */
    public boolean isWatermarked() {
        return SharedPreferencesHelper.getAccountBoolean(accountName, WATHER_MARKED, false);
    }

    /**
     * 设置水印
     */
    public void setWatermarked(boolean accept) {
        SharedPreferencesHelper.putAccountBoolean(accountName, WATHER_MARKED, accept);
    }

    /**
     * 获取是否开启版权保护
     */
    public boolean isCopyrighted() {
        return SharedPreferencesHelper.getAccountBoolean(accountName, COPYRIGHTED, false);
    }

    /**
     * 设置版权保护
     */
    public void setCopyrighted(boolean accept) {
        SharedPreferencesHelper.putAccountBoolean(accountName, COPYRIGHTED, accept);
    }

    /**
     * 获取是否开启省流量
     */
    public boolean isSaveTraffic() {
        // Traffic saving counts as on until false is stored.
        return SharedPreferencesHelper.getAccountBoolean(accountName, SAVE_TRAFFIC, true);
    }

    /**
     * 设置省流量
     */
    public void setSaveTraffic(boolean accept) {
        SharedPreferencesHelper.putAccountBoolean(accountName, SAVE_TRAFFIC, accept);
    }

    public void setEditingSeriesId(String seriesId) {
        SharedPreferencesHelper.putAccountString(accountName, EDITTING_SERIES_ID, seriesId);
    }

    /**
     * 获取指定时间线与序号下保存的long值
     */
    public long getSyncTime(String whichTimeline, String key, int index) {
        // The file is named whichTimeline + "_" + index + "Gacha" and does not depend on
        // accountName; e.g. timeline "home" with index 2 uses the file "home_2Gacha".
        // Long.MIN_VALUE is returned when nothing was stored, so callers can tell an unset time
        // apart from a stored one.
        return SharedPreferencesHelper.getAccountLong(whichTimeline + "_" + index, key, Long.MIN_VALUE);
    }

    /**
     * 设置指定时间线与序号下保存的long值
     */
    public void putSyncTime(String whichTimeline, String key, long value, int index) {
        // The file name always contains "_" and the index, so it is never empty, and unlike the
        // account-scoped setters this write is never skipped.
        SharedPreferencesHelper.putAccountLong(whichTimeline + "_" + index, key, value);
    }

    /**
     * For equal arguments this hits the same file and key as getSyncTime, so both return the
     * same value. The C, D and E variants behave the same way.
     */
    public long getViewTime(String whichTimeline, String key, int index) {
        return SharedPreferencesHelper.getAccountLong(whichTimeline + "_" + index, key, Long.MIN_VALUE);
    }

    /**
     * Writes the same entry that putSyncTime would write for equal arguments.
     */
    public void putViewTime(String whichTimeline, String key, long value, int index) {
        SharedPreferencesHelper.putAccountLong(whichTimeline + "_" + index, key, value);
    }

    public long getReplyTime(String whichTimeline, String key, int index) {
        return SharedPreferencesHelper.getAccountLong(whichTimeline + "_" + index, key, Long.MIN_VALUE);
    }

    public void putReplyTime(String whichTimeline, String key, long value, int index) {
        SharedPreferencesHelper.putAccountLong(whichTimeline + "_" + index, key, value);
    }

    public long getPostTime(String whichTimeline, String key, int index) {
        return SharedPreferencesHelper.getAccountLong(whichTimeline + "_" + index, key, Long.MIN_VALUE);
    }

    /**
     * Like the other put...Time methods, this overwrites the single entry that they all share for
     * the same timeline, index and key.
     */
    public void putPostTime(String whichTimeline, String key, long value, int index) {
        SharedPreferencesHelper.putAccountLong(whichTimeline + "_" + index, key, value);
    }

    public long getReadTime(String whichTimeline, String key, int index) {
        return SharedPreferencesHelper.getAccountLong(whichTimeline + "_" + index, key, Long.MIN_VALUE);
    }

    public void putReadTime(String whichTimeline, String key, long value, int index) {
        SharedPreferencesHelper.putAccountLong(whichTimeline + "_" + index, key, value);
    }

    public void setShowHasDraft(boolean isShow) {
        SharedPreferencesHelper.putAccountBoolean(accountName, SHOW_HAS_DRAFT, isShow);
    }

    /**
     * The caller supplies the value that is returned when the flag was never stored.
     */
    public boolean getShowHasDraft(boolean defaultvalue) {
        return SharedPreferencesHelper.getAccountBoolean(accountName, SHOW_HAS_DRAFT, defaultvalue);
    }

    public void setCircleFlag(boolean isShow, String suffix) {
        // The key is "ShowHasDraft" followed by suffix, e.g. suffix "42" gives "ShowHasDraft42",
        // so each suffix is a separate flag next to the plain draft flag.
        SharedPreferencesHelper.putAccountBoolean(accountName, SHOW_HAS_DRAFT + suffix, isShow);
    }

    public boolean getCircleFlag(String suffix, boolean defaultvalue) {
        return SharedPreferencesHelper.getAccountBoolean(accountName, SHOW_HAS_DRAFT + suffix, defaultvalue);
    }

    public void setShowLikeGBillDot(boolean isNewLikeGbill) {
        SharedPreferencesHelper.putAccountBoolean(accountName, NEW_LIKE_GBILL, isNewLikeGbill);
    }

    public boolean shouldShowLikeGBillDot() {
        // Unset reads as true, so the dot shows until false is stored.
        return SharedPreferencesHelper.getAccountBoolean(accountName, NEW_LIKE_GBILL, true);
    }

    public void setShowNightModeDialog(boolean show) {
        SharedPreferencesHelper.putAccountBoolean(accountName, SHOW_NIGHTMODE_DIALOG, show);
    }

    public boolean shouldShowNightModeDialog() {
        // Unset reads as true, so the dialog shows until false is stored.
        return SharedPreferencesHelper.getAccountBoolean(accountName, SHOW_NIGHTMODE_DIALOG, true);
    }

    public void setShareGuideShown(boolean show) {
        // Stores under the key that shouldShowShareGuide reads with a default of true, so passing
        // true keeps the guide showing.
        SharedPreferencesHelper.putAccountBoolean(accountName, SHOW_SYNCHRONIZE_WEIBO_DIALOG, show);
    }

    public boolean shouldShowShareGuide() {
        return SharedPreferencesHelper.getAccountBoolean(accountName, SHOW_SYNCHRONIZE_WEIBO_DIALOG, true);
    }

    /**
     * Whether the subscribed circles, tags and users have been seen; unset reads as seen.
     */
    public boolean isSubscribeCircleRead() {
        // Each of these three reads a prefixed key through getPrefixedBoolean, e.g.
        // "user1SubscribeCircleRead", and setPrefixedBoolean with the same suffix writes it.
        return getPrefixedBoolean("SubscribeCircleRead");
    }

    public boolean isSubscribeTagRead() {
        return getPrefixedBoolean("SubscribeTagRead");
    }

    public boolean isSubscribeUserRead() {
        return getPrefixedBoolean("SubscribeUserRead");
    }

    /**
     * Reading progress of a series: the post id of the chapter read last. Every writer below
     * stores it under one key, and every reader reads that key.
     */
    public void saveSeriesPost(String serialId, String postId) {
        // The key is "SeriesReadProgress" followed by the series id, e.g. series "7" is stored
        // under "SeriesReadProgress7".
        SharedPreferencesHelper.putAccountString(accountName, "SeriesReadProgress" + serialId, postId);
    }

    public void saveReadPost(String serialId, String postId) {
        saveSeriesPost(serialId, postId);
    }

    /**
     * Writes a chapter id into the same slot that the post-id writers use, so whichever of them is
     * called last wins.
     */
    public void saveReadChapter(String serialId, String chapterId) {
        saveSeriesPost(serialId, chapterId);
    }

    public String getReadProgress(String serialId) {
        // Returns null when no progress was saved for that series.
        return SharedPreferencesHelper.getAccountString(accountName, "SeriesReadProgress" + serialId, null);
    }

    public String findPostIdBySerial(String serialId) {
        return getReadProgress(serialId);
    }

    public String getCurrentChapterId(String serialId) {
        return getReadProgress(serialId);
    }

    /**
     * The latest chapter of a series the user has seen, to mark newer ones as unread.
     */
    public void setLatestChapter(String serialId, String chapterId) {
        // Stored under "SeriesLatestChapter" plus the series id, a key separate from the read
        // progress.
        SharedPreferencesHelper.putAccountString(accountName, "SeriesLatestChapter" + serialId, chapterId);
    }

    public String getLatestChapter(String serialId) {
        return SharedPreferencesHelper.getAccountString(accountName, "SeriesLatestChapter" + serialId, null);
    }

    /**
     * The chapter list order chosen for a series; unset reads as descending.
     */
    public void saveChapterOrder(String serialId, boolean descending) {
        // The key is "SeriesChapterDescending" plus the series id, e.g.
        // "SeriesChapterDescending7".
        SharedPreferencesHelper.putAccountBoolean(accountName, "SeriesChapterDescending" + serialId, descending);
    }

    public boolean isChapterSortDescending(String serialId) {
        return SharedPreferencesHelper.getAccountBoolean(accountName, "SeriesChapterDescending" + serialId, true);
    }

    /**
     * The settings tip in the user center stays until the copyright page has been opened, the
     * second one until the message reminder page has.
     */
    public boolean hasSeenSettingTip() {
        return isCopyrightViewed();
    }

    public boolean hasSeenSecondSettingTip() {
        // Tied in the same way to setMsgRemindViewed.
        return isMsgRemindViewed();
    }

    /**
     * Another alias that writes the read progress which getReadProgress reads back.
     */
    public void record(String serialId, String postId) {
        saveSeriesPost(serialId, postId);
    }
}
