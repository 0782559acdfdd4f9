/*
 * Supplies push and server endpoints by comparing the fixed literal "betaOnline" against
 * environment names. Because both sides of every comparison are literals, each outcome is fixed.
 * getPushHost always takes its else branch, and the URL and host-name getters always return their
 * first candidate, since "betaOnline".equals("betaOnline") is true. GachaApp.initPush passes
 * getPushHost and getPushPort to the push client.
 */
package com.netease.gacha.config;

public class ServerConfig {
	/**
	 * Tests the same four names that AppContext.isProductionEnv tests, so the two agree: none
	 * match, and the else host is returned.
	 */
	public static String getPushHost() {
		if ("betaOnline".equals("betaTest")||"betaOnline".equals("betaTestWeb")
				|| "betaOnline".equals("betaDev")||"betaOnline".equals("betaDevWeb")) {
			return "203.0.113.10";
		} else {
			return "push.service.example";
		}
	}

	/**
	 * The port is fixed and does not depend on the environment; it is used together with
	 * getPushHost.
	 */
	public static int getPushPort() {
		return 6002;
	}

	/**
	 * The first test matches, so the remaining branches of the chain are never evaluated. Every
	 * candidate URL ends with a slash.
	 */
	public static String getApiBaseUrl() {
		return "betaOnline".equals("betaOnline") ? "http://api.app.example/" : "betaOnline".equals("betaTest") ? "http://api.apptest.example/"
			:"betaOnline".equals("betaTestWeb")?"http://apiwebtest.apptest.example/"
			: "betaOnline".equals("betaDev") ? "http://apimobiledev.apptest.example/"
			:"betaOnline".equals("pre")?"http://preapi.app.example:8182/"
			:"betaOnline".equals("betaDevWeb")?"http://apiwebdev.apptest.example/": "http://api.app.example/";
	}
	/**
	 * Follows the same chain as getApiBaseUrl, with https in every candidate.
	 */
	public static String getApiBaseUrlHttps() {
		return "betaOnline".equals("betaOnline") ? "https://api.app.example/" : "betaOnline".equals("betaTest") ? "https://apimobiletest.apptest.example/"
			:"betaOnline".equals("betaTestWeb")?"https://apiwebtest.apptest.example/"
			: "betaOnline".equals("betaDev") ? "https://apimobiledev.apptest.example/"
			:"betaOnline".equals("pre")?"https://preapi.app.example:8182/"
			:"betaOnline".equals("betaDevWeb")?"https://apiwebdev.apptest.example/": "https://api.app.example/";
	}

	/**
	 * Here betaDev and betaDevWeb share one branch, and several names map to the same host.
	 */
	public static String getImageBaseUrl() {
		return "betaOnline".equals("betaOnline") ? "http://media.cdn.example/" : "betaOnline".equals("betaTest") ? "http://acs.cdn.example/"
			:"betaOnline".equals("betaTestWeb")?"http://acs.cdn.example/"
			:"betaOnline".equals("betaDev")||"betaOnline".equals("betaDevWeb") ? "http://acs.cdn.example/"
			:"betaOnline".equals("pre")?"http://media.cdn.example/"
			: "http://media.cdn.example/";
	}

	public static String getSiteBaseUrl() {
		return "betaOnline".equals("betaOnline") ? "http://app.example/" : "betaOnline".equals("betaTest") ? "http://sitemobiletest.apptest.example/"
			:"betaOnline".equals("betaTestWeb")?"http://sitewebtest.apptest.example/"
			: "betaOnline".equals("betaDev")  ?"http://sitemobiledev.apptest.example/"
			:"betaOnline".equals("pre")?"http://10.164.96.15:8080/"
			:"betaOnline".equals("betaDevWeb")?"http://sitewebdev.apptest.example/": "http://app.example/";
	}

    public static String getWebBaseUrl() {
        return "betaOnline".equals("betaOnline") ? "http://app.example/" : "betaOnline".equals("betaTest") ? "http://apptest.example:81/"
			:"betaOnline".equals("betaTestWeb")?"http://apptest.example/"
			: "betaOnline".equals("betaDev") ? "http://appdev.example:81/"
			:"betaOnline".equals("pre")?"http://10.164.96.15:8080/"
			:"betaOnline".equals("beta")?"http://appdev.example":"http://app.example/";
	}

	/**
	 * Returns a bare host name, with no scheme or trailing slash, unlike the URL getters.
	 */
	public static String getHostName() {
		return "betaOnline".equals("betaOnline") ? "app.example" : "betaOnline".equals("betaTest") ? "apptest.example"
			:"betaOnline".equals("betaTestWeb")?"apptest.example"
			: "betaOnline".equals("betaDev") ? "mobiledev.apptest.example"
			:"betaOnline".equals("pre")?"10.164.96.15"
			:"betaOnline".equals("betaDevWeb")?"appdev.example": "app.example";
	}
}
