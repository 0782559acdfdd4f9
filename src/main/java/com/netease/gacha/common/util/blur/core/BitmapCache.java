/*
 * Keeps bitmaps in memory under string keys, bounded by byte size through an LruCache that is
 * built once per singleton. Callers reach it through getInstance, store with put and read with
 * get; put and get are synchronized on the instance. release empties the cache and drops the
 * singleton, so the next getInstance builds a fresh, empty cache.
 */
package com.netease.gacha.common.util.blur.core;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;

import com.netease.gacha.common.util.Logger;

/**
 * 本地图片缓存
 */
public class BitmapCache {

	private static BitmapCache instance = null;
	// 硬引用缓存
	private LruCache<String, Bitmap> cache;

	private static String TAG = "BlurCacheUtil";

	int maxMemory = (int) Runtime.getRuntime().maxMemory();

	public static BitmapCache getInstance() {
		if (null == instance) {
			instance = new BitmapCache();
		}
		return instance;
	}

	private BitmapCache() {
		if (cache == null) {
			// The limit is in bytes because sizeOf reports bytes: a 192 MB heap gives a 16 MB
			// limit, and a 100x100 ARGB_8888 bitmap with 400 row bytes costs 40,000 of it.
			cache = new LruCache<String, Bitmap>(maxMemory / 12) {

				@Override
				protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
					onEvicted(evicted, key, oldValue, newValue);
				}

				@Override
				protected int sizeOf(String key, Bitmap value) {
					return bitmapSize(key, value);
				}

				protected int bitmapSize(String key, Bitmap bitmap) {
					return bitmap.getRowBytes() * bitmap.getHeight();
				}

				// Called for explicit removals as well as evictions, and it only logs a warning.
				protected void onEvicted(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {

					Logger.logWarning(TAG, "hard cache is full , push to soft cache");

				}
			};
		}
	}

	public void release() {
		if (cache != null) {
			if (cache.size() > 0) {
				Log.d("BlurCacheUtil", "mBluredImageCache.size() " + cache.size());
				cache.evictAll();
				Log.d(TAG, "mBluredImageCache.size()" + cache.size());
			}
			cache = null;
			instance = null;
		}
	}

	public synchronized void put(String resUuid, Bitmap bitmap) {

		// An existing entry is never replaced, so a second put for the same key is ignored with a
		// warning.
		if (cache.get(resUuid) == null) {
			if (!TextUtils.isEmpty(resUuid) && bitmap != null) {
				cache.put(resUuid, bitmap);
			}
		} else {
			Log.w(TAG, "the res is aready exits");

		}

	}

	public synchronized Bitmap get(String resUuid) {

		if (!TextUtils.isEmpty(resUuid)) {
			return cache.get(resUuid);
		}

		return null;

	}

}
