/*
 * Publishes the next article of a series for the continue-series screen and keeps the rest of the
 * app informed of its progress. publishArticle first retires a local draft that was never uploaded
 * and gives the post a fresh id. It then puts the post on PublishQueue, posts EventBus status
 * events and sends a PublishSeriesArticleRequest whose callbacks report success or failure to the
 * queue, the draft store and any subscribers. The publishing flag is shared between publishArticle
 * and those callbacks, while saveDraft and goBack serve the same screen's draft and up-navigation
 * actions.
 */
package com.netease.gacha.module.publish.presenter;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;

import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.callback.PublishQueue;
import com.netease.gacha.common.log.FeedbackLogger;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.NetworkUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.id.IdUtil;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.publish.activity.ContinueSeriesActivity;
import com.netease.gacha.module.publish.draft.DraftsRepository;
import com.netease.gacha.module.publish.model.EventPublishFinishedModel;
import com.netease.gacha.module.publish.model.EventPublishStatusCirclePostModel;
import com.netease.gacha.module.publish.model.SingleArticleAndTICResultModel;
import com.netease.gacha.module.publish.request.PublishSeriesArticleRequest;
import com.netease.gacha.module.publish.service.PublishService;
import com.netease.gacha.module.share.ShareUtil;
import com.netease.gacha.module.userpage.model.EventRefreshMySeries;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ProgressListener;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ContinueSeriesPresenter extends BasePresenter<ContinueSeriesActivity> implements ContinueSeriesView {
	
	protected PublishService publishService;
	protected ServiceConnection connection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
		
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast assumes the binder came from PublishService; until a bind through this
			// connection completes, publishService stays null.
			PublishService.LocalBinder binder = (PublishService.LocalBinder) service;
			publishService = binder.getService();
		}
	};
	
	private final String userToken;
	/**
	 * Set only when the post had never been uploaded; both callbacks read it to announce the draft
	 * under its original id.
	 */
	private boolean publishing = false;
	private PublishSeriesArticleRequest seriesRequest;
	private DraftsRepository draftManager;
	
	public ContinueSeriesPresenter(ContinueSeriesActivity activity) {
		super(activity);
		// The token is read once, so drafts saved through this presenter stay under the account
		// signed in when it was created.
		userToken = SessionCache.getAccountKey();
		draftManager = new DraftsRepository(userToken);
	}
	
	@Override
	public void publishArticle(
		final CirclePostModel post,
		final String userToken, String seriesId, final String subtitle,
		final boolean isEnd, final String richText, String circleId,
		boolean isCopyRight, final boolean shareToWeibo,
		final String shareTitle, final ArrayList<String> tagNames) {
		
		if (post.getSerialID().equals(post.getId())) {//草稿箱继续发布新的，从未上传过
			DraftsRepository draftManager = new DraftsRepository(SessionCache.getAccountKey());
			// The draft must be deleted before the id is replaced below, or the old draft entry
			// would stay in the store.
			draftManager.deleteDraftById(post.getId());
			post.setPublishStatus(3);
			EventBus.getDefault().post(new EventPublishStatusCirclePostModel(post, 0));
			// From here on getSerialID still holds the original id, which the callbacks use to
			// address the old draft entry.
			post.setId(IdUtil.createId());
			publishing = true;
		}
		
		EventBus.getDefault().post(new EventPublishFinishedModel());
		// The post joins PublishQueue before the request goes out, since the progress listener and
		// both callbacks report against it.
		PublishQueue.publish(post);
		EventBus.getDefault().post(new EventPublishStatusCirclePostModel(post, 0));
		seriesRequest = new PublishSeriesArticleRequest(userToken,
			seriesId, subtitle, isEnd, richText,
			circleId, SessionCache.isCopyrighted(),tagNames);
		seriesRequest.send(new ResultCallback() {
			@Override
			public void onSuccess(Object model) {
				TrackUtil.trackEventByIds(R.string.track_eventId_within_circle_publish, R.string.track_category_publish, R.string.track_publish_article);
				ToastUtil.showSuccessToast(R.string.publish_success);
				DraftsRepository manager = new DraftsRepository(userToken);
				// Deletes by the post's current id, which is the freshly created one when the post
				// was reassigned above.
				manager.deleteDraftById(post.getId());

				EventBus.getDefault().post(new EventPublishStatusCirclePostModel(post, 2));

				SingleArticleAndTICResultModel resultModel = (SingleArticleAndTICResultModel) model;
				//分享微博
				if (shareToWeibo) {
					String imageUrl = "";
					ShareUtil.shareWeiboWithTags(false, 1, ShareUtil.ShareImageTypeEnum.NONE, null, "",
							ImageUrlBuilder.getDetailPostUrl(resultModel.getPostID()), true, shareTitle,
							tagNames, richText, SessionCache.getNickname(), imageUrl);
				}
				
				EventBus.getDefault().post(new EventRefreshMySeries(seriesId));
				// The stub carries the original id as both id and serial id, so a drafts list that
				// matches by id can drop the old entry.
				if (publishing) {
					String oldId = post.getSerialID();
					String newId = post.getSerialID();
					CirclePostModel model1 = new CirclePostModel();
					model1.setId(oldId);
					model1.setType(1);
					model1.setSerialID(newId);
					EventBus.getDefault().post(new EventPublishStatusCirclePostModel(model1, 2,oldId));
				}

				PublishQueue.onUploadSuccess(post, model);
			}
			
			@Override
			public void onError(int errorCode, String msg) {
				FeedbackLogger.record(msg);
				Logger.logVerbose(msg);
				if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
					ToastUtil.showErrorToast(R.string.publish_failed_check_network);
				} else {
					ToastUtil.showErrorToast(R.string.publish_failed);
				}
				PublishQueue.onUploadFailed(post);
				activity.saveCirclePost();
				post.setPublishStatus(2);
				DraftsRepository manager = new DraftsRepository(userToken);
				// On failure the post is kept as a local draft with publish status 2 under its
				// current id.
				manager.saveDraft(post);
				// This is the same event as on success, but it copies over the post's Weibo flag,
				// tags, title, subtitle and text, so subscribers see the latest content.
				if (publishing) {
					String oldId = post.getSerialID();
					String newId = post.getSerialID();
					CirclePostModel model = new CirclePostModel();
					model.setId(oldId);
					model.setType(1);
					model.setPublishStatus(2);
					model.setSerialID(newId);
					model.setWeiboChecked(post.isWeiboChecked());
					model.setTags(post.getTags());
					model.setTitle(post.getTitle());
					model.setSubTitle(post.getSubTitle());
					model.setRichText(post.getRichText());
					EventBus.getDefault().post(new EventPublishStatusCirclePostModel(model, 2,oldId));
				}
				EventBus.getDefault().post(new EventPublishFinishedModel());
				EventBus.getDefault().post(new EventPublishStatusCirclePostModel(post, 0));
			}
		},
		new ProgressListener() {
			@Override
			public void onProgress(long progress, long total) {
				PublishQueue.updateUploadProgress(post, progress, total);
			}
		});
	}
	
	@Override
	public void saveDraft(CirclePostModel post) {
		// Also records the post's serial id in the session as the series being edited.
		draftManager.saveDraft(post);
		SessionCache.setEditingSeriesId(post.getSerialID());
	}
	
	@Override
	public void goBack() {
		Intent upIntent = NavUtils.getParentActivityIntent(activity);
		// When the parent screen belongs to another task, a new back stack is built from the
		// parent chain; otherwise CLEAR_TOP returns to the existing parent instead of stacking a
		// new one.
		if (NavUtils.shouldUpRecreateTask(activity, upIntent)) {
			TaskStackBuilder.create(activity)
				.addNextIntentWithParentStack(upIntent).startActivities();
		} else {
			upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			NavUtils.navigateUpTo(activity, upIntent);
		}
	}
	
	
}
