/*
 * Maps HotArticleModel objects to rows of the discoveryhotarticlemodel table in a database that
 * AssetDatabaseManager opens by name. Writes key rows by postID: each save first asks hasItem
 * whether that postID exists, then either updates the row or inserts a new one. Reads return every
 * row ordered by rank, rebuilt by buildModel from column positions. The data methods catch and log
 * database errors and report them through their return value rather than throwing.
 */
package com.netease.gacha.module.discovery.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.gacha.common.util.Logger;
import com.netease.gacha.db.AssetDatabaseManager;
import com.netease.gacha.module.discovery.model.HotArticleModel;

import java.util.ArrayList;
import java.util.List;

public class HotArticleTableHelper {

	public static SQLiteDatabase readDatabase(String db) {
		return AssetDatabaseManager.getReadableDatabase(db);
	}

	public static SQLiteDatabase writeDatabase(String db) {
		return AssetDatabaseManager.getWritableDatabase(db);
	}

	/**
	 * Returns the rows changed by each update plus one per insert; any exception skips
	 * setTransactionSuccessful, so endTransaction rolls the whole batch back and the count is
	 * reset to 0.
	 */
	public static int updateItems(String db, List<HotArticleModel> hotArticleModels) {
		if (hotArticleModels == null) {
			Logger.logVerbose(getTag()+"updateItems: hotArticleModels is null");
			return 0;
		}

		int count = 0;
		try {
			SQLiteDatabase dbHelper = writeDatabase(db);
			dbHelper.beginTransaction();
			try {
			for (int i = 0; i < hotArticleModels.size(); ++i) {
				HotArticleModel discoveryHotArticleModel = hotArticleModels.get(i);
				// A null element stops the loop but does not fail the batch, so the items before
				// it are still committed; with [a, null, b] only a is written and the count is 1.
				if (discoveryHotArticleModel == null) {
					Logger.logVerbose(getTag()+"updateItem: hotArticleModels is null");
					break;
				}

				ContentValues values = new ContentValues();
				values.put("postID", discoveryHotArticleModel.getPostID());
				values.put("serialID", discoveryHotArticleModel.getSerialID());
				values.put("circleImage", discoveryHotArticleModel.getCircleImage());
				values.put("circleName", discoveryHotArticleModel.getCircleName());
				values.put("title", discoveryHotArticleModel.getTitle());
				values.put("subtitle", discoveryHotArticleModel.getSubtitle());
				values.put("authorID", discoveryHotArticleModel.getAuthorID());
				values.put("authorName", discoveryHotArticleModel.getAuthorName());
				values.put("authorAvatar", discoveryHotArticleModel.getAuthorAvatar());
				values.put("type", discoveryHotArticleModel.getType());
				values.put("latestSubtitle", discoveryHotArticleModel.getLatestSubtitle());
				values.put("digest", discoveryHotArticleModel.getDigest());
				values.put("intro", discoveryHotArticleModel.getIntro());
				values.put("commentCount", discoveryHotArticleModel.getCommentCount());
				values.put("supportCount", discoveryHotArticleModel.getSupportCount());
				values.put("recommendReason", discoveryHotArticleModel.getRecommendReason());
				values.put("rank", discoveryHotArticleModel.getRank());
				// Booleans are stored as 1 or 0, and buildModel turns them back with == 1.
				values.put("isLastItem", discoveryHotArticleModel.isLastItem() ? 1 : 0);
				values.put("isSupported", discoveryHotArticleModel.isSupported() ? 1 : 0);

				// Existing postIDs are updated in place, so their contribution is update's
				// affected-row count; new postIDs are inserted and counted as exactly one.
				if (hasItem(db, discoveryHotArticleModel)) {
					count += dbHelper.update("discoveryhotarticlemodel", values, "postID=?", new String[]{discoveryHotArticleModel.getPostID()});
				}else {
					dbHelper.insertWithOnConflict("discoveryhotarticlemodel", null, values, SQLiteDatabase.CONFLICT_REPLACE);
					++count;
				}
			}

			// Reached only if no write threw; without this call endTransaction would discard
			// everything written in the loop.
			dbHelper.setTransactionSuccessful();
			} finally {
				dbHelper.endTransaction();
			}
		} catch(Exception e) {
			Logger.logVerbose(getTag()+"updateItems():" + e.toString());
			count = 0;
		}
		return count;
	}

