/*
 * Runs writes and reads of cached hot pictures through HotPictureTableHelper for one picture type,
 * fixed at construction. That type limits which rows deleteByType removes and which rows the async
 * query returns, while writes store each item's own type. Batch update and query run in AsyncTasks
 * that carry the list and callback as execute parameters. Each task stores the callback in the
 * background step and passes the result to it in onPostExecute if one was given.
 */
package com.netease.gacha.module.discovery.data;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.netease.gacha.module.discovery.model.DiscoveryHotPictureModel;

import java.util.List;

public class HotPictureDataManager {

	private Context context;
	private String databaseName;
	private int type;

	public HotPictureDataManager(Context context, String databaseName, int type) {
		this.context = context;
		this.databaseName = databaseName;
		this.type = type;
	}

	public void updateItemsAsync(@NonNull List<DiscoveryHotPictureModel> list, UpdateCallback callback) {
		// Parameter order matters: runUpdate casts params[0] to the list and params[1] to the
		// callback.
		new UpdateTask().execute(list, callback);
	}

	class UpdateTask extends AsyncTask<Object, Integer, Integer> {

		private UpdateCallback callback;

		@Override
		protected Integer doInBackground(Object... params) {
			return runUpdate(params);
		}

		@Override
		protected void onPostExecute(Integer integer) {
			deliverResult(integer);
		}

		protected Integer runUpdate(Object... params) {
			List<DiscoveryHotPictureModel> list = (List<DiscoveryHotPictureModel>) params[0];
			callback = (UpdateCallback) params[1];
			return HotPictureTableHelper.updateItems(databaseName, list);
		}

		protected void deliverResult(Integer result) {
			if (callback != null) {
				callback.onItemsUpdated(result);
			}
		}
	}

	/**
	 * Runs on the caller's thread and returns the helper's result: 1 once written, -1 for a null
	 * model or a failed write.
	 */
	public int updateItem(@NonNull DiscoveryHotPictureModel item) {
		return HotPictureTableHelper.updateItem(databaseName, item);
	}

	/**
	 * Runs on the caller's thread; returns false only if the delete threw.
	 */
	public boolean deleteByType() {
		return HotPictureTableHelper.deleteByType(databaseName, type);
	}

	public void queryItemsAsync(@Nullable QueryCallback callback) {
		new QueryTask().execute(callback);
	}

	class QueryTask extends AsyncTask<Object, Void, List<DiscoveryHotPictureModel>> {

		private QueryCallback callback;

		@Override
		protected List<DiscoveryHotPictureModel> doInBackground(Object... params) {
			return runQuery(params);
		}

		@Override
		protected void onPostExecute(List<DiscoveryHotPictureModel> articleModels) {
			deliverResult(articleModels);
		}

		protected List<DiscoveryHotPictureModel> runQuery(Object... params) {
			callback = (QueryCallback) params[0];
			// Results are only rows whose type equals this manager's type, ordered by top
			// ascending.
			return HotPictureTableHelper.queryByType(databaseName, type);
		}

		protected void deliverResult(List<DiscoveryHotPictureModel> result) {
			if (callback != null)
				callback.onItemsLoaded(result);
		}
	}

	public interface UpdateCallback {

		/**
		 * Receives the count from updateItems, which is 0 after a rolled-back batch.
		 */
		void onItemsUpdated(int itemsInsertedCount);
	}

	public interface QueryCallback {

		void onItemsLoaded(List<DiscoveryHotPictureModel> hotArticleModels);
	}
}
