/*
 * Bean that describes one hybrid module: app id, integer version, and a url with its MD5 for
 * updates.
 */
package com.netease.gacha.module.hybird.model;

/**
 * A hybrid page module: its app id, version, and for updates the zip url and its MD5.
 */
public class HybirdModuleModel {

    private String appid;
    /**
     * Held as an int, so two module versions can be compared numerically.
     */
    private int version;
    private String url;
    /**
     * The field is named MD5, with accessors getMD5 and setMD5.
     */
    private String MD5;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }
}
