/*
 * Binds one feed post to a reusable row view. inflate looks up the child views and wires click
 * handlers, and refresh and the helpers depend on those fields. refresh reads a DynamicModel from
 * the bound RecyclerItem and fills one of two header layouts, the tag strip, the footer counters
 * and the publish-progress area, then masks or unmasks the row depending on whether the post is
 * uploaded. The handlers read mDynamicModel when they fire, so they act on whichever post was
 * bound last. Upload outcomes come back from a PublishQueue task through a PublishProgressBar
 * listener and are posted on EventBus; collect and republish updates arrive through listeners
 * registered on the DynamicAdapterItem.
 */
package com.netease.gacha.module.dynamic.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.callback.PublishQueue;
import com.netease.gacha.common.callback.UploadTask;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.TimeUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.view.likeanimation.LikeButtonView;
import com.netease.gacha.common.view.publishprogressbar.PublishProgressBar;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.model.TagModel;
import com.netease.gacha.module.circlemanage.request.CircleDetailRequest;
import com.netease.gacha.module.collect.activity.CollectToGBillActivity;
import com.netease.gacha.module.dynamic.event.TagEvent;
import com.netease.gacha.module.dynamic.model.DynamicModel;
import com.netease.gacha.module.dynamic.viewholder.item.DynamicAdapterItem;
import com.netease.gacha.module.image.activity.SelfImgFullScreenActivity;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.publish.draft.DraftsRepository;
import com.netease.gacha.module.publish.model.EventDeleteUploadingPost;
import com.netease.gacha.module.publish.model.EventRepublishModel;
import com.netease.gacha.module.publish.model.EventUpdateUploadingDynamicList;
import com.netease.gacha.module.userpage.activity.PhotoDetailActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.userpage.request.AddInterestRequest;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

public class DynamicBaseViewHolder extends BaseViewHolder {

    /**
     * Page-source values handed to AppSettings.setPageFrom and PostActions.favouritePost. The
     * choice follows one rule throughout: a dynamic post with getDynamicType() 1 takes the
     * user-page value, any other dynamic post takes the home value, and a non-dynamic post takes
     * the circle-home value.
     */
    private static String PAGE_FROM_HOME = "";
    private static String PAGE_FROM_CIRCLE_HOME = "";
    private static String PAGE_FROM_USERPAGE = "";
    /**
     * Assigned in refresh only when the bound item is a DynamicAdapterItem; the upload-success
     * callback checks it for null before notifying its republish listener.
     */
    DynamicAdapterItem mDynamicItem;
    /**
     * The post currently bound. Every click handler and async callback dereferences it at the
     * moment it runs, not at the moment it was registered.
     */
    protected DynamicModel mDynamicModel;
    // author
    private SimpleDraweeView mSdv_author_avatar;
    private TextView mTv_author_nick_name;
    private TextView mTv_create_time;
    // recommand author
    private SimpleDraweeView mSdv_author_avatar_recommand;
    private TextView mTv_author_nick_name_recommand;
    private TextView mTv_create_time_recommand;
    // recommand circle
    private TextView mHeadTitle;
    /**
     * Follow button, shown for interest states 0 and 2; mRl_Concerned with its mTvConcerned label
     * is shown for any other state.
     */
    private RelativeLayout mRl_Concern;
    private RelativeLayout mRl_Concerned;
    private TextView mTvConcerned;
    // tag
    private HorizontalScrollView mTagHorizontalScrollView;
    private LinearLayout mTagGroup;
    // footer
    private LikeButtonView mLikeBtn;
    private LinearLayout mContainer_info_flow_footer_collect, mContainer_info_flow_footer_comment;
    private ImageView mImg_info_flow_footer_collect, mImg_info_flow_footer_favour;
    private TextView mTxt_info_flow_footer_collect, mTxt_info_flow_footer_comment_count, mTxt_info_flow_footer_fovour_count;
    // progress
    private RelativeLayout mRl_progress_container;
    private LinearLayout mLl_republish;
    private ImageView mIv_republish, mIv_delete_failed_post;
    private LinearLayout mLl_progress_container, mLl_click_republish;
    // 遮罩
    private View mV_article_mask, mV_tag_mask, mV_footer_mask;
    private String mUserId;

