/*
 * Presents one follow post's detail page on top of WebPresenter. It loads the detail, toggles the
 * like on screen before the server answers, and submits or deletes comments, passing results to
 * the page's script callbacks. After a like, comment or delete succeeds, it posts an EventBus
 * event so the follow list updates its counts. Each callback casts view to FollowPostActivity, and
 * a ScriptMarker event hides the loading indicator.
 */
package com.netease.gacha.module.postdetail.presenter;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.module.postdetail.activity.FollowPostActivity;
import com.netease.gacha.module.postdetail.event.CommentSupportEvent;
import com.netease.gacha.module.postdetail.event.CommentUpdateEvent;
import com.netease.gacha.module.postdetail.request.CommentV2Request;
import com.netease.gacha.module.postdetail.request.DeleteCommentRequest;
import com.netease.gacha.module.postdetail.request.FollowSubjectDetailRequest;
import com.netease.gacha.module.web.event.ScriptMarker;
import com.netease.gacha.module.web.presenter.WebPresenter;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

public class FollowPostPresenter extends WebPresenter implements FollowPostView {
    /**
     * Static, so every instance shares it. It is passed as the user id to
     * PostActions.favouritePost.
     */
    private static String currentUserId = "";

    public FollowPostPresenter(FollowPostActivity activity){
        super(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void enterPost(String postId) {
        ((FollowPostActivity)view).showLoading();
        // Loading is hidden on a request error, or later when a ScriptMarker event arrives.
        requestPostDetail(postId);
    }

    public void requestPostDetail(String postId) {
        // The raw response object goes to the activity unchanged.
        new FollowSubjectDetailRequest(postId).send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                ((FollowPostActivity)view).onPostDetailLoaded(data);
            }

            @Override
            public void onError(int errorCode, String reason) {
                ToastUtil.showToast(R.string.http_error);
                ((FollowPostActivity)view).hideLoading();
            }
        });
    }

    @Override
    public void likePost(final String postId, boolean hasSupport, int supportNum) {
        Logger.logWarning("","mPresenter 点赞"+postId+hasSupport+supportNum);
        // 更新界面中的点赞信息
        ((FollowPostActivity)view).setSupportNum(hasSupport ? supportNum - 1 : supportNum + 1);
        ((FollowPostActivity)view).setHasSupport(!hasSupport);
        ((FollowPostActivity)view).updateLikeState(((FollowPostActivity)view).isHasSupport(), ((FollowPostActivity)view).getSupportNum(), true);

        // 发送点赞请求
        PostActions.favouritePost(postId, !hasSupport, currentUserId, new ResultCallback() {

            @Override
            public void onError(int errorCode, String reason) {
                // A failure shows only a toast; the screen keeps the values already set above.
                ToastUtil.showErrorToast(R.string.http_error);

            }

            @Override
            public void onSuccess(Object date) {
                Logger.logWarning("","");
                // Reads the count and flag back from the activity when the response arrives, and
                // broadcasts them to the follow list.
                EventBus.getDefault().post(new CommentSupportEvent(((FollowPostActivity)view).getSupportNum(),postId,((FollowPostActivity)view).isHasSupport()));

            }

        });
    }

    @Override
    public void submitComment(final String postId, String content, String atCmtId, final String jsCallback) {
        new CommentV2Request(postId, content, atCmtId).send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                ((FollowPostActivity) view).resetCommentInput(true);
                final String json = JSONObject.toJSONString(data);
                ((FollowPostActivity)view).callWebFunction(json);
                ((FollowPostActivity)view).callWebFunctionIfNotEmpty(jsCallback);
                ((FollowPostActivity)view).setCommentCount(((FollowPostActivity)view).getCommentNum()+1);
                final CommentUpdateEvent commentUpdateEvent = new CommentUpdateEvent(postId,((FollowPostActivity)view).getCommentNum());
                EventBus.getDefault().post(commentUpdateEvent);
                ToastUtil.showSuccessToast(R.string.post_detail_submit_comment_success);
            }

            @Override
            public void onError(int errorCode, String reason) {
                ((FollowPostActivity) view).resetCommentInput(false);
                ToastUtil.showErrorToast(R.string.post_detail_submit_comment_failed);
            }
        });
    }

    @Override
    public void deleteComment(final String postId, String commentId, final String jsCallback) {
        // On success the comment count drops by one and is broadcast. Unlike submitComment, this
        // method does not reset the comment input.
        new DeleteCommentRequest(postId, commentId).send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.showSuccessToast(R.string.delete_comment_success);
                ((FollowPostActivity)view).callWebFunctionIfNotEmpty(jsCallback);
                ((FollowPostActivity)view).setCommentCount(((FollowPostActivity)view).getCommentNum()-1);
                final CommentUpdateEvent commentUpdateEvent = new CommentUpdateEvent(postId,((FollowPostActivity)view).getCommentNum());
                EventBus.getDefault().post(commentUpdateEvent);
            }

            @Override
            public void onError(int errorCode, String reason) {
                ToastUtil.showErrorToast(R.string.delete_comment_fail);
            }
        });
    }

    /**
     * Fires when the page script signals readiness, which ends the loading state begun in
     * enterPost.
     */
    public void onEventMainThread(ScriptMarker event){
        ((FollowPostActivity)view).hideLoading();
    }
}
