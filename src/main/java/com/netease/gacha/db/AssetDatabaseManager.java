/*
 * Hands out SQLiteAssetHelper instances for databases shipped in assets, through a lazily created
 * singleton that caches one helper per key. The static getReadableDatabase and getWritableDatabase
 * go through getInstance and getHelper. closeAll closes every cached helper and empties the cache,
 * so later calls build fresh helpers.
 */
package com.netease.gacha.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.netease.gacha.application.AppContext;
import com.netease.gacha.common.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理assets中预置的数据库，按路径缓存SQLiteAssetHelper
 */
public class AssetDatabaseManager {

	private static AssetDatabaseManager instance = null;

	private Map<String, SQLiteAssetHelper> databases = new HashMap<String, SQLiteAssetHelper>();

	private Context context = null;

	private AssetDatabaseManager(Context context) {
		this.context = context;
	}

	/**
	 * Not synchronized; the first caller creates the instance with AppContext.getContext().
	 */
	public static AssetDatabaseManager getInstance() {
		if (instance == null) {
			instance = new AssetDatabaseManager(AppContext.getContext());
		}
		return instance;
	}

	/**
	 * 获取一个数据库helper
	 * 
	 * @param path
	 *            数据库路径
	 * @return helper，context为空时返回null
	 */
	public SQLiteAssetHelper getHelper(String path) {
		SQLiteAssetHelper helper = null;
		// The file name is fixed, so keys differ only by path: the path "data" gives the key
		// "data, gacha.db".
		String name = "gacha.db";
		String key = buildKey(path, name);
		if (databases.get(key) != null) {
			Logger.logError(String.format("Return a database copy of %s", name));
			helper = databases.get(key);
		} else if (context == null) {
			Logger.logVerbose("PostsModelAssetsDatabaseManager getDatabase: context is null");
			helper = null;
		} else {
			helper = new SQLiteAssetHelper(AppContext.getContext(), name, path, null, 11);
			databases.put(key, helper);
		}
		return helper;
	}

	/**
	 * 获取一个可读数据库
	 * 
	 * @param path
	 *            数据库路径
	 * @return
	 */
	public static SQLiteDatabase getReadableDatabase(String path) {
		// getHelper returns null when the stored context is null, and this chained call then
		// throws NullPointerException.
		SQLiteDatabase db = AssetDatabaseManager.getInstance().getHelper(path).getReadableDatabase();
		return db;
	}

	/**
	 * 获取一个可写数据库
	 * 
	 * @param path
	 *            数据库路径
	 * @return
	 */
	public static SQLiteDatabase getWritableDatabase(String path) {
		SQLiteDatabase db = AssetDatabaseManager.getInstance().getHelper(path).getWritableDatabase();
		return db;
	}

	private static String buildKey(String path, String dbName) {
		return path + ", " + dbName;
	}

	/**
	 * close all database
	 */
	public static void closeAll() {
		if (instance != null) {
			for (SQLiteAssetHelper helper : instance.databases.values()) {
				if (helper != null) {
					helper.close();
				}
			}
			// The singleton itself is kept; only its cache is emptied.
			instance.databases.clear();
		}
	}
}
