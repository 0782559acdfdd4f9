/*
 * Plain holder of the host app's settings: newConfig returns an empty one, and each field is read
 * and written only through its getter and setter, with no checks.
 */
package com.quarorix.in.sdk;

/**
 * What the host app hands the SDK: the user, the host's market and app id, its flavour (head: 0 for this host), the apk url for upgrades, and where the user left off (product type, pick index). Saved as JSON under config_key.
 */
public class Config {
    private String userId;
    private String userToken;
    private String market;
    private String appId;
    private String newApkUrl;
    private int head;
    private int curProductType;
    private int curPickIndex;

    /**
     * In a new instance the strings are null and the ints are 0 until set.
     */
    public static Config newConfig() {
        return new Config();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNewApkUrl() {
        return newApkUrl;
    }

    public void setNewApkUrl(String newApkUrl) {
        this.newApkUrl = newApkUrl;
    }

    public int getHead() {
        return head;
    }

    public void setHead(int head) {
        this.head = head;
    }

    public int getCurProductType() {
        return curProductType;
    }

    public void setCurProductType(int curProductType) {
        this.curProductType = curProductType;
    }

    public int getCurPickIndex() {
        return curPickIndex;
    }

    public void setCurPickIndex(int curPickIndex) {
        this.curPickIndex = curPickIndex;
    }
}
