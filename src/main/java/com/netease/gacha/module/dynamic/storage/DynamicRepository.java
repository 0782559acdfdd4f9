/*
 * Stores and loads DynamicModel rows in one named database through DynamicTableHelper. Updates and
 * queries run as AsyncTasks: each task takes its arguments and callback out of the execute
 * parameters in doInBackground, calls the helper there, and passes the result to the callback in
 * onPostExecute on the main thread. Deletion runs synchronously on the calling thread.
 */
package com.netease.gacha.module.dynamic.storage;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.netease.gacha.module.dynamic.model.DynamicModel;

import java.util.List;

public class DynamicRepository {

    private String databaseName;
    private Context context;

    public DynamicRepository(Context context, String databaseName) {
        this.context = context;
        this.databaseName = databaseName;
    }

    /**
     * Returns at once; the callback, if non-null, later receives the number of rows inserted or
     * updated.
     */
    public void updateDynamicModels(@NonNull List<DynamicModel> models, UpdateCallback callback) {
        new UpdateTask().execute(models, callback);
    }

    /**
     * A null beforeTime makes the helper use the current server time; the callback may be null,
     * and receives null if the query failed.
     */
    public void queryDynamicModels(@Nullable Long beforeTime, @Nullable Integer limit, @Nullable QueryCallback callback) {
        new QueryTask().execute(beforeTime, limit, callback);
    }

    /**
     * Blocks on the database; true means the delete ran without error, not that a row matched, and
     * a null id gives false.
     */
    public boolean deleteDynamicModel(@Nullable String dynamicId) {
        return DynamicTableHelper.delete(databaseName, dynamicId);
    }

    public interface UpdateCallback {
        void onUpdated(int count);
    }

    public interface QueryCallback {
        void onResult(List<DynamicModel> models);
    }

    class UpdateTask extends AsyncTask {

        private UpdateCallback callback;

        @Override
        protected Object doInBackground(Object[] params) {
            return updateInBackground(params);
        }

        @Override
        protected void onPostExecute(Object o) {
            deliverResult((Integer) o);
        }

        protected Integer updateInBackground(Object... args) {
            List<DynamicModel> models = null;
            // With fewer than two arguments the list stays null, and updateItems then returns 0.
            if (args != null && args.length > 1) {
                models = (List<DynamicModel>) args[0];
                callback = (UpdateCallback) args[1];
            }
            return DynamicTableHelper.updateItems(databaseName, models);
        }

        protected void deliverResult(Integer count) {
            if (callback != null) {
                callback.onUpdated(count);
            }
        }
    }

    class QueryTask extends AsyncTask {

        private QueryCallback callback;

        @Override
        protected Object doInBackground(Object[] params) {
            return queryInBackground(params);
        }

        @Override
        protected void onPostExecute(Object o) {
            deliverResult((List<DynamicModel>) o);
        }

        protected List<DynamicModel> queryInBackground(Object... args) {
            // These defaults apply only if fewer than three arguments arrive; queryDynamicModels
            // always passes three.
            Long beforeTime = 0l;
            Integer limit = 0;
            if (args != null && args.length > 2) {
                beforeTime = (Long) args[0];
                limit = (Integer) args[1];
                callback = (QueryCallback) args[2];
            }
            return DynamicTableHelper.query(databaseName, beforeTime, limit);
        }

        protected void deliverResult(List<DynamicModel> models) {
            if (callback != null) {
                callback.onResult(models);
            }
        }
    }
}
