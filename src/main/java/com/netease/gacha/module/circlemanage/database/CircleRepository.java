/*
 * Gives callers access to one database's circle table through AllCirclesTableHelper. saveCircles
 * and loadCircles run the batch upsert and the full query in AsyncTasks, then deliver the count or
 * list to an optional callback on the main thread. updateCircle and updateJoinedState run
 * synchronously on the caller's thread and return the helper's result directly.
 */
package com.netease.gacha.module.circlemanage.database;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.netease.gacha.model.CircleModel;

import java.util.List;

public class CircleRepository {

    private Context context;
    private String dbName;

    public CircleRepository(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    public interface CircleCountCallback {
        public void onCountResult(int count);
    }

    public void saveCircles(@NonNull List<CircleModel> circles, CircleCountCallback listener) {
        // The list and callback are passed by position; saveInBackground casts params[0] and
        // params[1], so this order must stay.
        new CircleSaveTask().execute(circles, listener);
    }

    public int updateCircle(@NonNull CircleModel circle) {
        return AllCirclesTableHelper.updateItem(dbName, circle);
    }

    public int updateJoinedState(@NonNull String circleId, @NonNull boolean isJoined) {
        // Returns -1 for an empty or unknown id or an error; otherwise it returns the updated row
        // count.
        return AllCirclesTableHelper.updateItemByID(dbName, circleId, isJoined);
    }

    class CircleSaveTask extends AsyncTask {

        private CircleCountCallback countListener;

        @Override
        protected Object doInBackground(Object[] objects) {
            return saveInBackground(objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            deliverCount((Integer) o);
        }

        protected Integer saveInBackground(Object... params) {
            List<CircleModel> circles = (List<CircleModel>) params[0];
            // The callback is stored in the background step and read in onPostExecute, which
            // AsyncTask runs on the main thread.
            countListener = (CircleCountCallback) params[1];

            return AllCirclesTableHelper.updateItems(dbName, circles);
        }

        protected void deliverCount(Integer count) {
            // A null callback just drops the count.
            if (countListener != null) {
                countListener.onCountResult(count);
            }
        }
    }

    public interface CircleListCallback {
        public void onCirclesLoaded(List<CircleModel> circles);
    }

    public void loadCircles(@Nullable CircleListCallback listener) {
        new CircleQueryTask().execute(listener);
    }

    class CircleQueryTask extends AsyncTask {

        private CircleListCallback listener;

        @Override
        protected Object doInBackground(Object[] objects) {
            return queryInBackground(objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            deliverResult((List<CircleModel>) o);
        }

        protected List<CircleModel> queryInBackground(Object... params) {
            // A null listener is allowed: the query still runs, and deliverResult skips the
            // callback.
            listener = (CircleListCallback) params[0];
            return AllCirclesTableHelper.queryAllCircles(dbName);
        }

        protected void deliverResult(List<CircleModel> circles) {
            if (listener != null) {
                listener.onCirclesLoaded(circles);
            }
        }
    }
}
