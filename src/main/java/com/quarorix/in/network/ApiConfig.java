/*
 * Points network requests at one server: HOST is a base for building urls and is fixed when the
 * class loads, while resolve rewrites a finished url and reads the property on every call, so the
 * two can differ if the property changes later.
 */
package com.quarorix.in.network;

/**
 * The print server's root. With the Java system property "gacha.server" set (the app's setting
 * that points every request at one server, e.g. the stand-in on this machine) that base is used.
 */
public class ApiConfig {
    public static final String HOST = System.getProperty("gacha.server") != null
            ? System.getProperty("gacha.server") + "/" : "http://print.api.example/";

    /**
     * The url to request: with "gacha.server" set (read now, as it may change while the process
     * runs), any http(s) url goes to that server with the same path and query.
     */
    public static String resolve(String url) {
        String server = System.getProperty("gacha.server");
        if (server == null || !url.startsWith("http")) {
            return url;
        }
        // Finds the first slash after "://", where the path starts; everything from there on,
        // query included, is kept, and a url with only a host gets "/".
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + (path < 0 ? "/" : url.substring(path));
    }
}
