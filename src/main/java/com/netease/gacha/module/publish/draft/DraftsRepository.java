/*
 * Binds one user id to the static draft-table operations, so callers can manage that user's saved
 * drafts without passing the id each time. Finds, saves and deletes run synchronously on the
 * calling thread. loadDrafts and resetPublishStatus run their database work through AsyncTask.
 * loadDrafts hands its listener to QueryDraftsTask, which reads the list in the background and
 * delivers it on the main thread.
 */
package com.netease.gacha.module.publish.draft;

import android.os.AsyncTask;

import com.netease.gacha.module.mycircles.model.CirclePostModel;

import java.util.List;

public class DraftsRepository {

  private String userId;

  public DraftsRepository(String userId) {
    this.userId = userId;
  }

  public CirclePostModel findDraft(String postItemId) {
    // Passes an empty serialId, which leaves postItemId as the key that queryDraft looks up.
    return DraftsTableHelper.queryDraft(userId, "", postItemId);
  }

  public void loadDrafts(OnDraftsLoadedListener listener) {
    new QueryDraftsTask().execute(listener);
  }

  public void saveDraft(CirclePostModel model) {
    DraftsTableHelper.saveDraft(userId, model);
  }

  public void deleteDraft(CirclePostModel model) {
    DraftsTableHelper.deleteDraft(userId, model);
  }

  public void deleteDraftById(String id) {
    // deleteDraft reads only the id, so a bare model with just the id set is enough.
    CirclePostModel model = new CirclePostModel();
    model.setId(id);
    DraftsTableHelper.deleteDraft(userId, model);
  }

  public void deleteDraftsBySeries(String seriesId) {
    DraftsTableHelper.deleteDraftsBySeriesId(userId, seriesId);
  }

  public void deleteAllDrafts() {
    DraftsTableHelper.deleteAllDrafts(userId);
  }

  public CirclePostModel findDraftByCircleId(String circlePostId) {
    return DraftsTableHelper.queryDraftByCircleId(userId, circlePostId);
  }

  //在后台重置草稿的发布状态
  public void resetPublishStatus() {
    new ResetStatusTask().execute(Integer.valueOf(0));
  }

  public interface OnDraftsLoadedListener {

    void onDraftsLoaded(List<CirclePostModel> drafts);
  }

  class QueryDraftsTask extends AsyncTask {

    private OnDraftsLoadedListener listener;

    @Override
    protected List<CirclePostModel> doInBackground(Object... params) {
      // The listener is captured on the background thread and read later in onPostExecute. The
      // delivered list is null if the query threw.
      listener = (OnDraftsLoadedListener) params[0];
      return DraftsTableHelper.getDraftList(userId);
    }

    @Override
    protected void onPostExecute(Object result) {
      deliverResult((List<CirclePostModel>) result);
    }

    protected void deliverResult(List<CirclePostModel> result) {
      if (listener != null) {
        listener.onDraftsLoaded(result);
      }
    }
  }

  class ResetStatusTask extends AsyncTask {

    @Override
    protected Integer doInBackground(Object[] objects) {
      return DraftsTableHelper.resetPublishStatus(userId);
    }

    @Override
    protected void onPostExecute(Object o) {
      onResetResult((Integer) o);
    }

    protected void onResetResult(Integer result) {
    }
  }
}
