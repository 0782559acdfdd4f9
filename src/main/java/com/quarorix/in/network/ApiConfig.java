package com.quarorix.in.network;

/**
 * The print server's root. With the Java system property "gacha.server" set (the app's setting
 * that points every request at one server, e.g. the stand-in on this machine) that base is used.
 */
public class ApiConfig {
    public static final String HOST = System.getProperty("gacha.server") != null
            ? System.getProperty("gacha.server") + "/" : "http://print.api.example/";
}
