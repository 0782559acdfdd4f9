/*
 * Maps DiscoveryHotPictureModel objects to rows of the discoveryhotpicturemodel table in a
 * database that AssetDatabaseManager opens by name. Every save goes straight to an insert with
 * CONFLICT_REPLACE, so no existence check is made, and which older row a new one replaces rests on
 * the table's unique constraints. Image IDs are stored as one comma-joined string and split back
 * on read. Reads and deletes are filtered by the type column, and buildModel reads columns by
 * position.
 */
package com.netease.gacha.module.discovery.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.netease.gacha.common.util.Logger;
import com.netease.gacha.db.AssetDatabaseManager;
import com.netease.gacha.module.discovery.model.DiscoveryHotPictureModel;

import java.util.ArrayList;
import java.util.List;

public class HotPictureTableHelper {

	public static SQLiteDatabase readDatabase(String db) {
		return AssetDatabaseManager.getReadableDatabase(db);
	}

	public static SQLiteDatabase writeDatabase(String db) {
		return AssetDatabaseManager.getWritableDatabase(db);
	}

	public static int updateItem(String db, DiscoveryHotPictureModel discoveryHotPictureModel) {
		if (discoveryHotPictureModel == null) {
			Logger.logVerbose(getTag()+"updateItem: discoveryHotPictureModel is null");
			return -1;
		}

		ContentValues values = new ContentValues(14);
		values.put("postID", discoveryHotPictureModel.getPostID());
		values.put("authorID", discoveryHotPictureModel.getAuthorID());
		values.put("authorName", discoveryHotPictureModel.getAuthorName());
		values.put("authorAvatar", discoveryHotPictureModel.getAuthorAvatar());

		// Joins the IDs with commas and no trailing separator: {"a","b","c"} becomes "a,b,c" and
		// an empty array becomes an empty string. This runs before the try, so a null array throws
		// to the caller.
		String imageIds = "";
		for (int i = 0, size = discoveryHotPictureModel.getImageIDs().length; i < size; ++i) {
			if (i != 0) {
				imageIds += ",";
			}
			imageIds += discoveryHotPictureModel.getImageIDs()[i];
		}

		values.put("imageIDs", imageIds);
		values.put("circleName", discoveryHotPictureModel.getCircleName());
		values.put("circleID", discoveryHotPictureModel.getCircleID());
		values.put("commentCount", discoveryHotPictureModel.getCommentCount());
		values.put("supportCount", discoveryHotPictureModel.getSupportCount());
		values.put("isSupported", discoveryHotPictureModel.isSupported() ? 1 : 0);
		values.put("recommendReason", discoveryHotPictureModel.getRecommendReason());
		values.put("top", discoveryHotPictureModel.getTop());
		values.put("type", discoveryHotPictureModel.getType());

		int ret = -1;

		try {
			SQLiteDatabase dbHelper = writeDatabase(db);
			dbHelper.insertWithOnConflict("discoveryhotpicturemodel", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			// Set to 1 once the insert call returns; an exception leaves it at -1.
			ret = 1;
		} catch(Exception e) {
			Logger.logVerbose(getTag()+"updateItem():" + e.toString());
		}

		return ret;
	}

	/**
	 * Writes the list in one transaction and returns the number of items handled. If a write
	 * throws, setTransactionSuccessful is skipped and endTransaction rolls back the batch. The
	 * count is then 0, since no item was kept.
	 */
	public static int updateItems(String db, List<DiscoveryHotPictureModel> discoveryHotPictureModels) {
		if (discoveryHotPictureModels == null) {
			Logger.logVerbose(getTag()+"updateItems: discoveryHotPictureModels is null");
			return 0;
		}

		int count = 0;

			// Opening the database and starting the transaction sit outside the try, so a failure
			// here reaches the caller instead of returning 0.
			SQLiteDatabase dbHelper = writeDatabase(db);

			dbHelper.beginTransaction();

			try{
				// A null element throws when its fields are read and lands in the generic catch,
				// which zeroes the count like any other failure: with three items and the third
				// null, the count falls from 2 to 0.
				for (DiscoveryHotPictureModel discoveryHotPictureModel : discoveryHotPictureModels) {

					ContentValues values = new ContentValues(14);
					values.put("postID", discoveryHotPictureModel.getPostID());
					values.put("authorID", discoveryHotPictureModel.getAuthorID());
					values.put("authorName", discoveryHotPictureModel.getAuthorName());
					values.put("authorAvatar", discoveryHotPictureModel.getAuthorAvatar());

					int length = discoveryHotPictureModel.getImageIDs().length;
					String imageIds = "";
					for (int i = 0; i < length; ++i) {
						if (i != 0) {
							imageIds += ",";
						}
						imageIds += discoveryHotPictureModel.getImageIDs()[i];
					}

					values.put("imageIDs", imageIds);
					values.put("circleName", discoveryHotPictureModel.getCircleName());
					values.put("circleID", discoveryHotPictureModel.getCircleID());
					values.put("commentCount", discoveryHotPictureModel.getCommentCount());
					values.put("supportCount", discoveryHotPictureModel.getSupportCount());
					values.put("isSupported", discoveryHotPictureModel.isSupported() ? 1 : 0);
					values.put("recommendReason", discoveryHotPictureModel.getRecommendReason());
					values.put("top", discoveryHotPictureModel.getTop());
					values.put("type", discoveryHotPictureModel.getType());

					// Every item counts as one, whether it was a fresh insert or replaced an
					// existing row.
					dbHelper.insertWithOnConflict("discoveryhotpicturemodel", null, values, SQLiteDatabase.CONFLICT_REPLACE);

					++count;
				}

				dbHelper.setTransactionSuccessful();
			} catch(SQLiteConstraintException e) {
				// 出错时整批回滚，返回0
				count = 0;
			} catch(Exception e) {
				// 出错时整批回滚，返回0
				count = 0;
			} finally {
				dbHelper.endTransaction();
			}

		return count;
	}

	public static boolean deleteByType(String db, int type) {
		try{
			SQLiteDatabase dbHelper = writeDatabase(db);
			// Removes only rows of the given type, passed as a string bind argument; returns false
			// only if the delete threw.
			dbHelper.delete("discoveryhotpicturemodel", "type=?", new String[]{String.valueOf(type)});
		}  catch(Exception e) {

			Logger.logVerbose("delete():" + e.toString());
			return false;
		}

		return true;
	}

	public static List<DiscoveryHotPictureModel> queryByType(String db, int type) {
		List<DiscoveryHotPictureModel> discoveryHotPictureModels = new ArrayList<DiscoveryHotPictureModel>();

		Cursor c = null;

		try {
			SQLiteDatabase dbHelper = readDatabase(db);
			StringBuilder sb = new StringBuilder();
			// Selects rows of one type ordered by top ascending. An empty result gives an empty
			// list, an exception part-way keeps the items read so far, and the returned list is
			// never null.
			sb.append("Select * FROM ").append("discoveryhotpicturemodel").append(" WHERE ").append("type").append(" = ?");
			sb.append(" ORDER BY ").append("top").append(" ASC");
			c = dbHelper.rawQuery(sb.toString(), new String[]{String.valueOf(type)});
			if (c.moveToFirst()) {
				synchronized (c) {
					for (int i = 0; i < c.getCount(); ++i) {
						c.moveToPosition(i);

						DiscoveryHotPictureModel item = buildModel(c);
						discoveryHotPictureModels.add(item);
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

		return discoveryHotPictureModels;
	}

	/**
	 * Reads columns by index: 0 postID, 1 authorID, 2 authorName, 3 authorAvatar, 4 imageIDs, 5
	 * circleName, 6 circleID, 7 commentCount, 8 supportCount, 9 isSupported, 10 recommendReason,
	 * 11 top, 12 type. This matches the key order updateItem writes only if the table declares its
	 * columns that way.
	 */
	private static DiscoveryHotPictureModel buildModel(Cursor c) {
		DiscoveryHotPictureModel discoveryHotPictureModel = new DiscoveryHotPictureModel();

		discoveryHotPictureModel.setPostID(c.getString(0));
		discoveryHotPictureModel.setAuthorID(c.getString(1));
		discoveryHotPictureModel.setAuthorAvatar(c.getString(3));
		// Splitting reverses the comma join, but an empty stored string comes back as one empty ID
		// rather than an empty array, since "".split(",") yields [""].
		discoveryHotPictureModel.setImageIDs(c.getString(4).split(","));
		discoveryHotPictureModel.setAuthorName(c.getString(2));
		discoveryHotPictureModel.setCircleName(c.getString(5));
		discoveryHotPictureModel.setCircleID(c.getString(6));
		discoveryHotPictureModel.setSupportCount(c.getInt(8));
		discoveryHotPictureModel.setCommentCount(c.getInt(7));
		discoveryHotPictureModel.setPostID(c.getString(0));

		// Stored as 1 or 0, so any other value reads as false.
		discoveryHotPictureModel.setIsSupported(c.getInt(9) == 1);

		discoveryHotPictureModel.setRecommendReason(c.getString(10));
		discoveryHotPictureModel.setRecommendReason(c.getString(10));

		discoveryHotPictureModel.setTop(c.getInt(11));
		discoveryHotPictureModel.setType(c.getInt(12));

		return discoveryHotPictureModel;
	}

    /**
     * Prefix for this class's log messages.
     */
    public static String getTag() {
        return "DiscoveryHotPicturetableHelper";
    }
}
