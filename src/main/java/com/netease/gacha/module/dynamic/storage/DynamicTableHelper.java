/*
 * Maps DynamicModel objects to rows of the dynamicmodel table in a database fetched by name from
 * AssetDatabaseManager, and back. updateItems writes a list inside one transaction, using
 * hasDynamicID to choose update or insert per id; query selects rows older than a time and turns
 * each into a model with cursorToDynamicModel. Favourite and ordinary rows fill different columns,
 * chosen by the favoriteDynamic flag, and a favourite's full post is kept through PostRepository,
 * saved on write and looked up on read. Errors are logged at verbose level, not thrown.
 */
package com.netease.gacha.module.dynamic.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.db.AssetDatabaseManager;
import com.netease.gacha.model.TagModel;
import com.netease.gacha.module.dynamic.model.DynamicModel;
import com.netease.gacha.module.dynamic.model.FavouriteModel;
import com.netease.gacha.module.mycircles.data.PostRepository;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.model.AudioModel;
import com.netease.gacha.module.postdetail.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态存储操作的帮助类
 */

public class DynamicTableHelper {

    public static String getTag() {
        return "DynamicTableHelper";
    }

    public static SQLiteDatabase getReadDatabase(String databaseName) {
        return AssetDatabaseManager.getReadableDatabase(databaseName);
    }

    public static SQLiteDatabase getWriteDatabase(String databaseName) {
        return AssetDatabaseManager.getWritableDatabase(databaseName);
    }


