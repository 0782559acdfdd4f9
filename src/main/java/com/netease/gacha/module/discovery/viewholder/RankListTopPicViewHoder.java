/*
 * Binds one of the top three ranking entries to a list row. refresh reads the RankingModel from
 * the item, lays out the cover picture or a placeholder, and shows either the large first-place
 * author block or a compact name line. It then shows either trend badges or a like button,
 * depending on the item's flags. Clicks open the post or the author page, toggle a like, or follow
 * or unfollow the author; the last two send network requests that share the isRequest guard and
 * post EventBus events on success so other screens can update. inflate must run before refresh,
 * because refresh and the update methods use the views it looks up.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.RankingModel;
import com.netease.gacha.module.discovery.viewholder.item.RankListTopPicHoderItem;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mainpage.model.EventUpdatePost;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.mycircles.model.ImageInfoModel;
import com.netease.gacha.module.mycircles.request.SupportPostRequest;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.userpage.model.EventNotifyFocusOrFansList;
import com.netease.gacha.module.userpage.model.EventRequestAddFocus;
import com.netease.gacha.module.userpage.model.EventRequestRemoveFocus;
import com.netease.gacha.module.userpage.model.FocusModel;
import com.netease.gacha.module.userpage.request.AddInterestRequest;
import com.netease.gacha.module.userpage.request.DelInterestRequest;
import com.netease.gacha.network.ImageLoader;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

/**
 * 排行榜Top3的ViewHolder
 */
