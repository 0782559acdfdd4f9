/*
 * Static accessors over two per-account SharedPreferences files, one for hybrid settings and one
 * for asset values, each opened through SharedPreferencesHelper's account-scoped names.
 */
package com.netease.gacha.db;

import java.util.Map;

/**
 * hybird相关的按账号存储的配置
 */
public class HybridPreferences {

	public static final String FILE_NAME = "hybird";

	public static final String FILE_NAME_ASSETS = "hybird_assets";

	public static int getInt(String key) {
		// Returns -1 when the key is absent, so callers cannot tell a stored -1 from a missing
		// entry.
		return SharedPreferencesHelper.getAccountInt(FILE_NAME, key, -1);
	}

	public static void putInt(String key, int value) {
		SharedPreferencesHelper.putAccountInt(FILE_NAME, key, value);
	}

	public static void putAssetInt(String key, int value) {
		SharedPreferencesHelper.putAccountInt(FILE_NAME_ASSETS, key, value);
	}

	public static Map<String, ?> getAll() {
		return SharedPreferencesHelper.getOrCreatePrefs(SharedPreferencesHelper.getAccountSpName(FILE_NAME), true).getAll();
	}

	public static Map<String, ?> getAllAssets() {
		return SharedPreferencesHelper.getOrCreatePrefs(SharedPreferencesHelper.getAccountSpName(FILE_NAME_ASSETS), true).getAll();
	}
}