    /**
     * Returns how many rows were updated or inserted; a null list writes nothing and returns 0.
     * Example: three new models of types 1, 5 and 7 give two inserts and a result of 2, because
     * type 5 is skipped.
     */
    public static int updateItems(String databaseName, List<DynamicModel> dynamicModels) {
        int result = 0;
        if (dynamicModels == null) {
            Logger.logVerbose(getTag() + "updateItems: dynamicModels is null");
            return result;
        }
        try {
            SQLiteDatabase database = getWriteDatabase(databaseName);
            // The inner finally always ends the transaction, and rows are kept only if
            // setTransactionSuccessful ran first, so an exception thrown in the loop rolls back
            // every row of this call before the outer catch logs it.
            database.beginTransaction();
            try {
            for (int i = 0; i < dynamicModels.size(); i++) {
                DynamicModel dynamicModel = dynamicModels.get(i);
                // A null entry stops the whole loop: the transaction is marked successful so the
                // rows written before it are committed, and later entries are not written.
                if (dynamicModel == null) {
                    Logger.logVerbose(getTag() + "updateItem: dynamicModel is null");
                    database.setTransactionSuccessful();
                    return result;
                } else {
                    int type = dynamicModel.getType();
                    // Types 5 and 6 are never stored and are not counted in the result.
                    if (type != 5 && type != 6) {
                        ContentValues item = new ContentValues();
                        // Booleans are stored as 1 or 0 and read back by comparing with 1.
                        item.put("favoriteDynamic", dynamicModel.isFavoriteDynamic() ? 1 : 0);
                        item.put("id", dynamicModel.getId());
                        item.put("authorID", dynamicModel.getAuthorID());
                        item.put("authorAvatar", dynamicModel.getAuthorAvatar());
                        item.put("authorNickName", dynamicModel.getAuthorNickName());
                        item.put("createTime", dynamicModel.getCreateTime());
                        // Favourite rows fill only the reason, favourites and collected-post
                        // columns, not the type or content columns, and need a non-null collected
                        // post, whose full content is saved through PostRepository under its own
                        // id.
                        if (dynamicModel.isFavoriteDynamic()) {
                            item.put("reason", dynamicModel.getReason());
                            item.put("favoritesJson", JSONObject.toJSONString(dynamicModel.getFavorites()));
                            item.put("collectPostID", dynamicModel.getCollectPost().getId());

                            // 收藏话题全文缓存
                            PostRepository repository = new PostRepository(databaseName);
                            repository.savePost(dynamicModel.getCollectPost().getId(), dynamicModel.getCollectPost());
                        } else {
                            // Ordinary rows store the content fields; the image id array and the
                            // tag list become JSON text.
                            item.put("type", dynamicModel.getType());
                            item.put("title", dynamicModel.getTitle());
                            item.put("subTitle", dynamicModel.getSubTitle());
                            item.put("digest", dynamicModel.getDigest());
                            item.put("richText", dynamicModel.getRichText());
                            item.put("repostCount", dynamicModel.getRepostCount());
                            item.put("commentCount", dynamicModel.getCommentCount());
                            item.put("supportCount", dynamicModel.getSupportCount());
                            item.put("imagesIDJson", JSONArray.toJSONString(dynamicModel.getImagesID()));
                            item.put("serialID", dynamicModel.getSerialID());
                            item.put("isSupport", dynamicModel.isSupport() ? 1 : 0);
                            item.put("copyrighted", dynamicModel.isCopyrighted() ? 1 : 0);
                            item.put("subscribed", dynamicModel.isSubscribed() ? 1 : 0);
                            item.put("tagsJson", JSONArray.toJSONString(dynamicModel.getTags()));
                        }
                        item.put("circleID", dynamicModel.getCircleID());
                        item.put("circleName", dynamicModel.getCircleName());

                        // 兼容话题
                        if (type == 7 || type == 8) {
                            // Types 7 and 8 also store audio, video and the master post as JSON
                            // plus the follow-post count and hot value; cursorToDynamicModel reads
                            // these back only for non-favourite rows.
                            item.put("audioJson", JSONObject.toJSONString(dynamicModel.getAudio()));
                            item.put("videoJson", JSONObject.toJSONString(dynamicModel.getVideo()));
                            item.put("masterPost", JSONObject.toJSONString(dynamicModel.getTopicPost()));
                            item.put("followPostNum", dynamicModel.getFollowPostNum());
                            item.put("hot", dynamicModel.getHot());
                        }

                        // An existing id updates that row and adds the number of rows changed;
                        // otherwise the row is inserted with CONFLICT_REPLACE and counted as one.
                        if (hasDynamicID(databaseName, dynamicModel.getId())) {
                            int count = database.update("dynamicmodel", item, "id=?", new String[]{dynamicModel.getId()});
                            result += count;
                        } else {
                            database.insertWithOnConflict("dynamicmodel", null, item, SQLiteDatabase.CONFLICT_REPLACE);
                            result++;
                        }
                    }
                }
            }
            database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            Logger.logVerbose(getTag() + "updateItems():" + e.toString());
        }
        return result;
    }

    /**
     * Returns true when at least one row has the given id; a null id or a query error gives false,
     * and the cursor is always closed.
     */
    public static boolean hasDynamicID(String databaseName, String id) {
        boolean result = false;
        if (id == null) {
            Logger.logVerbose(getTag() + "hasDynamicID:id is null");
            return result;
        }
        Cursor cursor = null;
        try {
            cursor = getReadDatabase(databaseName).rawQuery("SELECT * FROM dynamicmodel WHERE id =? LIMIT 1", new String[]{id});
            int count = cursor.getCount();
            result = count > 0;
        } catch (Exception e) {
            Logger.logVerbose(getTag() + "hasDynamicID():" + e.toString());
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    /**
     * Returns up to limit models whose createTime is strictly before beforeTime, newest first; an
     * empty list means no match, null means the query threw. Example: beforeTime 1000, limit 2 and
     * stored times 800, 900, 950 and 1000 give 950 then 900, the row at 1000 being excluded.
     */
    public static List<DynamicModel> query(String databaseName, Long beforeTime, Integer limit) {
        // A limit of zero or less is only logged; the value still goes into the LIMIT clause
        // unchanged.
        if (limit <= 0) {
            Logger.logVerbose(getTag() + "query(): limit <= 0");
        }
        // A null beforeTime means everything before the current server time.
        if (beforeTime == null) {
            beforeTime = DeviceUtil.getServerTimeMillis();
        }
        List<DynamicModel> list = null;
        Cursor cursor = null;
        try {
            list = new ArrayList<>();
            SQLiteDatabase database = getReadDatabase(databaseName);
            StringBuilder stringBuilder = new StringBuilder();
            // The limit is concatenated into the SQL text, while beforeTime is passed as a bound
            // string argument.
            stringBuilder.append("Select * FROM ").append("dynamicmodel").append(" WHERE ").append("createTime").append("<?").append(" ORDER BY ").append("createTime").append(" DESC").append(" LIMIT " + limit);
            String sql = stringBuilder.toString();
            String[] binds = new String[]{beforeTime.toString()};
            cursor = database.rawQuery(sql, binds);
            if (cursor.moveToFirst()) {
                synchronized (cursor) {
                    // 获取Post缓存实例
                    PostRepository repository = new PostRepository(databaseName);
                    // One PostRepository instance serves every row, to look up favourite rows'
                    // collected posts.
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        // A row that fails to convert adds null or a partly filled model to the
                        // list.
                        DynamicModel dynamicModel = cursorToDynamicModel(cursor, repository);
                        list.add(dynamicModel);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logVerbose(getTag() + "query():" + e.toString());
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    /**
     * Deletes rows with the given id; true means the statement ran without error even if no row
     * matched, and a null id gives false without touching the database.
     */
    public static boolean delete(String databaseName, String id) {
        boolean result = false;
        if (id == null) {
            Logger.logVerbose(getTag() + "delete():id is null");
            return result;
        }
        try {
            getWriteDatabase(databaseName).delete("dynamicmodel", "id=?", new String[]{id});
            result = true;
        } catch (Exception e) {
            Logger.logVerbose("delete():" + e.toString());
        }
        return result;
    }

    /**
     * Reads the current cursor row by column position, so the indexes must match the column order
     * SELECT * returns: 0 favourite flag, 1 to 3 favourite fields, 4 to 7 id and author, 8 to 11
     * type and titles, 12 createTime, 13 to 22 content fields, 23 and 24 circle, 25 to 29 topic
     * fields. On error it returns the model built so far, or null if the failure came before
     * creation.
     */
    private static DynamicModel cursorToDynamicModel(Cursor cursor, PostRepository repository) {
        DynamicModel dynamicModel = null;
        try {
            boolean isFavReco = (cursor.getInt(0) == 1);
            String dynamicId = cursor.getString(4);
            String authorID = cursor.getString(5);
            String authorAvatar = cursor.getString(6);
            String authorNickName = cursor.getString(7);
            long createTime = cursor.getLong(12);
            String circleID = cursor.getString(23);
            String circleName = cursor.getString(24);
            dynamicModel = new DynamicModel();
            dynamicModel.setFavoriteDynamic(isFavReco);
            dynamicModel.setId(dynamicId);
            dynamicModel.setAuthorID(authorID);
            dynamicModel.setAuthorAvatar(authorAvatar);
            dynamicModel.setAuthorNickName(authorNickName);
            dynamicModel.setCreateTime(createTime);
            dynamicModel.setCircleID(circleID);
            dynamicModel.setCircleName(circleName);

            // For favourite rows the collected post comes from the PostRepository cache by
            // collectPostID, not from this row.
            if (isFavReco) {
                String reason = cursor.getString(1);
                String favoritesJson = cursor.getString(2);
                String collectPostID = cursor.getString(3);
                FavouriteModel favorites = JSONObject.parseObject(favoritesJson, new TypeReference<FavouriteModel>() {
                });
                // 获取话题缓存
                CirclePostModel post = repository.getPost(collectPostID);

                dynamicModel.setReason(reason);
                dynamicModel.setFavorites(favorites);
                // 设置收藏内容
                dynamicModel.setCollectPost(post);
            } else {
                // Ordinary rows parse image ids as a String array and tags as a TagModel list from
                // their JSON columns.
                int type = cursor.getInt(8);
                String title = cursor.getString(9);
                String subTitle = cursor.getString(10);
                String digest = cursor.getString(11);
                String richText = cursor.getString(13);
                int repostCount = cursor.getInt(14);
                int commentCount = cursor.getInt(15);
                int supportCount = cursor.getInt(16);
                String imagesIDJson = cursor.getString(17);
                String serialID = cursor.getString(18);
                boolean isSupport = (cursor.getInt(19) == 1);
                boolean copyrighted = (cursor.getInt(20) == 1);
                boolean subscribed = (cursor.getInt(21) == 1);
                String tagsJson = cursor.getString(22);
                String[] imagesID = JSONArray.parseObject(imagesIDJson, new TypeReference<String[]>() {
                });
                List<TagModel> tags = JSONArray.parseObject(tagsJson, new TypeReference<List<TagModel>>() {
                });

                dynamicModel.setType(type);
                dynamicModel.setTitle(title);
                dynamicModel.setSubTitle(subTitle);
                dynamicModel.setDigest(digest);
                dynamicModel.setRichText(richText);
                dynamicModel.setRepostCount(repostCount);
                dynamicModel.setCommentCount(commentCount);
                dynamicModel.setSupportCount(supportCount);
                dynamicModel.setImagesID(imagesID);
                dynamicModel.setSerialID(serialID);
                dynamicModel.setIsSupport(isSupport);
                dynamicModel.setCopyrighted(copyrighted);
                dynamicModel.setSubscribed(subscribed);
                dynamicModel.setTags(tags);

                //兼容话题数据结构
                if (type == 7 || type == 8) {
                    // Only types 7 and 8 read the topic columns; other ordinary rows leave audio,
                    // video and topic post unset.
                    AudioModel audioModel = JSONObject.parseObject(cursor.getString(25), new TypeReference<AudioModel>() {
                    });
                    VideoModel videoModel = JSONObject.parseObject(cursor.getString(26), new TypeReference<VideoModel>() {
                    });
                    CirclePostModel topicPost = JSONObject.parseObject(cursor.getString(27), new TypeReference<CirclePostModel>() {
                    });
                    int followPostNum = cursor.getInt(28);
                    int hot = cursor.getInt(29);

                    dynamicModel.setAudio(audioModel);
                    dynamicModel.setVedio(videoModel);
                    dynamicModel.setTopicPost(topicPost);
                    dynamicModel.setFollowPostNum(followPostNum);
                    dynamicModel.setHot(hot);
                }
            }
        } catch (Exception e) {
            Logger.logVerbose(getTag() + "getDynamicModel():" + e.toString());
        }
        return dynamicModel;
    }
}