@LayoutId(layoutId = R.layout.item_rank_list_top_pic)
public class RankListTopPicViewHoder extends BaseViewHolder implements View
        .OnClickListener {

    /**
     * Set on every refresh and read again by the click handlers, so they act on the row shown last.
     * Request callbacks act on the post the request was sent for.
     */
    private RankingModel mRankingModel;
    /**
     * Copied from the item on each refresh; true shows rank-change badges, false shows the like
     * button.
     */
    private boolean isToday;
    /**
     * Copied from the item on each refresh; true shows the first-place author block with intro and
     * follow button, false shows only the author name.
     */
    private boolean isFirst;

    private SimpleDraweeView sdvTopPic;
    private SimpleDraweeView mSDVUserTop;


    private ImageView mImgTopLike;
    private ImageView mImgTop1Like;
    private ImageView mImgTop;
    private ImageView mImgFirstTrend;
    private ImageView mImgTrend;
    private ImageView mImgTag;
    private ImageView mImgAttentionAdd;

    private TextView mTxtTop;
    private TextView mTxtFirstUserName;
    private TextView mTxtUserName;
    private TextView mTVRankTopNum;
    private TextView mTVRankTop1Num;
    private TextView mTxtAttention;
    private TextView mTxtIntro;


    private LinearLayout mLlAttention;
    /**
     * Image used for the cover; when the model has none, refresh builds one holding only the image
     * id, so its width and height keep whatever defaults ImageInfoModel gives them.
     */
    private ImageInfoModel mImageInfo;
    /**
     * Only the most recent follow and unfollow request objects are kept; each tap on the follow
     * block replaces the matching one.
     */
    private DelInterestRequest mPostQuitFocusRequestTask;
    private AddInterestRequest mAddMyAttentionRequestTask;


    public RankListTopPicViewHoder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {

        // Looks up every child view once per holder; the like icons, avatar and both name views
        // report clicks to this holder, while the follow block gets its listener in updateAuthor.
        mImgTop = (ImageView) view.findViewById(R.id.img_icon_top);
        mImgFirstTrend = (ImageView) view.findViewById(R.id.iv_rank_list_trend_top1);
        mImgTrend = (ImageView) view.findViewById(R.id.iv_rank_list_trend_top);
        mImgTopLike = (ImageView) view.findViewById(R.id.img_rank_list_top_like);
        mImgTop1Like = (ImageView) view.findViewById(R.id.img_rank_list_top1_like);
        mImgTag = (ImageView) view.findViewById(R.id.img_rank_list_tag_gif);
        mImgAttentionAdd = (ImageView) view.findViewById(R.id.img_rank_list_attention);

        mTxtAttention = (TextView) view.findViewById(R.id.txt_rank_list_attention);
        mTxtTop = (TextView) view.findViewById(R.id.tv_rank_list_top);
        sdvTopPic = (SimpleDraweeView) view.findViewById(R.id.sdv_rank_list_top_pic);
        mSDVUserTop = (SimpleDraweeView) view.findViewById(R.id.sdv_rank_list_user_top1);
        mTxtFirstUserName = (TextView) view.findViewById(R.id.txt_rank_list_user_name_top1);
        mTxtUserName = (TextView) view.findViewById(R.id.txt_rank_list_user_name_top);
        mTVRankTopNum = (TextView) view.findViewById(R.id.tv_rank_list_rank);
        mTVRankTop1Num = (TextView) view.findViewById(R.id.tv_rank_list_rank_top1);
        mTxtIntro = (TextView) view.findViewById(R.id.txt_ranklist_user_intro);
        mLlAttention = (LinearLayout) view.findViewById(R.id.ll_rank_list_attention);

        mImgTopLike.setOnClickListener(this);
        mImgTop1Like.setOnClickListener(this);
        mSDVUserTop.setOnClickListener(this);
        mTxtFirstUserName.setOnClickListener(this);
        mTxtUserName.setOnClickListener(this);
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {

        // The data model must be a RankingModel and the item itself a RankListTopPicHoderItem,
        // otherwise the casts here and below throw ClassCastException.
        mRankingModel = (RankingModel) recyclerItem.getDataModel();
        mImageInfo = mRankingModel.getImageInfo();
        if (mImageInfo == null) {
            mImageInfo = new ImageInfoModel();
            mImageInfo.setImageId(mRankingModel.getImgId());
        }
        // GIF detection relies only on the image id containing ".gif"; an empty id hides the tag,
        // and updatePic or the image listener may later swap the tag for the long-picture one.
        if (!TextUtils.isEmpty(mImageInfo.getImageId()) && mImageInfo.getImageId().contains(".gif")) {
            mImgTag.setVisibility(View.VISIBLE);
            mImgTag.setImageResource(R.drawable.gif_tag);
        } else {
            mImgTag.setVisibility(View.INVISIBLE);
        }
        // State 0 means the post can be shown: margins go back to zero and the image loads; any
        // other state shows the deleted-post placeholder in a square inset by 70dp on every side.
        if (mRankingModel.getState() == 0) {
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) sdvTopPic.getLayoutParams();
            params1.setMargins(ScreenUtil.dpToPx(0), ScreenUtil.dpToPx(0), ScreenUtil.dpToPx(0), ScreenUtil.dpToPx(0));
            sdvTopPic.setLayoutParams(params1);
            updatePic();
        } else {
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) sdvTopPic.getLayoutParams();
            // The width subtracts the two 70dp side margins; for example, a 1080px screen at
            // density 3 gives 1080 - 420 = 660px, and the height copies it to make a square.
            params1.width = ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(140);
            params1.height = params1.width;
            params1.setMargins(ScreenUtil.dpToPx(70), ScreenUtil.dpToPx(70), ScreenUtil.dpToPx(70),
                    ScreenUtil.dpToPx(70));
            sdvTopPic.setLayoutParams(params1);
            sdvTopPic.setImageResource(R.drawable.default_ranking_post_delete);
        }
        // The flags must be read before updateAuthor, updateTrend and updateLike run, since all
        // three branch on them.
        RankListTopPicHoderItem temp = (RankListTopPicHoderItem) recyclerItem;
        isToday = temp.isToday();
        isFirst = temp.isFirst();
        updateAuthor();
        updateTop();
        // Replaced on each bind; it reads mRankingModel when tapped, so it acts on the row shown
        // last. State 0 opens the post, state 1 shows an error toast, and other states only record
        // the tracking event.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_pic_rank_list, R.string
                        .track_category_discover, R.string.track_eventId_click_rank_list_top3);
                if (mRankingModel.getState() == 0) {
                    PostDetailAllActivity.start(view.getContext(), mRankingModel.getId());
                } else if (mRankingModel.getState() == 1) {
                    ToastUtil.showErrorToast(R.string.rank_list_no_post);
                }
            }
        });
        if (isToday) {
            updateTrend();
        } else {
            updateLike();
        }

        mRankingModel = (RankingModel) recyclerItem.getDataModel();
        // Only the first-place block holds the follow button, so only it is styled from the
        // author's relation type.
        if (isFirst) {
            updateStatus(mRankingModel.getAuthor().getRelationType());
        }
        // The avatar is requested as a 108 by 108 thumbnail of the author's avatar id, for every
        // row type.
        mSDVUserTop.setImageURI(ImageUrlBuilder.getScaledThumbnailUri(mRankingModel.getAuthor().getAvatarID(), 108, 108));

    }

    /**
     * Shows one of the two author layouts and hides the other; the follow block's click listener
     * is attached only in the first-place branch, and a missing intro removes its text view with
     * GONE.
     */
    private void updateAuthor() {
        if (isFirst) {
            view.findViewById(R.id.view_ranking_first_author).setVisibility(View.VISIBLE);
            view.findViewById(R.id.view_ranking_after_first_author).setVisibility(View.GONE);
            mTxtFirstUserName.setText(mRankingModel.getAuthor().getNickname());
            String intro = mRankingModel.getAuthor().getIntro();
            if (TextUtils.isEmpty(intro)) {
                mTxtIntro.setVisibility(View.GONE);
            } else {
                mTxtIntro.setVisibility(View.VISIBLE);
                mTxtIntro.setText(intro);
            }
            mLlAttention.setOnClickListener(this);
        } else {
            view.findViewById(R.id.view_ranking_first_author).setVisibility(View.GONE);
            view.findViewById(R.id.view_ranking_after_first_author).setVisibility(View.VISIBLE);
            mTxtUserName.setText(mRankingModel.getAuthor().getNickname());
        }
    }

    /**
     * Hides both trend containers with INVISIBLE, which keeps their space, and sets the heart on
     * the row's like icon to checked or unchecked from isHasSupport.
     */
    private void updateLike() {
        view.findViewById(R.id.ll_rank_list_trend_top1).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.ll_rank_list_trend).setVisibility(View.INVISIBLE);
        if (isFirst) {
            if (mRankingModel.isHasSupport()) {
                mImgTop1Like.setVisibility(View.VISIBLE);
                mImgTop1Like.setImageResource(R.drawable.ic_discovery_recommand_like_checked);
            } else {
                mImgTop1Like.setVisibility(View.VISIBLE);
                mImgTop1Like.setImageResource(R.drawable.ic_discovery_recommand_like);
            }
        } else {
            mImgTopLike.setVisibility(View.VISIBLE);
            if (mRankingModel.isHasSupport()) {
                mImgTopLike.setImageResource(R.drawable.ic_discovery_recommand_like_checked);
            } else {
                mImgTopLike.setImageResource(R.drawable.ic_discovery_recommand_like);
            }
        }
    }


    /**
     * Shows both trend containers and hides both like icons, then sets the arrow and change count
     * on the variant for this row.
     */
    private void updateTrend() {
        view.findViewById(R.id.ll_rank_list_trend_top1).setVisibility(View.VISIBLE);
        mImgTop1Like.setVisibility(View.INVISIBLE);
        mImgTopLike.setVisibility(View.INVISIBLE);
        view.findViewById(R.id.ll_rank_list_trend).setVisibility(View.VISIBLE);
        if (isFirst) {
            mImgFirstTrend.setImageResource(getTrendImg());
            mTVRankTop1Num.setText(mRankingModel.getChangeNum() + "");
        } else {
            mImgTrend.setImageResource(getTrendImg());
            mTVRankTopNum.setText(mRankingModel.getChangeNum() + "");
        }
        // The count is hidden for a new entry (rank state 0) or an unchanged position; for
        // example, rank state 1 with changeNum 2 shows the up arrow and "2".
        if (mRankingModel.getRankState() == 0 || mRankingModel.getChangeNum() == 0) {
            mTVRankTop1Num.setVisibility(View.GONE);
            mTVRankTopNum.setVisibility(View.GONE);
        } else {
            mTVRankTop1Num.setVisibility(View.VISIBLE);
            mTVRankTopNum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the follow block with INVISIBLE when the author's uid equals the current account key,
     * so users are not offered to follow themselves; any relation value other than 0 to 3 keeps
     * the earlier styling.
     */
    private void updateStatus(int relationType) {
        if (mRankingModel.getAuthor().getUid().equals(SessionCache.getAccountKey())) {
            mLlAttention.setVisibility(View.INVISIBLE);
        } else {
            mLlAttention.setVisibility(View.VISIBLE);
            // attention() adds 1 after a follow and subtracts 1 after an unfollow, so 0 becomes 1
            // and 2 becomes 3, and back again; even values are drawn as "follow" and odd values as
            // followed, with 3 shown as mutual.
            if (relationType == 0 || relationType == 2) {
                mLlAttention.setBackgroundResource(R.drawable.selector_common_pressed);
                mImgAttentionAdd.setVisibility(View.VISIBLE);
                mTxtAttention.setText(R.string.follow);
                mTxtAttention.setTextSize(14);
                mTxtAttention.setTextColor(ResourceUtil.getColor(R.color.text_green_3c));
            } else if (relationType == 1) {
                mLlAttention.setBackgroundResource(R.drawable.shape_border_disable);
                mImgAttentionAdd.setVisibility(View.GONE);
                mTxtAttention.setText(R.string.followed);
                mTxtAttention.setTextSize(13);
                mTxtAttention.setTextColor(ResourceUtil.getColor(R.color.gray_ac));
            } else if (relationType == 3) {
                mLlAttention.setBackgroundResource(R.drawable.shape_border_blue);
                mImgAttentionAdd.setVisibility(View.GONE);
                mTxtAttention.setText(R.string.followed_eachother);
                mTxtAttention.setTextSize(13);
                mTxtAttention.setTextColor(ResourceUtil.getColor(R.color.text_blue));
            }
        }
    }

    /**
     * Starts the asynchronous load through mControllerListener and, when the model already knows
     * both dimensions, shows the long-picture tag for a non-GIF image at least twice as tall as
     * wide, such as 600 by 1200. If either dimension is 0, the tag set in refresh stays until the
     * load finishes.
     */
    private void updatePic() {
        ImageLoader.displayImage(mImageInfo,
                sdvTopPic,
                mControllerListener);
        if (mImageInfo.getHeight() != 0 && mImageInfo.getWidth() != 0) {
            if (!mImageInfo.getImageId().contains(".gif") && mImageInfo.getHeight() >= mImageInfo.getWidth() *
                    2) {
                mImgTag.setVisibility(View.VISIBLE);
                mImgTag.setImageResource(R.drawable.long_picture);
            } else {
                mImgTag.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Shared by every load this holder starts; only the final image callback changes anything,
     * while intermediate results and failures are ignored.
     */
    ControllerListener mControllerListener = new BaseControllerListener() {
        @Override
        public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
            handleImageSet(id, (ImageInfo) imageInfo, animatable);
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
            handleIntermediateSet(id, (ImageInfo) imageInfo);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
        }

        // Resizes the cover to the full screen width from the decoded image size: square when
        // width is at least height, otherwise 4:3 tall. For example, on a 1080px screen an 800 by
        // 1000 image gets 1080 by 1440.
        public void handleImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            if (null != imageInfo) {
                ViewGroup.LayoutParams params = sdvTopPic.getLayoutParams();
                if (imageInfo.getWidth() >= imageInfo.getHeight()) {
                    params.width = ScreenUtil.getScreenWidth();
                    params.height = params.width;
                } else {
                    params.width = ScreenUtil.getScreenWidth();
                    // The multiplication runs before the integer division, so 1080 * 4 / 3 gives
                    // exactly 1440; widths not divisible by 3 are rounded down.
                    params.height = params.width * 4 / 3;
                }
                // The tag changes only for images at least twice as tall as wide; shorter images
                // keep the tag already set in refresh or updatePic.
                if (imageInfo.getHeight() >= imageInfo.getWidth() * 2) {
                    if (!mImageInfo.getImageId().contains(".gif")) {
                        mImgTag.setVisibility(View.VISIBLE);
                        mImgTag.setImageResource(R.drawable.long_picture);
                    } else {
                        mImgTag.setVisibility(View.INVISIBLE);
                    }
                }
                sdvTopPic.setLayoutParams(params);
            }
        }

        public void handleIntermediateSet(String id, @Nullable ImageInfo imageInfo) {
        }

    };

    /**
     * Maps rank 1 to 3 to its medal drawable; any other rank keeps the initial value, the
     * first-place medal.
     */
    public int getTopImage() {
        int imageUrlId = R.drawable.ic_discovery_recommand_vertical_top1;
        switch (mRankingModel.getRankNum()) {
            case 1:
                imageUrlId = R.drawable.ic_discovery_recommand_vertical_top1;
                break;
            case 2:
                imageUrlId = R.drawable.ic_discovery_recommand_vertical_top2;
                break;
            case 3:
                imageUrlId = R.drawable.ic_discovery_recommand_vertical_top3;
                break;
            default:
                break;
        }
        return imageUrlId;
    }

    private void updateTop() {
        // Builds the label directly from the rank number, so rank 2 shows "Top2".
        mTxtTop.setText("Top" + mRankingModel.getRankNum());
        mImgTop.setImageResource(getTopImage());
    }

    /**
     * Shared by attention and supportLike so that this holder has at most one request in flight;
     * taps arriving while it is set are ignored, and both success and error callbacks clear it.
     * The holder is reused across rows, so the flag carries over when it is bound to another
     * entry.
     */
    private boolean isRequest = false;

    /**
     * Rank state 0 to 3 picks the new, up, unchanged or down badge; any other state returns 0.
     */
    public int getTrendImg() {
        int trendImg = 0;
        switch (mRankingModel.getRankState()) {
            case 0:
                trendImg = R.drawable.ic_trend_new;
                break;
            case 1:
                trendImg = R.drawable.ic_trend_up;
                break;
            case 2:
                trendImg = R.drawable.ic_trend_keep;
                break;
            case 3:
                trendImg = R.drawable.ic_trend_down;
                break;
        }
        return trendImg;
    }

    @Override
    public void onClick(View v) {
        // The avatar and both name views open the author's page, both like icons toggle support,
        // and the follow block follows or unfollows.
        switch (v.getId()) {
            case R.id.sdv_rank_list_user_top1:
            case R.id.txt_rank_list_user_name_top1:
            case R.id.txt_rank_list_user_name_top:
                UserPageActivity.startUserPage(view.getContext(), mRankingModel.getAuthor().getUid());
                break;
            case R.id.img_rank_list_top_like:
            case R.id.img_rank_list_top1_like:
                supportLike();
                break;
            case R.id.ll_rank_list_attention:
                attention();
                break;
            default:
                break;
        }
    }

    /**
     * In default mode it shows the login dialog and sends nothing. Otherwise a relation of 0 or 2
     * sends a follow request and 1 or 3 sends an unfollow request for the author's uid.
     */
    private void attention() {
        if (isRequest)
            return;
        if (AppSettings.isDefaultMode()) {
            LoginActivity.showDialog(view.getContext());
        } else {
            isRequest = true;
            // Captured before sending so the callbacks update the entry the request was made for,
            // even if the holder is bound to another row before the reply arrives.
            final RankingModel model = mRankingModel;
            if (mRankingModel.getAuthor().getRelationType() == 0 || mRankingModel.getAuthor().getRelationType() ==
                    2) {
                mAddMyAttentionRequestTask = new AddInterestRequest(mRankingModel.getAuthor().getUid());
                mAddMyAttentionRequestTask.sendRequest(new ResultCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        isRequest = false;
                        ToastUtil.showSuccessToast("关注成功");

                        FocusModel focusModel = new FocusModel();
                        focusModel.setUid(model.getAuthor().getUid());
                        // Moves 0 to 1 or 2 to 3, and the event carries the new state with the uid
                        // for other listeners.
                        model.getAuthor().setRelationType(model.getAuthor().getRelationType() + 1);
                        focusModel.setInterestState(model.getAuthor().getRelationType());
                        EventBus bus = EventBus.getDefault();
                        EventRequestAddFocus event = new EventRequestAddFocus();
                        event.setmFocusModel(focusModel);
                        bus.post(event);
                    }

                    @Override
                    public void onError(int errorStatus, String error) {
                        isRequest = false;
                        Logger.logVerbose(error);
                        ToastUtil.showToast(R.string.http_error);
                    }
                });

            } else if (mRankingModel.getAuthor().getRelationType() == 1 ||
                    mRankingModel.getAuthor().getRelationType() == 3) {
                mPostQuitFocusRequestTask = new DelInterestRequest(mRankingModel.getAuthor().getUid());
                mPostQuitFocusRequestTask.sendRequest(new ResultCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        isRequest = false;
                        ToastUtil.showSuccessToast(R.string.userpage_remove_success);
                        // Moves 1 to 0 or 3 to 2; a list-refresh event is posted first, then a
                        // remove event carrying the uid and new state.
                        model.getAuthor().setRelationType(model.getAuthor().getRelationType() - 1);
                        EventBus bus = EventBus.getDefault();
                        bus.post(new EventNotifyFocusOrFansList());

                        FocusModel focusModel = new FocusModel();
                        focusModel.setUid(model.getAuthor().getUid());
                        focusModel.setInterestState(model.getAuthor().getRelationType());
                        EventRequestRemoveFocus mEventRequestRemoveFocus = new EventRequestRemoveFocus();
                        mEventRequestRemoveFocus.setmFocusModel(focusModel);
                        EventBus.getDefault().post(mEventRequestRemoveFocus);
                    }

                    @Override
                    public void onError(int errorStatus, String error) {
                        isRequest = false;
                        ToastUtil.showErrorToast(R.string.userpage_remove_foucsed);
                        Logger.logVerbose(error);
                    }
                });

            }
        }
    }

    /**
     * In default mode it shows the login dialog; otherwise it asks the server to set support to
     * the opposite of the current value.
     */
    private void supportLike() {
        if (isRequest)
            return;
        if (AppSettings.isDefaultMode()) {
            LoginActivity.showDialog(view.getContext());
        } else {
            isRequest = true;
            final RankingModel model = mRankingModel;
            new SupportPostRequest(mRankingModel.getId(), !mRankingModel.isHasSupport()).sendRequest(new ResultCallback() {
                @Override
                public void onSuccess(Object object) {
                    isRequest = false;
                    // Flips the captured model only after the server accepts; the broadcast
                    // CirclePostModel carries just the post id and new support state.
                    model.setHasSupport(!model.isHasSupport());
                    CirclePostModel post = new CirclePostModel();
                    post.setId(model.getId());
                    post.setIsSupport(model.isHasSupport());
                    EventUpdatePost eventUpdatePost = new EventUpdatePost(false, post);
                    EventBus.getDefault().post(eventUpdatePost);

                }

                @Override
                public void onError(int errorStatus, String error) {
                    isRequest = false;
                    ToastUtil.showToast(R.string.http_error);
                }
            });
        }
    }

}
