/*
 * Stores and reads the posts of one circle through CirclePostsTable, with every call scoped to the
 * circleId given at construction. Batch saving runs on an AsyncTask worker thread, and the
 * optional callback fires on the main thread after the write completes. Single saves, lookups,
 * queries and deletes run synchronously on the caller's thread. getPosts passes its nullable
 * timestamp, size and offset filters straight to the table query.
 */
package com.netease.gacha.module.mycircles.data;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.mycircles.model.CirclePostsModel;

import java.util.List;

public class PostRepository {

    private String circleId;

    public PostRepository(String circleId) {
        this.circleId = circleId;
    }

    public void savePosts(@NonNull String userId, @NonNull List<CirclePostModel> postList,
            @Nullable SaveCallback callback) {
        // The four values travel as an Object array, so their order must match the casts in
        // doInBackground.
        new PostSaveTask().execute(circleId, userId, postList, callback);
    }

    public void savePost(@NonNull String userId, @NonNull CirclePostModel postModel) {
        CirclePostsTable.updateItem(circleId, userId, postModel);
    }

    public boolean hasPost(@NonNull String postId) {
        return CirclePostsTable.hasPostId(this.circleId, postId);
    }

    public CirclePostsModel getPosts(@NonNull String userId, @Nullable Long sortTimeStamp,
            @Nullable Integer requestSize, @Nullable Integer requestOffset) {
        return CirclePostsTable.queryWithCircleId(circleId, userId, sortTimeStamp, requestSize,
                requestOffset);
    }

    public CirclePostModel getPost(@NonNull String postId) {
        return CirclePostsTable.queryWithPostId(this.circleId, postId);
    }

    public void deletePost(@NonNull String postId) {
        CirclePostsTable.deleteWithPostId(this.circleId, postId);
    }

    /**
     * An inner, non-static class, so each task holds a reference to its repository.
     */
    class PostSaveTask extends AsyncTask<Object, Integer, Void> {

        SaveCallback callback;

        @Override
        protected Void doInBackground(Object[] objects) {
            String circleId = (String) objects[0];
            String userId = (String) objects[1];
            List<CirclePostModel> postList = (List<CirclePostModel>) objects[2];
            // Stored in a field so that onPostExecute, which AsyncTask runs after doInBackground,
            // can reach it.
            callback = (SaveCallback) objects[3];

            CirclePostsTable.updateItems(circleId, userId, postList);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            notifyCallback(aVoid);
        }

        protected void notifyCallback(Void aVoid) {
            // A null callback means the save completes without notification.
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    public interface SaveCallback {
        void onComplete();
    }
}
