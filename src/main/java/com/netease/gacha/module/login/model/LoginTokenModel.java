/*
 * Bean with the token and device id from the phone login host, filled through setters.
 */
package com.netease.gacha.module.login.model;

/**
 * The phone-login host's answer: the token and device id that the app's login request sends on.
 */
public class LoginTokenModel {
    private String token;
    /**
     * The field is named deviceid, so its accessors are getDeviceid and setDeviceid.
     */
    private String deviceid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }
}
