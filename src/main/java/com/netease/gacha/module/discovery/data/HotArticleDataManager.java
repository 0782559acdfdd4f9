/*
 * Runs writes and reads of cached hot articles against a named database through
 * HotArticleTableHelper. Batch updates and the full query run in AsyncTasks. The caller's list and
 * callback travel as execute parameters, the background step stores the callback and calls the
 * helper, and onPostExecute hands the result to the callback if one was given. Single-item update
 * and delete-all call the helper directly on the caller's thread.
 */
package com.netease.gacha.module.discovery.data;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.netease.gacha.module.discovery.model.HotArticleModel;

import java.util.List;

public class HotArticleDataManager {

	private Context context;
	private String databaseName;

	public HotArticleDataManager(Context context, String databaseName) {
		this.context = context;
		this.databaseName = databaseName;
	}

	public void updateItemsAsync(@NonNull List<HotArticleModel> list, UpdateCallback callback) {
		// The list must come first and the callback second, since runUpdate casts params by
		// position.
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
			List<HotArticleModel> list = (List<HotArticleModel>) params[0];
			// Kept in a field because onPostExecute receives only the result and still needs the
			// callback afterwards.
			callback = (UpdateCallback) params[1];
			return HotArticleTableHelper.updateItems(databaseName, list);
		}

		protected void deliverResult(Integer result) {
			if (callback != null) {
				callback.onItemsUpdated(result);
			}
		}
	}

	/**
	 * Synchronous: runs on the caller's thread and returns the value from updateItem.
	 */
	public int updateItem(@NonNull HotArticleModel item) {
		return HotArticleTableHelper.updateItem(databaseName, item);
	}

	public boolean deleteAll() {
		return HotArticleTableHelper.deleteAll(databaseName);
	}

	public void queryItemsAsync(@Nullable QueryCallback callback) {
		// The callback is the only execute parameter and may be null, in which case the loaded
		// list is simply dropped.
		new QueryTask().execute(callback);
	}

	class QueryTask extends AsyncTask<Object, Void, List<HotArticleModel>> {

		private QueryCallback callback;

		@Override
		protected List<HotArticleModel> doInBackground(Object... params) {
			return runQuery(params);
		}

		@Override
		protected void onPostExecute(List<HotArticleModel> articleModels) {
			deliverResult(articleModels);
		}

		protected List<HotArticleModel> runQuery(Object... params) {
			callback = (QueryCallback) params[0];
			return HotArticleTableHelper.getAllItems(databaseName);
		}

		protected void deliverResult(List<HotArticleModel> result) {
			if (callback != null)
				callback.onItemsLoaded(result);
		}
	}

	public interface UpdateCallback {

		/**
		 * Receives the count returned by updateItems.
		 */
		void onItemsUpdated(int itemsInsertedCount);
	}

	public interface QueryCallback {

		void onItemsLoaded(List<HotArticleModel> hotArticleModels);
	}
}