    /**
     * Header for ordinary posts; exactly one of it and mLlRecommandCircle is visible, chosen in
     * refresh by isFromRecommand.
     */
    private RelativeLayout mRlmyCircle;
    private LinearLayout mLlRecommandCircle;

    public DynamicBaseViewHolder(View v) {
        super(v);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Looks up every child view by id and installs the listeners once per holder. The listeners
     * capture no post data, so a recycled holder needs no re-wiring: each click reads the current
     * mDynamicModel.
     */
    @Override
    public void inflate() {
        mRlmyCircle=(RelativeLayout)view.findViewById(R.id.rl_mycircle);
        mLlRecommandCircle=(LinearLayout)view.findViewById(R.id.ll_recommandcircle);
        mHeadTitle=(TextView)view.findViewById(R.id.tvheadtitle);

        mRl_Concern = (RelativeLayout) view.findViewById(R.id.concern);
        mRl_Concerned = (RelativeLayout) view.findViewById(R.id.hasconcern);
        mTvConcerned= (TextView) view.findViewById(R.id.tv_concerned);

        mSdv_author_avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_author_avatar);
        mTv_author_nick_name = (TextView) view.findViewById(R.id.tv_author_nick_name);
        mTv_create_time = (TextView) view.findViewById(R.id.tv_create_time);

        mSdv_author_avatar_recommand = (SimpleDraweeView) view.findViewById(R.id.sdv_author_avatar_recommand);
        mTv_author_nick_name_recommand = (TextView) view.findViewById(R.id.tv_author_nick_name_recommand);
        mTv_create_time_recommand = (TextView) view.findViewById(R.id.tv_create_time_recommand);

        mTagHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.tag_horizontal_view);
        mTagGroup = (LinearLayout) view.findViewById(R.id.tag_group);

        mLikeBtn = (LikeButtonView) view.findViewById(R.id.like_btn);

        mContainer_info_flow_footer_collect = (LinearLayout) view.findViewById(R.id.ll_info_flow_collect);
        mContainer_info_flow_footer_comment = (LinearLayout) view.findViewById(R.id.ll_info_flow_comment);
        mImg_info_flow_footer_collect = (ImageView) view.findViewById(R.id.iv_info_flow_collect);
        mImg_info_flow_footer_favour = (ImageView) view.findViewById(R.id.ivStar);
        mTxt_info_flow_footer_collect = (TextView) view.findViewById(R.id.tv_info_flow_collect);
        mTxt_info_flow_footer_comment_count = (TextView) view.findViewById(R.id.tv_info_flow_comment);
        mTxt_info_flow_footer_fovour_count = (TextView) view.findViewById(R.id.tv_info_flow_favour);

        mRl_progress_container = (RelativeLayout) view.findViewById(R.id.rl_progress_container);
        mLl_republish = (LinearLayout) view.findViewById(R.id.ll_republish);
        mIv_republish = (ImageView) view.findViewById(R.id.iv_republish);
        mIv_delete_failed_post = (ImageView) view.findViewById(R.id.iv_delete_failed_post);
        mLl_progress_container = (LinearLayout) view.findViewById(R.id.ll_progress_container);
        mLl_click_republish = (LinearLayout) view.findViewById(R.id.ll_click_republish);

        mV_tag_mask = view.findViewById(R.id.v_tag_mask);
        mV_footer_mask = view.findViewById(R.id.v_footer_mask);

