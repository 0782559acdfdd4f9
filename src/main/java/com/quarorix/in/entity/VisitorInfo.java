/*
 * Keeps the host's user id and token in static fields, so every caller sees the same values
 * whether or not it goes through getInstance. getInstance lazily creates one object under the
 * class lock, but that object carries no state of its own.
 */
package com.quarorix.in.entity;

/**
 * Who uses the SDK: the host's user id and token, sent with every server call.
 */
public class VisitorInfo {
    private static VisitorInfo instance;
    private static String userId;
    private static String userToken;

    public static synchronized VisitorInfo getInstance() {
        if (instance == null) {
            instance = new VisitorInfo();
        }
        return instance;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        VisitorInfo.userId = userId;
    }

    public static String getUserToken() {
        return userToken;
    }

    public static void setUserToken(String userToken) {
        VisitorInfo.userToken = userToken;
    }
}
