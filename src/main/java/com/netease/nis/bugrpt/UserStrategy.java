/*
 * Holds the user-supplied report settings that CrashHandler reads while building a report:
 * channel, user id, user tag, scene, a breadcrumb log and up to nine custom key/value parameters.
 * Plain fields are overwritten by their setters, while setTrackLog and setUserTag add to what is
 * already stored.
 */
package com.netease.nis.bugrpt;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UserStrategy {
    private String appVersion;
    private String channel;
    private String scene;
    private String trackLog;
    private String userId;
    private HashMap userParams;
    private String userTag;

    public UserStrategy(Context context) {
        this.channel = null;
        this.userId = null;
        this.userTag = null;
        this.scene = null;
        this.trackLog = null;
        this.userParams = new HashMap();
    }

    /**
     * Accepts a pair only when both parts are non-null, the key has at most 50 characters made of
     * letters and digits, and fewer than 9 parameters are stored. Values longer than 200
     * characters keep their first 200. A rejected pair is dropped without notice, and re-adding a
     * key replaces its value only while the count is under 9.
     */
    public void addUserDefinedParam(String key, String value) {
        if (key != null && value != null && key.length() <= 50&&userParams.size()<9) {
            if (key.matches("[a-zA-Z[0-9]]+")) {
                if (value.length() > 200)
                    userParams.put(key, value.substring(0, 200));
                else
                    userParams.put(key, value);
            }
        }
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getScene() {
        return this.scene;
    }

    public String getTrackLog() {
        return this.trackLog;
    }

    /*返回了一串json*/
    public String getUserDefineParam() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            if (userParams != null) {
                for (Map.Entry entry : (Set<Map.Entry>) userParams.entrySet()) {
                    jsonObject.put((String) entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e1) {
        } catch (Throwable e1) {
        }
        return jsonObject.toString();
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserTag() {
        return this.userTag;
    }

    public void setAppVersion(String version) {
        this.appVersion = version;
    }

    public void setChannel(String chaName) {
        this.channel = chaName;
    }

    public void setScene(String sce) {
        this.scene = sce;
    }

    /**
     * Appends the text followed by a newline; e.g. "a" then "b" gives "a\nb\n". A null argument
     * stores or appends the text "null".
     */
    public void setTrackLog(String trackLog) {
        if (this.trackLog == null) {
            this.trackLog = trackLog;
        } else {
            this.trackLog += trackLog;
        }
        this.trackLog += "\n";
    }

    public void setUserId(String id) {
        this.userId = id;
    }

    /**
     * Adds the tag to a space-separated list unless the list already contains it. A first call
     * stores the tag as is, even an empty string.
     */
    public void setUserTag(String tag) {
        if (userTag == null) {
            userTag = tag;
        } else {
            if (!this.userTag.contains(tag)) {
                this.userTag += " " + tag;
            }
        }
    }
}