        // One listener serves both avatar and nickname views of both header layouts, so whichever
        // header is visible opens the author's page, using the author id read at click time.
        View.OnClickListener listener_author = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserPageActivity.startUserPage(view.getContext(), mDynamicModel.getAuthorID());
            }
        };
        mSdv_author_avatar.setOnClickListener(listener_author);
        mTv_author_nick_name.setOnClickListener(listener_author);

        mSdv_author_avatar_recommand.setOnClickListener(listener_author);
        mTv_author_nick_name_recommand.setOnClickListener(listener_author);

        mContainer_info_flow_footer_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A guest session gets the login dialog plus a tracking event and nothing else; a
                // signed-in session is checked for deleted, then shielded, and either one ends the
                // click with an error toast before any screen opens.
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(view.getContext());
                    TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category, R.string.track_login_collect);
                } else {
                    if (mDynamicModel.isDeleted()) {
                        ToastUtil.showErrorToast(R.string.tip_delete);
                        return;
                    }
                    if (mDynamicModel.isShield()) {
                        ToastUtil.showErrorToast(R.string.tip_shield);
                        return;
                    }
                    // Opens the collect screen for this post's id; the page source below is
                    // recorded after the screen is started.
                    CollectToGBillActivity.start(DynamicBaseViewHolder.this.view.getContext(), getID());
                    if (mDynamicModel.isFromRecommand()) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_hotcardclick, R.string.track_category_homepage, R.string.track_blank);
                    }
                    if (mDynamicModel.isDynamic()) {
                        if (mDynamicModel.getDynamicType() == 1) {
                            AppSettings.setPageFrom(PAGE_FROM_USERPAGE);
                        } else {
                            AppSettings.setPageFrom(PAGE_FROM_HOME);
                            TrackUtil.trackEventByIds(R.string.track_eventId_collect_post, R.string.track_category_postdetail, R.string.track_post_click_in_flow);
                        }
                    } else {
                        AppSettings.setPageFrom(PAGE_FROM_CIRCLE_HOME);
                    }
                    TrackUtil.trackEventByIds(R.string.track_eventId_collect_post, R.string.track_category_postdetail, R.string.track_post_click_in_flow);
                }
            }
        });

        mContainer_info_flow_footer_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Comment click requires a signed-in session and rejects deleted posts, but unlike
                // collect it has no shielded check before opening the detail screen scrolled to
                // comments.
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(view.getContext());
                    TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category, R.string.track_login_comment);
                } else {
                    if (mDynamicModel.isDeleted()) {
                        ToastUtil.showErrorToast(R.string.tip_delete);
                        return;
                    }
                    TrackUtil.trackEventByIds(R.string.track_eventId_comment_post, R.string.track_category_postdetail, R.string.track_post_click_flow_comment);
                    PostActions.openPostDetailAndScroll(view.getContext(), getID());
                }
            }
        });

        mLikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like is gated the same way as collect and comment: guest sessions get the login
                // dialog, deleted posts get a toast.
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(view.getContext());
                    TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category, R.string.track_login_like);
                } else {
                    if (mDynamicModel.isDeleted()) {
                        ToastUtil.showErrorToast(R.string.tip_delete);
                        return;
                    }
                    // The button's own onClick runs before isChecked is read, so the tracking
                    // below fires only when the button ends up checked after that call, with a
                    // separate event id for recommended posts.
                    mLikeBtn.onClick(mLikeBtn);
                    if (mDynamicModel.isFromRecommand() && mLikeBtn.isChecked()) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_like, R.string.track_category_postdetail, R.string.track_eventId_recommandlike);
                    } else if (mLikeBtn.isChecked()) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_like, R.string.track_category_postdetail, R.string.track_post_stream_like);
                    }
                    // toggleSupport works on getPostModel, which for a local post still uploading
                    // is the queued task's post rather than mDynamicModel; the support flag sent
                    // to the server is read afterwards, from getPostModel in the home branch and
                    // from mDynamicModel otherwise.
                    PostActions.toggleSupport(getPostModel());

                    if (mDynamicModel.isDynamic()) {
                        if (mDynamicModel.getDynamicType() == 1) {
                            PostActions.favouritePost(getID(), mDynamicModel.isSupport(), PAGE_FROM_USERPAGE, null);
                        } else {
                            PostActions.favouritePost(getID(), getPostModel().isSupport(), PAGE_FROM_HOME, null);
                        }
                    } else {
                        PostActions.favouritePost(getID(), mDynamicModel.isSupport(), PAGE_FROM_CIRCLE_HOME, null);
                    }
                    // Icon and count are redrawn from mDynamicModel after the toggle, so they show
                    // whatever state toggleSupport and favouritePost left in it.
                    PostActions.setFavourIcon(mImg_info_flow_footer_favour, mDynamicModel.isSupport());
                    PostActions.setSupportLabel(mTxt_info_flow_footer_fovour_count, mDynamicModel.getSupportCount());
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row taps do nothing until the post is uploaded. The page source is set before
                // the deleted check, so it changes even when the toast stops navigation.
                if (mDynamicModel.isUploaded()) {
                    if (mDynamicModel.isDynamic()) {
                        if (mDynamicModel.getDynamicType() == 1) {
                            AppSettings.setPageFrom(PAGE_FROM_USERPAGE);
                        } else {
                            AppSettings.setPageFrom(PAGE_FROM_HOME);
                        }
                    } else {
                        AppSettings.setPageFrom(PAGE_FROM_CIRCLE_HOME);
                    }
                    if (mDynamicModel.isDeleted()) {
                        ToastUtil.showErrorToast(R.string.tip_delete);
                        return;
                    }
                    PostActions.openPostDetailById(view.getContext(), getID());
                }
            }
        });

        // Returning true consumes every touch, so a visible mask swallows taps meant for the tag
        // strip, footer or article area under it. A GONE mask receives no touches, which is how
        // dismissMask re-enables those areas.
        View.OnTouchListener blocker = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        };
        mV_article_mask = view.findViewById(R.id.v_article_mask);
        mV_tag_mask.setOnTouchListener(blocker);
        mV_footer_mask.setOnTouchListener(blocker);
        // Only view type 2 has an article mask wired; showMask and dismissMask use the same check,
        // so other view types never touch this view.
        if (getItemViewType() == 2) {
            mV_article_mask.setOnTouchListener(blocker);
        }
        // The failure bar also consumes touches so taps on it do not reach the row's click
        // listener; a view group offers touches to its children before its own touch listener, so
        // child views with their own click handling still get clicks.
        mLl_republish.setOnTouchListener(blocker);

        mLl_click_republish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Republish stamps the current account key as author on both the displayed model
                // and the stored draft found by this post's id, then hands that draft to
                // publishPost.
                TrackUtil.trackEventByIds(R.string.track_eventId_publish_republish, R.string.track_category_publish_fail, R.string.track_info_flow);
                mDynamicModel.setAuthorID(SessionCache.getAccountKey());
                DraftsRepository repository = new DraftsRepository(SessionCache.getAccountKey());
                CirclePostModel model = repository.findDraftByCircleId(mDynamicModel.getId());
                model.setAuthorID(SessionCache.getAccountKey());
                PostActions.publishPost(model, false, null);
            }
        });

        mIv_delete_failed_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion runs only from the confirm dialog's positive action; cancel passes a
                // null callback and leaves the draft in place.
                final DialogUtil.DialogCallback deleteCallback = new DialogUtil.DialogCallback() {
                    @Override
                    public void onAction() {
                        TrackUtil.trackEventByIds(R.string.track_eventId_publish_delete_failed_publish, R.string.track_category_publish_fail, R.string.track_blank);
                        DraftsRepository repository = new DraftsRepository(SessionCache.getAccountKey());
                        repository.deleteDraftById(getID());
                        // Removes the draft first, then tells other screens to drop the same post
                        // id.
                        EventBus.getDefault().post(new EventDeleteUploadingPost(false, getID())); // 通知其他页面同步删除
                    }
                };
                DialogUtil.showConfirmDialog(view.getContext(), ResourceUtil.getString(R.string.delete_uploading_title), ResourceUtil.getString(R.string.delete_uploading_message), ResourceUtil.getString(R.string.give_up), ResourceUtil.getString(R.string.cancel), deleteCallback, null);
            }
        });

    }

    /**
     * Redraws collect, like and count state purely from mDynamicModel; refresh calls it on every
     * bind, and it can be called again after the model changes to resync the footer.
     */
    public void updateFooter() {
        PostActions.setCollectIcon(mImg_info_flow_footer_collect, mDynamicModel.isCollect());
        PostActions.setCollectedText(mTxt_info_flow_footer_collect, mDynamicModel.isCollect());
        PostActions.setFavourIcon(mImg_info_flow_footer_favour, mDynamicModel.isSupport());
        mLikeBtn.setChecked(mDynamicModel.isSupport());
        PostActions.setSupportLabel(mTxt_info_flow_footer_fovour_count, mDynamicModel.getSupportCount());
        PostActions.setCommentLabel(mTxt_info_flow_footer_comment_count, mDynamicModel.getCommentCount());
    }

    @Override
    public void refresh(RecyclerItem item) {
        // The model is stored first because every step below, and every listener, reads
        // mDynamicModel.
        mDynamicModel = (DynamicModel) item.getDataModel();
        if (item instanceof DynamicAdapterItem) {
            mDynamicItem = (DynamicAdapterItem) item;
            // Listeners are re-registered on each bind so a recycled holder answers for its new
            // post; each compares the incoming post id with the bound model and ignores the rest.
            mDynamicItem.setRefreshFavouriteStatusListener(new DynamicAdapterItem.RefreshFavouriteStatusListener() {
                @Override
                public void refreshFavouriteStatus(String postId, boolean isFavourite) {
                    if (getID().equals(postId)) {
                        mDynamicModel.setIsCollect(isFavourite);
                        PostActions.setCollectIcon(mImg_info_flow_footer_collect, mDynamicModel.isCollect());
                        PostActions.setCollectedText(mTxt_info_flow_footer_collect, mDynamicModel.isCollect());
                    }
                }
            });
            mDynamicItem.setRepublishModelListener(new DynamicAdapterItem.RepublishModelListener() {
                @Override
                public void republishModel(CirclePostModel post) {
                    // Copies only the publish status, then republish redraws the time label and
                    // progress area; for example an incoming status 3 builds a fresh progress bar
                    // for this post.
                    if (mDynamicModel.getId().equals(post.getId())) {
                        mDynamicModel.setPublishStatus(post.getPublishStatus());
                        republish();
                    }
                }
            });
        }
        // Runs before the header and mask code, so the progress area matches the stored status on
        // every bind.
        setProgressBar();

        // The circle tag comes from the first source that has an image: the model's own head
        // picture, then the cached circle from SessionCache, then a network fetch. On the fetch
        // path setCircleTag is not called here, so the tag list drawn below uses whatever circle
        // tag the model already held.
        if (mDynamicModel.isShowCircleTag() && !TextUtils.isEmpty(mDynamicModel.getCircleID())) {
            TagModel circleTag = new TagModel();
            circleTag.setTagName(mDynamicModel.getCircleName());
            circleTag.setCircleID(mDynamicModel.getCircleID());
            if (!TextUtils.isEmpty(mDynamicModel.getCircleHeadPic())) {
                circleTag.setCircleImageUrl(mDynamicModel.getCircleHeadPic());
                mDynamicModel.setCircleTag(circleTag);
            } else {
                CircleModel circle = SessionCache.findCircleById(mDynamicModel.getCircleID());
                if (circle != null && !TextUtils.isEmpty(circle.getImageID())) {
                    circleTag.setCircleImageUrl(circle.getImageID());
                    mDynamicModel.setCircleTag(circleTag);
                }else {
                    getCircleDetails(mDynamicModel.getCircleID());
                }
            }
        } else {
            // Posts without a shown circle tag have it cleared, so a recycled model cannot carry a
            // stale one into showTagList.
            mDynamicModel.setCircleTag(null);
        }

        // Ordinary posts show the time-or-upload-status line; recommended posts always show the
        // formatted creation time and add the follow controls.
        if(!mDynamicModel.isFromRecommand()){
            mRlmyCircle.setVisibility(View.VISIBLE);
            mLlRecommandCircle.setVisibility(View.GONE);
            // The avatar is requested as a 36 by 36 scaled thumbnail in both header layouts.
            Uri author_avatar_uri = ImageUrlBuilder.getScaledThumbnailUri(mDynamicModel.getAuthorAvatar(), 36, 36);
            mSdv_author_avatar.setImageURI(author_avatar_uri);
            mTv_author_nick_name.setText(mDynamicModel.getAuthorNickName());
            setTimeOrUploadingStatus();
            PostActions.showTagList(view.getContext(), mDynamicModel.isDynamic(), mTagHorizontalScrollView, mTagGroup, mDynamicModel.getTags(), mDynamicModel.getCircleTag(), mDynamicModel.getCircleID(), mDynamicModel.getFilterTag());
        }else{
            mRlmyCircle.setVisibility(View.GONE);
            mLlRecommandCircle.setVisibility(View.VISIBLE);
            mHeadTitle.setText(ResourceUtil.getString(R.string.dynamic_recommand_post));
            Uri author_avatar_uri = ImageUrlBuilder.getScaledThumbnailUri(mDynamicModel.getAuthorAvatar(), 36, 36);
            mSdv_author_avatar_recommand.setImageURI(author_avatar_uri);
            mTv_author_nick_name_recommand.setText(mDynamicModel.getAuthorNickName());
            mTv_create_time_recommand.setText(ResourceUtil.getFormattedString(R.string.post_createtime_and_type, TimeUtil.formatTime(mDynamicModel.getCreateTime()), CirclePostModel.getTypeString(mDynamicModel.getType(), mDynamicModel.getSerialID(), true)));
            // States 0 and 2 show the follow button; state 1 shows the followed label, and any
            // other state shows the followed-each-other label.
            if(mDynamicModel.getInterestState()==0 || mDynamicModel.getInterestState()==2){
                mRl_Concern.setVisibility(View.VISIBLE);
                mRl_Concerned.setVisibility(View.GONE);
            }else {
                mRl_Concern.setVisibility(View.GONE);
                mRl_Concerned.setVisibility(View.VISIBLE);
                mTvConcerned.setText(mDynamicModel.getInterestState()==1?ResourceUtil.getString(R.string.followed):ResourceUtil.getString(R.string.followed_eachother));
            }

            // Reassigned on every recommended bind. On success the state moves from 0 to 1 or from
            // 2 to 3, any other value is left as is, and a TagEvent carries the circle id with the
            // resulting state; the buttons are switched directly without re-binding.
            mRl_Concern.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AddInterestRequest(mDynamicModel.getAuthorID()).send(new ResultCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            ToastUtil.showSuccessToast(R.string.userpage_foucs_success);
                            mRl_Concern.setVisibility(View.GONE);
                            mRl_Concerned.setVisibility(View.VISIBLE);
                            if(mDynamicModel.getInterestState()==0)
                                mDynamicModel.setInterestState(1);
                            else if(mDynamicModel.getInterestState()==2)
                                mDynamicModel.setInterestState(3);
                            EventBus.getDefault().post(new TagEvent(mDynamicModel.getCircleID(), mDynamicModel.getInterestState()));
                        }

                        @Override
                        public void onError(int status, String info) {
                            // Errors are logged and shown as a generic network toast; the follow
                            // button stays visible so the user can retry.
                            Logger.logVerbose(info);
                            ToastUtil.showToast(R.string.http_error);
                        }
                    });
                }
            });
            PostActions.showTagList(view.getContext(), mDynamicModel.isDynamic(), mTagHorizontalScrollView, mTagGroup, mDynamicModel.getTags(), mDynamicModel.getCircleTag(),
                    mDynamicModel.getCircleID(), mDynamicModel.getFilterTag());
        }
        updateFooter();

        // Masks follow isUploaded: shown while the post is still local or unfinished, removed once
        // it is uploaded.
        if (mDynamicModel.isUploaded()) {
            dismissMask();
        } else {
            showMask();
        }
    }

    /**
     * Publish status 3 builds a live progress bar, 2 shows the failure bar with republish and
     * delete controls, and any other value hides the whole progress area.
     */
    private void setProgressBar() {
        switch (mDynamicModel.getPublishStatus()) {
            case 3:
                setProgressPublishing(null);
                break;
            case 2:
                setProgressFail(null);
                break;
            default:
                setProgressDefault(null);
                break;
        }
    }

    /**
     * Clears earlier children from the container before adding a new bar, so re-binding the same
     * holder never stacks bars.
     */
    private void setProgressPublishing(PublishProgressBar progressBar) {
        mRl_progress_container.setVisibility(View.VISIBLE);
        mLl_republish.setVisibility(View.GONE);

        mLl_progress_container.removeAllViews();
        mIv_delete_failed_post.setVisibility(View.GONE);

        LayoutInflater inflater = (LayoutInflater) view.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, which is why explicit full-width layout params are supplied
        // on addView.
        final PublishProgressBar progressBar_t = (PublishProgressBar) inflater.inflate(R.layout.view_publish_progressbar_child, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLl_progress_container.addView(progressBar_t, layoutParams);
        // Captures the post being uploaded so the callbacks can tell whether the holder has been
        // re-bound to another post since the upload started.
        final DynamicModel uploadingModel = mDynamicModel;
        progressBar_t.setPublishProgressListener(new PublishProgressBar.PublishProgressListener() {
            @Override
            public void onSuccess(String id) {
                // Status 1 is written to the uploaded model whether or not the holder still shows
                // it, so the list item keeps the right state.
                uploadingModel.setPublishStatus(1);
                mLl_progress_container.removeView(progressBar_t);
                // The holder may show another post by now: only the uploaded post takes the result.
                if (uploadingModel != mDynamicModel) {
                    uploadingModel.setId(id);
                    return;
                }
                // With status now 1, the time line shows the success text; the republish listener
                // receives the model before its id is replaced by the id passed to onSuccess, and
                // the masks come off last.
                setTimeOrUploadingStatus();
                if (mDynamicItem != null && mDynamicItem.getRepublishModelListener() != null) {
                    mDynamicItem.getRepublishModelListener().republishModel(mDynamicModel);
                }
                mDynamicModel.setId(id);
                dismissMask();
            }

            @Override
            public void onFail(String id) {
                Log.i("uploadpost","onFail()");
                // Reacts only when the currently bound post has the failing id. Status 2 is
                // stored, this bar is swapped for the failure bar, and the label is updated; two
                // events let the list and other screens update, then the row is masked again.
                if (mDynamicModel.getId().equals(id)) {
                    mDynamicModel.setPublishStatus(2);
                    setProgressFail(progressBar_t);
                    setTimeOrUploadingStatus();
                    EventBus.getDefault().post(new EventUpdateUploadingDynamicList(mDynamicModel));
                    EventBus.getDefault().post(new EventRepublishModel(mDynamicModel));
                    showMask();
                }
            }
        });
        // Attaches the bar to the queued upload task for this post id, from which the success and
        // failure callbacks come.
        progressBar_t.setUploadTask(PublishQueue.getTask(getID()));
    }

    /**
     * Shows the failure controls inside the progress area and removes the given bar, if any, from
     * the container.
     */
    private void setProgressFail(PublishProgressBar progressBar) {
        mRl_progress_container.setVisibility(View.VISIBLE);
        mLl_republish.setVisibility(View.VISIBLE);
        mIv_delete_failed_post.setVisibility(View.VISIBLE);
        mLl_progress_container.removeView(progressBar);
    }


    /**
     * Hides the whole progress area; a passed bar is also detached from the container.
     */
    private void setProgressDefault(PublishProgressBar progressBar) {
        mRl_progress_container.setVisibility(View.GONE);
        mLl_progress_container.removeView(progressBar);
    }

    private void showMask() {
        // The tag mask is shown only when the post has at least one tag; with a null or empty tag
        // list it stays hidden.
        if (mDynamicModel.getTags() != null && mDynamicModel.getTags().size() != 0) {
            mV_tag_mask.setVisibility(View.VISIBLE);
        }
        mV_footer_mask.setVisibility(View.VISIBLE);
        if (getItemViewType() == 2) {
            mV_article_mask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike showMask, this hides every mask unconditionally, so a row first bound with tags and
     * then uploaded is fully unmasked.
     */
    private void dismissMask() {
        mV_tag_mask.setVisibility(View.GONE);
        mV_footer_mask.setVisibility(View.GONE);
        if (getItemViewType() == 2) {
            mV_article_mask.setVisibility(View.GONE);
        }
    }

    private void setTimeOrUploadingStatus() {
        // Statuses 1, 2 and 3 show fixed success, failure and uploading texts; any other value,
        // for example 0, falls to the default and shows the formatted creation time joined with
        // the post's type string.
        switch (mDynamicModel.getPublishStatus()) {
            case 1:
                mTv_create_time.setText(R.string.info_flow_success);
                break;
            case 2:
                mTv_create_time.setText(R.string.info_flow_fail);
                break;
            case 3:
                mTv_create_time.setText(R.string.info_flow_uploading);
                break;
            default:
                mTv_create_time.setText(ResourceUtil.getFormattedString(R.string.post_createtime_and_type, TimeUtil.formatTime(mDynamicModel.getCreateTime()), CirclePostModel.getTypeString(mDynamicModel.getType(), mDynamicModel.getSerialID(), true)));
                break;
        }
    }

    /**
     * Protected so subclasses can call it from their image views. Local data opens the full-screen
     * viewer on the local image list; remote data opens the photo detail screen only when an image
     * id exists at the position. For example, with three ids, position 3 fails the length check
     * and nothing opens.
     */
    protected void showPicture(View _v, int type, int position) {
        final SimpleDraweeView v = (SimpleDraweeView) _v;
        if (mDynamicModel != null) {
            if (mDynamicModel.isLocalData()) {
                SelfImgFullScreenActivity.start(_v.getContext(), mDynamicModel.getImagesList(), position);
            } else {
                int width = getImageWidth(type);
                if (mDynamicModel.getImagesID() != null && mDynamicModel.getImagesID().length > position) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_view_photo, R.string.track_category_view_picture, R.string.track_photo_dynamic);
                    PhotoDetailActivity.startFromCirclePost(v.getContext(), mDynamicModel, position);
                }
            }
        }
    }

    /**
     * Maps type 1, 2 and 3 to small, medium and large; any other type, including 0 or a negative
     * value, gets small.
     */
    private int getImageWidth(int type) {
        int width = ImageSizeConfig.SIZE_SMALL;
        if (type == 1) {
            width = ImageSizeConfig.SIZE_SMALL;
        } else if (type == 2) {
            width = ImageSizeConfig.SIZE_MEDIUM;
        } else if (type == 3) {
            width = ImageSizeConfig.SIZE_LARGE;
        }
        return width;
    }

    /**
     * Returns the bound model's id whichever way isLocalData is set.
     */
    private String getID() {
        return mDynamicModel.isLocalData() ? mDynamicModel.getId() : mDynamicModel.getId();
    }

    /**
     * For a local post whose status is not 1, the post comes from the queued upload task and is
     * null when no task is queued. In every other case, the bound model itself serves as the
     * CirclePostModel.
     */
    private CirclePostModel getPostModel() {
        CirclePostModel post = null;
        if (mDynamicModel.isLocalData()) {
            if (mDynamicModel.getPublishStatus() != 1) {
                UploadTask task = PublishQueue.getTask(mDynamicModel.getId());
                if (task != null) {
                    post = task.getPost();
                }
            } else {
                post = mDynamicModel;
            }
        } else {
            post = mDynamicModel;
        }
        return post;
    }

    /**
     * Redraws the time label before the progress area so both reflect the status just copied from
     * the republished post.
     */
    private void republish() {
        setTimeOrUploadingStatus();
        setProgressBar();
    }

    /**
     * Fetches the circle and, on success, builds the circle tag from the name and id of whichever
     * post is bound when the response arrives plus the image from the response. Errors are only
     * logged and leave the tag unset.
     */
    public void getCircleDetails(String id){
        new CircleDetailRequest(id).send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                CircleModel circleModel=(CircleModel)data;
                TagModel circleTag=new TagModel();
                circleTag.setTagName(mDynamicModel.getCircleName());
                circleTag.setCircleID(mDynamicModel.getCircleID());
                circleTag.setCircleImageUrl(circleModel.getImageID());
                mDynamicModel.setCircleTag(circleTag);

            }

            @Override
            public void onError(int status, String info) {
                Logger.logVerbose(info);
            }
        });
    }

}
