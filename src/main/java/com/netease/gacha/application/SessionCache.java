/*
 * Holds process-wide session state for the signed-in account in static fields, and reads and
 * writes per-account stores that are created lazily from the account key held by AppSettings. The
 * in-memory fields are the user info model, the circle list, the circle statuses, recommended
 * circles, unread counts, a key-value map, the tab index and a few flags. The stores are
 * UserPreferences, CircleCache and PostRepository. The circle list is loaded from CircleCache once
 * and then served from memory, and setSortedCircleList rewrites both the list and the store. Most
 * setters silently drop their value while no account key is set, so switchAccount or setLoginUser
 * has to run first. reset clears the in-memory state and drops every store so each one is rebuilt
 * on its next access.
 */
package com.netease.gacha.application;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.netease.gacha.R;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.db.UserPreferences;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.model.ModifyUserInfoModel;
import com.netease.gacha.model.MyCirclesStatusModel;
import com.netease.gacha.model.MySortedCircleListModel;
import com.netease.gacha.model.RecommendedCirclesModel;
import com.netease.gacha.model.TagModel;
import com.netease.gacha.module.circlemanage.model.SearchHistoryModel;
import com.netease.gacha.module.discovery.model.DiscoverySearchHistoryModel;
import com.netease.gacha.module.login.model.LoginUserModel;
import com.netease.gacha.module.mycircles.data.CircleCache;
import com.netease.gacha.module.mycircles.data.PostRepository;
import com.netease.gacha.module.mycircles.model.CirclePostsModel;
import com.netease.gacha.module.mycircles.model.CircleStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SessionCache {

    /**
     * Kept only in memory: reset does not clear it, and nothing writes it to a store.
     */
    private static int tabIndex = 0;
    /**
     * Public and mutable, and returned unchanged by getDefaultName, so any caller that assigns it
     * changes the default name for all later readers.
     */
    public static String anonymousName = "anonymous";

    public static String getDefaultName() {
        return anonymousName;
    }
    /**
     * setKeyValueMap keeps the caller's map reference rather than a copy, and reset replaces it
     * with a new empty map.
     */
    private static Map<String, String> keyValueMap = new HashMap<>();
    /**
     * setLoginUser changes this object's fields in place, while setUserInfo and reset replace the
     * object itself.
     */
    private static ModifyUserInfoModel userInfo = new ModifyUserInfoModel();
    /**
     * Starts with a null status list; getMyCirclesStatus fills it from the circle list the first
     * time that list is null when asked for.
     */
    private static MyCirclesStatusModel circlesStatus = new MyCirclesStatusModel();
    private static RecommendedCirclesModel recommendedCircles = new RecommendedCirclesModel();
    /**
     * Null means the list has not been loaded yet. reset sets it to an empty list instead of null,
     * so after a reset getCircleList does not reload from the store until setSortedCircleList
     * fills it again.
     */
    private static List<CircleModel> circleList = null;


    /**
     * These three stores are null until an account key exists; each getter builds its store on
     * demand for the current key.
     */
    private static UserPreferences userDb;
    private static CircleCache circleListDb;
    private static PostRepository circlePostsDb;

    /**
     * Set by setSortedCircleList to true when there are six or more active circles; reset does not
     * clear it.
     */
    private static boolean bIsPerManentCircleLimited = false;
    private static boolean bBannerShown = false;

    private static boolean bInitFlag = false;

    /**
     * Returns null when there is no store, unlike getNickname and getIntro, which return an empty
     * string.
     */
    public static String getAvatarId() {
        return getUserDb() != null ? getUserDb().getAvatarId() : null;
    }

    public static void setAvatarId(String avatarId) {
        // A null avatar id is ignored, so the stored value stays as it was.
        if (getUserDb() != null && avatarId != null) {
            getUserDb().setAvatarId(avatarId);
        }
    }

    public static String getNickname() {
        return getUserDb() != null ? getUserDb().getNickname() : "";
    }

    public static void setNickname(String nickname) {
        if (nickname != null && getUserDb() != null) {
            getUserDb().setNickname(nickname);
        }
    }

    public static int getProvinceCode() {
        return getUserDb() != null ? getUserDb().getProv() : 0;
    }

    public static void setProvinceCode(int provinceCode) {
        if (getUserDb() != null) {
            getUserDb().setProv(provinceCode);
        }
    }

    public static int getCityCode() {
        return getUserDb() != null ? getUserDb().getCity() : 0;
    }

    public static void setCityCode(int cityCode) {
        if (getUserDb() != null) {
            getUserDb().setCity(cityCode);
        }
    }

    public static int getSex() {
        return getUserDb() != null ? getUserDb().getSex() : 0;
    }

    public static void setSex(int sex) {
        if (getUserDb() != null) {
            getUserDb().setSex(sex);
        }
    }

    public static String getIntro() {
        return getUserDb() != null ? getUserDb().getIntro() : "";
    }

    public static void setIntro(String intro) {
        if (getUserDb() != null && intro != null) {
            getUserDb().setIntro(intro);
        }
    }

    /**
     * Uses the sex code as an index into the all_sex string array, so codes 0 to 2 map to its
     * first three entries (code 1 gives the second). Any other code returns null without touching
     * the resource.
     */
    public static String getSexLabel() {
        if (getSex() <= 2 && getSex() >= 0) {
            // Reads the store three times, so a change between the reads could index with a value
            // other than the one that was range-checked.
            return ResourceUtil.getStringArray(R.array.all_sex)[getSex()];
        }
        return null;
    }

    public static Map<String, String> getKeyValueMap() {
        return keyValueMap;
    }

    public static void setKeyValueMap(Map<String, String> keyValueMap) {
        SessionCache.keyValueMap = keyValueMap;
    }

    /**
     * Empty or null ids return null at once. Otherwise this does a linear scan of the in-memory
     * list, which may load it from the store, and returns the first circle whose id matches.
     */
    public static CircleModel findCircleById(String id) {
        CircleModel circleModel = null;
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        if (getCircleList() != null) {
            for (CircleModel model : getCircleList()) {
                if (id.equals(model.getId())) {
                    circleModel = model;
                    break;
                }
            }
        }
        return circleModel;
    }

    public static ModifyUserInfoModel getUserInfo() {
        return userInfo;
    }

    /**
     * A null model is ignored. Otherwise the in-memory model is replaced and each field is copied
     * into the store. Because the setters skip null strings, a model with a null nickname or intro
     * leaves the stored value unchanged.
     */
    public static void setUserInfo(ModifyUserInfoModel userInfoModel) {
        if (userInfoModel != null) {
            userInfo = userInfoModel;
            setAvatarId(userInfoModel.getAvatarID());
            setNickname(userInfoModel.getNickname());
            setProvinceCode(userInfoModel.getProv());
            setCityCode(userInfoModel.getCity());
            setSex(userInfoModel.getSex());
            setIntro(userInfoModel.getIntro());
        }
    }

    /**
     * When the status list is null and the circle list is available, this builds one status per
     * circle in list order, each with its update flag cleared. Example: circles [a, b] give
     * statuses [a, b], both not updated. With no account key the circle list is null and the model
     * comes back with a null status list.
     */
    public static MyCirclesStatusModel getMyCirclesStatus() {
        if (circlesStatus.getCirclesStatus() == null) {
            List<CircleModel> circleModels = getCircleList();
            if (circleModels != null) {
                circlesStatus = new MyCirclesStatusModel();
                List<CircleStatus> circleStatuses = new ArrayList<>();
                circlesStatus.setCirclesStatus(circleStatuses);
                for (CircleModel model : circleModels) {
                    CircleStatus status = new CircleStatus();
                    status.setId(model.getId());
                    status.setIsUpdate(false);
                    circleStatuses.add(status);
                }
            }
        }
        return circlesStatus;
    }

    /**
     * When a model already exists, only its status list is swapped in, so any caller still holding
     * the old model object sees the new list.
     */
    public static void setMyCirclesStatus(MyCirclesStatusModel status) {
        if (status != null) {
            if (circlesStatus == null)
                circlesStatus = status;
            else
                circlesStatus.setCirclesStatus(status.getCirclesStatus());
        }
    }

    /**
     * Loads from the store once; a null from the store becomes an empty list so the load is not
     * repeated. With no account key the field stays null and the load is tried again on the next
     * call.
     */
    public static List<CircleModel> getCircleList() {
        if (circleList == null) {
            if (getCircleListDb() != null) {
                List<CircleModel> list = getCircleListDb().getCircleList();
                circleList = list != null ? list : new ArrayList<CircleModel>();
            }
        }
        return circleList;
    }

    /**
     * Reads the store on every call instead of the in-memory list, and returns a new empty list
     * when there is no store or the store returns null.
     */
    public static List<CircleModel> getActiveCircles() {
        List<CircleModel> list = getCircleListDb() != null ? getCircleListDb().getActiveCircles() : null;
        return list != null ? list : new ArrayList<CircleModel>();
    }

    public static List<CircleModel> getUnactiveCircles() {
        List<CircleModel> list = getCircleListDb() != null ? getCircleListDb().getUnactiveCircles() : null;
        return list != null ? list : new ArrayList<CircleModel>();
    }


    /**
     * Removes the first circle with this id from memory and from the store, then removes its
     * status. If it was the current circle, the current circle becomes the first remaining one.
     * Example: with [a, b] and current a, removing a makes b current; removing the only circle
     * sets the current id to "".
     */
    public static void removeCircle(String id) {
        if (!TextUtils.isEmpty(id)) {
            List<CircleModel> circleModels = getCircleList();
            if (circleModels != null) {
                // The size is cached, but the loop breaks straight after the removal, so the stale
                // bound is never used on the shrunken list.
                for (int i = 0, size = circleModels.size(); i < size; i++) {
                    if (id.equals(circleModels.get(i).getId())) {
                        circleModels.remove(i);
                        if (getCircleListDb() != null) {
                            getCircleListDb().removeCircle(id);
                        }
                        break;
                    }
                }
                removeCircleStatus(id);
                // The removed circle was the current one: fall back to the first remaining circle
                if (id.equals(getCurrentCircleId())) {
                    if (circleModels.size() > 0) setCurrentCircleId(circleModels.get(0).getId());
                    else setCurrentCircleId("");
                }
            }
        }
    }

    /**
     * Does nothing until the circle list has been loaded, and removes only the first status whose
     * id matches.
     */
    private static void removeCircleStatus(String id) {
        if (circleList != null && !TextUtils.isEmpty(id)) {
            List<CircleStatus> circleStatuses = circlesStatus.getCirclesStatus();
            if (circleStatuses != null) {
                for (int i = 0, size = circleStatuses.size(); i < size; i++) {
                    if (id.equals(circleStatuses.get(i).getId())) {
                        circleStatuses.remove(i);
                        break;
                    }
                }
            }
        }
    }


    /**
     * Builds one list with the active circles first, then the unactive ones, and numbers each
     * CircleModel passed in. Example: two active and one unactive circle get sort indexes 0, 1 and
     * sortIndexOffset + 0. A null argument leaves everything unchanged.
     */
    public static void setSortedCircleList(MySortedCircleListModel sortedCircleList) {
        if (sortedCircleList != null) {

            List<CircleModel> activeCircles = sortedCircleList.getActiveCircleList();
            List<CircleModel> unactiveCircles = sortedCircleList.getUnactiveCircleList();
            List<CircleModel> list = new ArrayList<>();

            // The limit depends only on the count of active circles, six or more, and is
            // recomputed on every call.
            setPermanentCircleLimited(activeCircles != null && activeCircles.size() >= 6);
            if (activeCircles != null) {
                for (int i = 0; i < activeCircles.size(); i++) {
                    activeCircles.get(i).setSortIndex(i);
                }
                list.addAll(activeCircles);
            }
            if (unactiveCircles != null) {
                for (int i = 0; i < unactiveCircles.size(); i++) {
                    unactiveCircles.get(i).setSortIndex(CircleModel.sortIndexOffset + i);
                }
                list.addAll(unactiveCircles);
            }

            // An existing list is refilled in place, so lists already handed out by getCircleList
            // see the new contents.
            if (circleList == null) circleList = list;
            else {
                circleList.clear();
                circleList.addAll(list);
            }
            // The store is cleared and rewritten from the in-memory list, so its contents and
            // order match memory after each call.
            CircleCache circleListDB = getCircleListDb();
            if (circleListDB != null) {
                circleListDB.clearCircles();
                circleListDB.saveCircles(circleList);
            }
        }
    }

    public static void setPermanentCircleLimited(boolean perManentCircleLimited) {
        // Logs every change at warning level under the tag "sort".
        Logger.logWarning("sort", "sIsPerManentCircleLimited=" + perManentCircleLimited);
        SessionCache.bIsPerManentCircleLimited = perManentCircleLimited;
    }

    public static boolean isPermanentCircleLimited() {
        return bIsPerManentCircleLimited;
    }


    /**
     * Writes only to the store. If the in-memory list is already loaded, getCircleList will not
     * show this circle, but getActiveCircles and getUnactiveCircles read the store.
     */
    public static void addCircle(CircleModel model) {
        CircleCache circleListDb = getCircleListDb();
        if (circleListDb != null) {
            circleListDb.addCircle(model);
        }
    }

    public static RecommendedCirclesModel getRecommendedCircles() {
        return recommendedCircles;
    }

    /**
     * A null model is ignored, so the previous recommendations stay.
     */
    public static void setRecommendedCircles(RecommendedCirclesModel circlesModel) {
        if (circlesModel != null) {
            SessionCache.recommendedCircles = circlesModel;
        }
    }

    /**
     * Uses the userDb field directly, so this never creates the store. The id is resolved in
     * order: the stored current id, then the first circle status, then the first circle. A
     * fallback is written back only when the store exists and the id is non-empty. Never returns
     * null.
     */
    public static String getCurrentCircleId() {
        String cycleId = userDb != null ? userDb.getCurrentCircleId() : null;

        if (TextUtils.isEmpty(cycleId)) {
            List<CircleStatus> circleStatuses = circlesStatus.getCirclesStatus();
            List<CircleModel> circleModels = getCircleList();
            if (circleStatuses != null && circleStatuses.size() > 0) cycleId = circleStatuses.get(0).getId();
            else if (circleModels != null && circleModels.size() > 0) cycleId = circleModels.get(0).getId();

            if (userDb != null && !TextUtils.isEmpty(cycleId)) {
                userDb.setCurrentCircleId(cycleId);
            }
        }
        return cycleId != null ? cycleId : "";
    }

    /**
     * Like getCurrentCircleId, this skips lazy creation, so before any other store access the
     * write is dropped; null ids are ignored.
     */
    public static void setCurrentCircleId(String id) {
        if (id != null && userDb != null) {
            userDb.setCurrentCircleId(id);
        }
    }

    /**
     * Stays null and is retried on each call while the account key is empty.
     */
    public static UserPreferences getUserDb() {
        if (userDb == null) {
            String accountKey = getAccountKey();
            if (!TextUtils.isEmpty(accountKey)) {
                userDb = new UserPreferences(accountKey);
            }
        }
        return userDb;
    }

    public static CircleCache getCircleListDb() {
        if (circleListDb == null) {
            String accountKey = getAccountKey();
            if (!TextUtils.isEmpty(accountKey)) {
                circleListDb = new CircleCache(accountKey);
            }
        }
        return circleListDb;
    }

    public static PostRepository getCirclePostsDb() {
        if (circlePostsDb == null) {
            String accountKey = getAccountKey();
            if (!TextUtils.isEmpty(accountKey)) {
                circlePostsDb = new PostRepository(accountKey);
            }
        }
        return circlePostsDb;
    }

    public static String getAccountKey() {
        return AppSettings.getUserId();
    }

    public static String resolveAccountKey(Context context) {
        return AppSettings.getUserIdFromContext(context);
    }

    /**
     * An empty key is ignored. Otherwise the app-wide user id is set and only the user and circle
     * stores are rebuilt for it; the post store and the in-memory lists keep their current
     * contents.
     */
    public static void switchAccount(String accountKey) {
        if (!TextUtils.isEmpty(accountKey)) {
            AppSettings.setUserId(accountKey);
            userDb = new UserPreferences(accountKey);
            circleListDb = new CircleCache(accountKey);
        }
    }

    /**
     * Fills the in-memory user info, then switches the account before writing the avatar and name,
     * so those writes go to the new account's store. If the uid is empty the switch is skipped and
     * the writes go to whatever store is current.
     */
    public static void setLoginUser(LoginUserModel userModel) {
        if (userModel != null) {
            userInfo.setAvatarID(userModel.getAvatarId());
            userInfo.setNickname(userModel.getName());
            userInfo.setUid(userModel.getUid());
            switchAccount(userModel.getUid());
            setAvatarId(userModel.getAvatarId());
            setNickname(userModel.getName());
        }
    }

    /**
     * Null until set. defaultUnreadCounts is a shared public array of four zeros that is returned
     * by reference when no counts are set.
     */
    private static int[] unreadCounts;
    public static final int[] defaultUnreadCounts = new int[]{0, 0, 0, 0};

    public static void setUnreadCounts(int[] unreadCounts) {
        SessionCache.unreadCounts = unreadCounts;
    }

    public static int[] getUnreadCounts() {
        return unreadCounts != null ? unreadCounts : defaultUnreadCounts;
    }

    /**
     * Leaves the AppSettings user id alone, so the stores are rebuilt for the same key on their
     * next access. tabIndex and the banner and limit flags are not cleared.
     */
    public static void reset() {
        unreadCounts = null;
        keyValueMap = new HashMap<>();
        userInfo = new ModifyUserInfoModel();
        circlesStatus = new MyCirclesStatusModel();
        recommendedCircles = new RecommendedCirclesModel();
        circleList = new ArrayList<>();
        userDb = null;
        circleListDb = null;
        circlePostsDb = null;
    }

    /**
     * Changes only the stored profile; the in-memory user info model keeps its values.
     */
    public static void clearUserProfile() {
        SessionCache.setAvatarId("");
        SessionCache.setNickname("");
        SessionCache.setSex(0);
    }

    /**
     * Queries the current circle's posts as of the server time given by DeviceUtil, and returns
     * null when there is no post store.
     */
    public static CirclePostsModel getCirclePosts(int offset, int count) {
        PostRepository circlePostsDb = getCirclePostsDb();
        return circlePostsDb != null
                ? circlePostsDb.getPosts(getCurrentCircleId(), DeviceUtil.getServerTimeMillis(), offset, count)
                : null;
    }

    /**
     * Returns an empty list when nothing is stored. Otherwise fastjson parses the stored text,
     * using a TypeReference so the generic element type is kept.
     */
    public static LinkedList<SearchHistoryModel> getSearchHistory() {
        LinkedList<SearchHistoryModel> searchHistoryModels = new LinkedList<>();
        String searchHistoryStr = getUserDb() != null ? getUserDb().getSearchHistory() : null;
        if (!TextUtils.isEmpty(searchHistoryStr)) {
            searchHistoryModels = JSONArray.parseObject(searchHistoryStr, new TypeReference<LinkedList<SearchHistoryModel>>() {
            });
        }
        return searchHistoryModels;
    }

    public static void setSearchHistory(LinkedList<SearchHistoryModel> searchHistoryModels) {
        String searchHistory = JSONArray.toJSONString(searchHistoryModels);
        if (searchHistory != null && getUserDb() != null) {
            getUserDb().setSearchHistory(searchHistory);
        }
    }

    public static LinkedList<DiscoverySearchHistoryModel> getDiscoverySearchHistory() {
        LinkedList<DiscoverySearchHistoryModel> searchHistoryModels = new LinkedList<>();

        String searchHistoryStr = getUserDb() != null ? getUserDb().getDiscoverySearchHistory() : null;
        if (!TextUtils.isEmpty(searchHistoryStr)) {
            searchHistoryModels = JSONArray.parseObject(searchHistoryStr, new TypeReference<LinkedList<DiscoverySearchHistoryModel>>() {
            });
        }
        return searchHistoryModels;
    }


    public static void setDiscoverySearchHistory(LinkedList<DiscoverySearchHistoryModel> searchHistoryModels) {
        String searchHistory = JSONArray.toJSONString(searchHistoryModels);
        if (searchHistory != null && getUserDb() != null) {
            getUserDb().setDiscoverySearchHistory(searchHistory);
        }
    }

    public static void setTags(List<TagModel> tagModels) {
        String tagModelsStr = JSONArray.toJSONString(tagModels);
        if (getUserDb() != null) {
            getUserDb().setTags(tagModelsStr);
        }
    }

    /**
     * Unlike the other history getters, this returns null rather than an empty list when nothing
     * is stored.
     */
    public static List<TagModel> getTags() {
        List<TagModel> tagModels = null;
        String tagModelsStr = getUserDb() != null ? getUserDb().getTags() : null;
        if (!TextUtils.isEmpty(tagModelsStr)) {
            tagModels = JSONArray.parseObject(tagModelsStr, new TypeReference<ArrayList<TagModel>>() {
            });
        }
        return tagModels;
    }

    /**
     * Trims the caller's list in place to its first three entries before storing it. Example: [a,
     * b, c, d, e] loses index 3 twice and becomes [a, b, c].
     */
    public static void setRecentKeywords(ArrayList<String> keywords) {
        if (keywords != null && keywords.size() > 3) {
            while (keywords.size() > 3) {
                keywords.remove(3);
            }
        }
        String recentKeywords = JSONArray.toJSONString(keywords);
        if (!TextUtils.isEmpty(recentKeywords) && getUserDb() != null) {
            getUserDb().setRecentKeywords(recentKeywords);
        }
    }

    public static ArrayList<String> getRecentKeywords() {
        ArrayList<String> keywords = new ArrayList<>();
        String keywordsStr = getUserDb() != null ? getUserDb().getRecentKeywords() : null;
        if (!TextUtils.isEmpty(keywordsStr)) {
            keywords = JSONArray.parseObject(keywordsStr, new TypeReference<ArrayList<String>>() {
            });
        }
        return keywords;
    }

    /**
     * Same in-place trim to three as setRecentKeywords, which the caller will see in its own list.
     */
    public static void setRecentCircles(ArrayList<CircleModel> circles) {
        if (circles != null && circles.size() > 3) {
            while (circles.size() > 3) {
                circles.remove(3);
            }
        }
        String recentCirclesStr = JSONArray.toJSONString(circles);
        if (!TextUtils.isEmpty(recentCirclesStr) && getUserDb() != null) {
            getUserDb().setRecentCircles(recentCirclesStr);
        }
    }

    public static ArrayList<CircleModel> getRecentCircles() {
        ArrayList<CircleModel> circles = new ArrayList<>();
        String circlesStr = getUserDb() != null ? getUserDb().getRecentCircles() : null;
        if (!TextUtils.isEmpty(circlesStr)) {
            circles = JSONArray.parseObject(circlesStr, new TypeReference<ArrayList<CircleModel>>() {
            });
        }
        return circles;
    }

    /**
     * With no store this returns true, and so do isNoDisturbOn, isAuthorized, isWatermarked and
     * isCopyrighted.
     */
    public static boolean isNotificationOn() {
        return getUserDb() == null ? true : getUserDb().isNotificationOn();
    }

    public static void setNotificationOn(boolean isOn) {
        if (getUserDb() != null) {
            getUserDb().setNotificationOn(isOn);
        }
    }

    public static boolean isNoDisturbOn() {
        return getUserDb() == null ? true : getUserDb().isNoDisturbOn();
    }

    public static void setNoDisturbOn(boolean isOn) {
        if (getUserDb() != null) {
            getUserDb().setNoDisturbOn(isOn);
        }
    }

    /**
     * The no-disturb hour and minute getters return 0 when there is no store.
     */
    public static int getNoDisturbStartHour() {
        return getUserDb() == null ? 0 : getUserDb().getNoDisturbStartHour();
    }

    public static void setNoDisturbStartHour(int hour) {
        if (getUserDb() != null) {
            getUserDb().setNoDisturbStartHour(hour);
        }
    }

    public static int getNoDisturbStartMinute() {
        return getUserDb() == null ? 0 : getUserDb().getNoDisturbStartMinute();
    }

    public static void setNoDisturbStartMinute(int minute) {
        if (getUserDb() != null) {
            getUserDb().setNoDisturbStartMinute(minute);
        }
    }

    public static int getNoDisturbEndHour() {
        return getUserDb() == null ? 0 : getUserDb().getNoDisturbEndHour();
    }

    public static void setNoDisturbEndHour(int hour) {
        if (getUserDb() != null) {
            getUserDb().setNoDisturbEndHour(hour);
        }
    }

    public static int getNoDisturbEndMinute() {
        return getUserDb() == null ? 0 : getUserDb().getNoDisturbEndMinute();
    }

    public static void setNoDisturbEndMinute(int minute) {
        if (getUserDb() != null) {
            getUserDb().setNoDisturbEndMinute(minute);
        }
    }

    public static boolean isAuthorized() {
        return getUserDb() == null ? true : getUserDb().isAuthorized();
    }

    public static void setAuthorized(boolean isOn) {
        if (getUserDb() != null) {
            getUserDb().setAuthorized(isOn);
        }
    }


    public static boolean isWatermarked() {
        return getUserDb() == null ? true : getUserDb().isWatermarked();
    }

    public static void setWatermarked(boolean isOn) {
        if (getUserDb() != null) {
            getUserDb().setWatermarked(isOn);
        }
    }

    public static boolean isCopyrighted() {
        return getUserDb() == null ? true : getUserDb().isCopyrighted();
    }

    public static void setCopyrighted(boolean isOn) {
        if (getUserDb() != null) {
            getUserDb().setCopyrighted(isOn);
        }
    }

    /**
     * In default mode the app-wide setting decides; otherwise the per-account value does, or true
     * with no store. setSaveTraffic writes only the per-account value, so in default mode it does
     * not change this result.
     */
    public static boolean isSaveTraffic() {
        return AppSettings.isDefaultMode() ?
                AppSettings.isSaveTraffic() : (getUserDb() == null ? true : getUserDb().isSaveTraffic());
    }

    public static void setSaveTraffic(boolean isEnabled) {
        if (getUserDb() != null) {
            getUserDb().setSaveTraffic(isEnabled);
        }
    }

    public static void setEditingSeriesId(String seriesId) {
        if (getUserDb() != null)
            getUserDb().setEditingSeriesId(seriesId);
    }

    /**
     * Acts only on a non-empty uid. It switches the stores and writes the name and avatar, but
     * unlike setLoginUser it leaves the in-memory user info model untouched.
     */
    public static void setLoginUserIfValid(LoginUserModel loginUserModel) {
        if (loginUserModel != null && !TextUtils.isEmpty(loginUserModel.getUid())) {
            switchAccount(loginUserModel.getUid());
            setNickname(loginUserModel.getName());
            setAvatarId(loginUserModel.getAvatarId());
        }
    }

    /**
     * Returns null when there is no store, so callers cannot tell that case from a missing time
     * that the store itself reports.
     */
    public static Long getSyncTime(String uid, String cid, int catalog) {
        if (getUserDb() == null) return null;
        return getUserDb().getSyncTime(uid, cid, catalog);
    }

    public static void putSyncTime(String uid, String cid, long time, int catalog) {
        if (getUserDb() != null) {
            getUserDb().putSyncTime(uid, cid, time, catalog);
        }
    }

    public static Long getViewTime(String cid, String mid, int type) {
        if (getUserDb() == null) return null;
        return getUserDb().getViewTime(cid, mid, type);
    }

    public static void putViewTime(String cid, String mid, long time, int type) {
        if (getUserDb() != null) {
            getUserDb().putViewTime(cid, mid, time, type);
        }
    }

    public static Long getReplyTime(String cid, String mid, int catalog) {
        if (getUserDb() == null) return null;
        return getUserDb().getReplyTime(cid, mid, catalog);
    }

    public static void putReplyTime(String cid, String mid, long time, int catalog) {
        if (getUserDb() != null) {
            getUserDb().putReplyTime(cid, mid, time, catalog);
        }
    }

    public static Long getPostTime(String cid, String mid, int catalog) {
        if (getUserDb() == null) return null;
        return getUserDb().getPostTime(cid, mid, catalog);
    }

    public static void putPostTime(String cid, String mid, long time, int catalog) {
        if (getUserDb() != null) {
            getUserDb().putPostTime(cid, mid, time, catalog);
        }
    }

    public static Long getReadTime(String cid, String mid, int catalog) {
        if (getUserDb() == null) return null;
        return getUserDb().getReadTime(cid, mid, catalog);
    }

    public static void putReadTime(String cid, String mid, long time, int catalog) {
        if (getUserDb() != null) {
            getUserDb().putReadTime(cid, mid, time, catalog);
        }
    }

    public static void setTabIndex(int i) {
        tabIndex = i;
    }

    public static int getTabIndex() {
        return tabIndex;
    }

    /**
     * Visible circles are exactly the active circles read from the store.
     */
    public static List<CircleModel> getVisibleCircles() {
        return getActiveCircles();
    }

    public static boolean isBannerShown() {
        return bBannerShown;
    }

    public static void setBannerShown(boolean bBannerShown) {
        SessionCache.bBannerShown = bBannerShown;
    }

    /**
     * The default is passed through to the store and is also returned when there is no store.
     */
    public static boolean getShowHasDraft(boolean defaultValue) {
        return getUserDb() != null ? getUserDb().getShowHasDraft(defaultValue) : defaultValue;
    }

    public static void setShowHasDraft(boolean hasDraft) {
        if (getUserDb() != null)
            getUserDb().setShowHasDraft(hasDraft);
    }

    /**
     * The getter takes the id first and the setter takes the flag first; swapping them in a call
     * will not compile only because the types differ.
     */
    public static boolean getCircleFlag(String cirlceId, boolean flag) {
        return getUserDb() != null ? getUserDb().getCircleFlag(cirlceId, flag) : flag;
    }

    public static void setCircleFlag(boolean flag, String cirlceId) {
        if (getUserDb() != null)
            getUserDb().setCircleFlag(flag, cirlceId);
    }

    /**
     * Goes through the in-memory circle list, which may be loaded here, and makes one store write
     * per circle.
     */
    public static void setAllCircleFlags(boolean flag) {
        List<CircleModel> circlemodels = getCircleList();
        for (CircleModel model : circlemodels) {
            setCircleFlag(flag, model.getId());
        }
    }

    /**
     * Switching chapters records the chapter opened as the series' reading progress in the user
     * store; null when there is no store.
     */
    public static UserPreferences getChapterSwitchRecorder() {
        // Returns the same instance as getUserDb, so switchAccount and reset also replace what
        // this returns.
        return getUserDb();
    }
}
