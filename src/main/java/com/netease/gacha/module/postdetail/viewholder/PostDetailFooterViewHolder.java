/*
 * Draws the action bar under a post: a like toggle with its count, the comment count, and buttons
 * for comment, collect and more. refresh stores the CirclePostModel and draws the counts and like
 * state, and the listeners wired once in inflate read that stored model when clicked. The like
 * button toggles the model locally, calls PostActions.favouritePost and posts EventUpdatePost. The
 * comment button posts a CirclePostPosition on EventBus, the share container opens
 * CollectToGBillActivity, and the more button opens a dialog whose action closes the hosting
 * Activity.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.callback.SubscribeSerialListener;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.collect.activity.CollectToGBillActivity;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mainpage.model.EventUpdatePost;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.global.dialog.moredialog.ShareCallback;
import com.netease.gacha.module.postdetail.event.CirclePostPosition;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_post_detail_footer)
public class PostDetailFooterViewHolder extends BaseViewHolder implements SubscribeSerialListener {
    /**
     * Set by refresh; the like and share handlers test it for null, so taps on them before the
     * first bind do nothing.
     */
    protected CirclePostModel mCirclePostModel;
    
    protected ImageView mImgLike;
    protected TextView mTxtLikeCount;
    protected TextView mCommentCount;
    
    private static String PAGE_FROM_POSTDETAIL = "";
    
    public PostDetailFooterViewHolder(View baseView) {
        super(baseView);
    }
    
    @Override
    public void inflate() {
        mImgLike = (ImageView) view.findViewById(R.id.img_post_footer_like);
        mTxtLikeCount = (TextView) view.findViewById(R.id.txt_post_footer_like_count);
        mCommentCount = (TextView) view.findViewById(R.id.txt_post_footer_comment_count);
        view.findViewById(R.id.container_post_footer_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shield check comes before the login check, so a shielded post shows the
                // error even in default mode.
                if (mCirclePostModel != null) {
                    if (mCirclePostModel.isShield()) {
                        ToastUtil.showErrorToast(R.string.post_detail_shield);
                    } else {
                        if (AppSettings.isDefaultMode()) {
                            LoginActivity.showDialog(v.getContext());
                            TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category,
                                    R.string.track_login_like);
                        } else {

                            TrackUtil.trackEventByIds(R.string.track_eventId_comment_post,
                                    R.string.track_category_postdetail,
                                    R.string.track_post_like_comment);
                            // For example, a supported post with 5 becomes unsupported with 4, and
                            // an unsupported one with 5 becomes supported with 6. The model
                            // changes before the view and the request, so both read the new state.
                            boolean isSupport = mCirclePostModel.isSupport();
                            int supportCount = mCirclePostModel.getSupportCount();
                            mCirclePostModel.setSupportCount(isSupport ? supportCount - 1 : supportCount + 1);
                            mCirclePostModel.setIsSupport(!isSupport);
                            PostActions.setCheckedState(mImgLike, mCirclePostModel.isSupport());
                            PostActions.setFormattedCount(mTxtLikeCount, mCirclePostModel.getSupportCount());
                            PostActions.favouritePost(mCirclePostModel.getId(), mCirclePostModel.isSupport(), PAGE_FROM_POSTDETAIL, null);
                            
                            // EventUpdatePost carries the changed model, with false as its first
                            // argument, to EventBus subscribers.
                            EventUpdatePost eventUpdatePost = new EventUpdatePost(false, mCirclePostModel);
                            EventBus.getDefault().post(eventUpdatePost);
                        }
                    }
                }
            }
        });
        view.findViewById(R.id.container_post_footer_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the default-mode check applies here; otherwise a CirclePostPosition built
                // from the model and 1 goes out on EventBus.
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(v.getContext());
                    TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category,
                            R.string.track_login_comment);
                } else {

                    TrackUtil.trackEventByIds(R.string.track_eventId_comment_post,
                            R.string.track_category_postdetail, R.string.track_post_click_postdetail_comment);
                    CirclePostPosition circlePostPosition = new CirclePostPosition(mCirclePostModel, 1);
                    EventBus.getDefault().post(circlePostPosition);
                }
            }
        });
        // The share container starts the collect flow: it marks the collect as coming from post
        // detail, opens CollectToGBillActivity with the post ID, and then sets the page source.
        view.findViewById(R.id.container_post_footer_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCirclePostModel != null) {
                    if (mCirclePostModel.isShield()) {
                        ToastUtil.showErrorToast(R.string.post_detail_shield);
                    } else {

                        if (AppSettings.isDefaultMode()) {
                            LoginActivity.showDialog(v.getContext());
                            TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category,
                                    R.string.track_login_collect);
                        } else {

                            TrackUtil.trackEventByIds(R.string.track_eventId_collect_post,
                                    R.string.track_category_postdetail, R.string.track_post_click_in_postdetail);
                            AppSettings.setCollectFromPostdetail(true);
                            CollectToGBillActivity.start(v.getContext(), mCirclePostModel.getId());
                            AppSettings.setPageFrom("10");
                            
                        }
                    }
                }
            }
        });
        
        // The more dialog gets a ShareCallback whose onAction finishes the Activity behind the
        // view's context, so that context must be an Activity.
        view.findViewById(R.id.container_post_footer_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostActions.showMoreDialog(mCirclePostModel, v.getContext(), v, new ShareCallback() {
                    @Override
                    public void onAction() {
                        ((Activity) v.getContext()).finish();
                    }
                });
            }
        });
    }
    
    @Override
    public void refresh(RecyclerItem item) {
        // The comment count is drawn with setShareCount, the like count with setFormattedCount,
        // and the like icon from isSupport.
        mCirclePostModel = (CirclePostModel) item.getDataModel();
        
        PostActions.setFormattedCount(mTxtLikeCount, mCirclePostModel.getSupportCount());
        PostActions.setShareCount(mCommentCount, mCirclePostModel.getCommentCount());
        PostActions.setCheckedState(mImgLike, mCirclePostModel.isSupport());
    }
    
    /**
     * Both subscription callbacks are required by SubscribeSerialListener and do nothing here.
     */
    @Override
    public void onRequestSubcribeSerialSucess(boolean result) {
    }
    
    @Override
    public void onRequestSubcribeSerialFail() {
    }
}
