// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb (Mob): the account a platform holds after
// authorization, filled by showUser and cleared by removeAccount.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    private final String platformName;
    private final HashMap<String, String> values = new HashMap<String, String>();

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    void put(String key, String value) {
        values.put(key, value);
    }

    void clear() {
        values.clear();
    }

    public String getToken() {
        return values.get("token");
    }

    public String getUserId() {
        return values.get("userId");
    }

    public String getUserName() {
        return values.get("nickname");
    }

    public String getUserIcon() {
        return values.get("icon");
    }

    public String getUserGender() {
        return values.get("gender");
    }

    public String getPlatformNname() {
        return platformName;
    }
}