	/**
	 * Same row mapping as updateItems but without a transaction: returns the affected-row count
	 * for an update, 1 after an insert, and -1 for a null model or when the write throws.
	 */
	public static int updateItem(String db, HotArticleModel hotArticleModel) {
		if (hotArticleModel == null) {
			Logger.logVerbose(getTag()+"updateItem: hotArticleModel is null");
			return -1;
		}

		ContentValues values = new ContentValues();
		values.put("postID", hotArticleModel.getPostID());
		values.put("serialID", hotArticleModel.getSerialID());
		values.put("circleImage", hotArticleModel.getCircleImage());
		values.put("circleName", hotArticleModel.getCircleName());
		values.put("title", hotArticleModel.getTitle());
		values.put("subtitle", hotArticleModel.getSubtitle());
		values.put("authorID", hotArticleModel.getAuthorID());
		values.put("authorName", hotArticleModel.getAuthorName());
		values.put("authorAvatar", hotArticleModel.getAuthorAvatar());
		values.put("type", hotArticleModel.getType());
		values.put("latestSubtitle", hotArticleModel.getLatestSubtitle());
		values.put("digest", hotArticleModel.getDigest());
		values.put("intro", hotArticleModel.getIntro());
		values.put("commentCount", hotArticleModel.getCommentCount());
		values.put("supportCount", hotArticleModel.getSupportCount());
		values.put("recommendReason", hotArticleModel.getRecommendReason());
		values.put("rank", hotArticleModel.getRank());
		values.put("isLastItem", hotArticleModel.isLastItem() ? 1 : 0);
		values.put("isSupported", hotArticleModel.isSupported() ? 1 : 0);

		int ret = -1;
		try {
			SQLiteDatabase dbHelper = writeDatabase(db);
			if (hasItem(db, hotArticleModel)) {
				ret = dbHelper.update("discoveryhotarticlemodel", values, "postID=?", new String[]{hotArticleModel.getPostID()});
			}else {
				dbHelper.insertWithOnConflict("discoveryhotarticlemodel", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				ret = 1;
			}
		} catch(Exception e) {
			Logger.logVerbose(getTag()+"updateItem():" + e.toString());
		}
		return ret;
	}

	public static List<HotArticleModel> getAllItems(String db) {
		List<HotArticleModel> hotArticleModels = new ArrayList<HotArticleModel>();
		Cursor c = null;

		try {
			SQLiteDatabase dbHelper = readDatabase(db);
			StringBuilder sb = new StringBuilder();
			// Rows come back ordered by rank ascending, so the list follows each model's rank. An
			// empty table gives an empty list, an exception part-way keeps the items read so far,
			// and the returned list is never null.
			sb.append("Select * FROM ").append("discoveryhotarticlemodel");
			sb.append(" ORDER BY ").append("rank").append(" ASC");
			c = dbHelper.rawQuery(sb.toString(), null);
			if (c.moveToFirst()) {
				synchronized (c) {
					for (int i = 0; i < c.getCount(); ++i) {
						c.moveToPosition(i);
						HotArticleModel hotArticleModel = buildModel(c);
						hotArticleModels.add(hotArticleModel);
					}
				}
			}
		} catch(Exception e) {
			Logger.logVerbose(getTag()+"query():" + e.toString());
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return hotArticleModels;
	}

	/**
	 * Reads columns by index 0 to 18 in the same order as the keys updateItems writes, so this
	 * relies on the table declaring its columns in that order.
	 */
	private static HotArticleModel buildModel(Cursor c) {
		HotArticleModel hotArticleModel = new HotArticleModel();

		hotArticleModel.setPostID(c.getString(0));
		hotArticleModel.setSerialID(c.getString(1));
		hotArticleModel.setCircleImage(c.getString(2));
		hotArticleModel.setCircleName(c.getString(3));
		hotArticleModel.setTitle(c.getString(4));
		hotArticleModel.setSubtitle(c.getString(5));
		hotArticleModel.setAuthorID(c.getString(6));
		hotArticleModel.setAuthorName(c.getString(7));
		hotArticleModel.setAuthorAvatar(c.getString(8));
		hotArticleModel.setType(c.getInt(9));
		hotArticleModel.setLatestSubtitle(c.getString(10));
		hotArticleModel.setDigest(c.getString(11));
		hotArticleModel.setIntro(c.getString(12));
		hotArticleModel.setCommentCount(c.getInt(13));
		hotArticleModel.setSupportCount(c.getInt(14));
		hotArticleModel.setRecommendReason(c.getString(15));
		hotArticleModel.setRank(c.getInt(16));
		hotArticleModel.setIsLastItem(c.getInt(17) == 1);
		hotArticleModel.setIsSupported(c.getInt(18) == 1);

		return hotArticleModel;
	}

	/**
	 * Removes every row of the table; returns false only if the delete threw.
	 */
	public static boolean deleteAll(String db) {
		boolean deleted = true;
		try {
			SQLiteDatabase dbHelper = writeDatabase(db);
			dbHelper.delete("discoveryhotarticlemodel", null, null);
		} catch(Exception e) {
			Logger.logVerbose("delete():" + e.toString());
			deleted = false;
		}
		return deleted;
	}

	/**
	 * Looks for a row with the model's postID, and LIMIT 1 keeps the count at 0 or 1. A null model
	 * is only logged, then getPostID throws inside the try, so the result is false.
	 */
	public static boolean hasItem(String db, HotArticleModel hotArticleModel) {
		if (hotArticleModel == null) {
			Logger.logVerbose(getTag()+"hasItem: hotArticleModel is null");
		}

		Cursor c = null;

		boolean has = false;
		try {
			SQLiteDatabase dbHelper = readDatabase(db);
			c = dbHelper.rawQuery("SELECT * FROM discoveryhotarticlemodel WHERE postID =? LIMIT 1",
					new String[]{hotArticleModel.getPostID()});
			has = c.getCount() > 0;
		} catch(Exception e) {
			Logger.logVerbose(getTag()+"hasItem():" + e.toString());
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return has;
	}

    /**
     * Prefix for this class's log messages.
     */
    public static String getTag() {
        return "DiscoveryHotArticleTableHelper";
    }
}
