/*
 * Binds one ranked picture post in a two-column ranking list: inflate looks up the child views and
 * attaches click handlers, and refresh then fills them from the item's RankingModel. The model
 * stored by refresh is state shared with every click handler, so refresh must run before any tap
 * is handled. Today's list shows a rank-change counter and arrow through updateTrend. The other
 * list shows a like button through updateLike, which sends a support request and broadcasts the
 * new state on EventBus. A controller listener field holds sizing rules keyed to a decoded image's
 * real dimensions.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.RankingModel;
import com.netease.gacha.module.discovery.viewholder.item.RankListPicViewHoderItem;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mainpage.model.EventUpdatePost;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.mycircles.model.ImageInfoModel;
import com.netease.gacha.module.mycircles.request.SupportPostRequest;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.network.ImageLoader;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

/**
 * 发现页-榜单页面-图片元素
 */
@LayoutId(layoutId = R.layout.item_rank_list_pic)
public class RankListPicViewHoder extends BaseViewHolder {
    /**
     * Height-to-width bounds handed to ImageSizeConfig.getScaledHeight in updatePic.
     */
    private static final float MAX_RATIO = 2.0f;
    private static final float MIN_RATIO = 1.0f;
    /**
     * Column width in pixels: half of the screen width after 8dp is subtracted, computed once when
     * the class loads; for a 1080px screen where 8dp is 24px this is 528.
     */
    public static final int IMAGE_WIDTH = (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(8)) / 2;

    private TextView mTxtNo;                        //排名
    private TextView mTVUserName;                   //用户名
    private TextView mTVRankNum;                    //趋势数
    private ImageView mImgTrend;                    //趋势
    private ImageView mImgLike;                     //点赞
    private ImageView mImgTag;                      //Tag
    private SimpleDraweeView mSDVPhoto;             //帖子图片

    private RankingModel mRankingModel;
    private ImageInfoModel mImageInfo;              //用于获取图片信息，为空时由本地构造
    private boolean isToday;                        //是今日榜还是昨日榜（影响显示内容）
    /**
     * Set while a support request is in flight so repeated taps on the like icon send no second
     * request; each path through the click handler clears it again.
     */
    private boolean isRequest = false;

    public RankListPicViewHoder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        mTxtNo = (TextView) view.findViewById(R.id.txt_rank_list_no);
        mTVUserName = (TextView) view.findViewById(R.id.tv_rank_list_name);
        mTVRankNum = (TextView) view.findViewById(R.id.tv_rank_list_rank);
        mImgTrend = (ImageView) view.findViewById(R.id.img_rank_list_trend);
        mImgLike = (ImageView) view.findViewById(R.id.img_rank_list_like);
        mImgTag = (ImageView) view.findViewById(R.id.img_rank_list_tag_gif);
        mSDVPhoto = (SimpleDraweeView) view.findViewById(R.id.sdv_rank_list__photo);
        // These handlers read mRankingModel, which only refresh assigns, so they rely on refresh
        // having bound an item first.
        mSDVPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_pic_rank_list, R.string.track_category_discover, R.string.track_eventId_click_rank_list_after3);
                // State 0 opens the post detail screen, state 1 shows a no-post toast, and any
                // other state does nothing beyond the tracking event.
                if (mRankingModel.getState() == 0) {
                    PostDetailAllActivity.start(view.getContext(), mRankingModel.getId());
                } else if (mRankingModel.getState() == 1) {
                    ToastUtil.showErrorToast(R.string.rank_list_no_post);
                }
            }
        });
        mTVUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPageActivity.startUserPage(view.getContext(), mRankingModel.getAuthor().getUid());
            }
        });
    }

    @Override
    public void refresh(RecyclerItem item) {
        RankListPicViewHoderItem rankListPicViewHoderItem = (RankListPicViewHoderItem) item;
        isToday = rankListPicViewHoderItem.isToday();
        // The photo is rebuilt only when a different model instance arrives; rebinding the same
        // instance skips layout and image work, while the tag, trend and text below are set on
        // every refresh.
        if (mRankingModel != item.getDataModel()) {
            mRankingModel = (RankingModel) rankListPicViewHoderItem.getDataModel();
            mImageInfo = mRankingModel.getImageInfo();
            // With no image info on the model, a local one carrying just the image id is built, so
            // the gif checks still have an id to test.
            if (mImageInfo == null) {
                mImageInfo = new ImageInfoModel();
                mImageInfo.setImageId(mRankingModel.getImgId());
            }

            if (mRankingModel.getState() == 0) {
                // Assumes the photo sits in a FrameLayout; margins are cleared before updatePic
                // sets width and height from the image ratio.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSDVPhoto.getLayoutParams();
                layoutParams.setMargins(ScreenUtil.dpToPx(0), ScreenUtil.dpToPx(0), ScreenUtil.dpToPx(0), ScreenUtil.dpToPx(0));
                mSDVPhoto.setLayoutParams(layoutParams);
                updatePic();
            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSDVPhoto.getLayoutParams();
                // A non-zero state shows a placeholder drawable in a fixed box with 5dp margins;
                // if 30dp is 90px and 10dp is 30px on a 1080px screen, the box is 495 by 525
                // pixels.
                layoutParams.width = (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(10 + 10 + 10)) / 2;
                layoutParams.height = (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(10)) / 2;
                layoutParams.setMargins(ScreenUtil.dpToPx(5), ScreenUtil.dpToPx(5), ScreenUtil.dpToPx(5), ScreenUtil.dpToPx(5));
                mSDVPhoto.setLayoutParams(layoutParams);
                mSDVPhoto.setImageResource(R.drawable.default_ranking_post_delete_small);
            }
        }

        // An image id containing .gif shows the gif tag; others hide it with INVISIBLE, so the tag
        // keeps its layout space.
        if (mImageInfo.getImageId().contains(".gif")) {
            mImgTag.setVisibility(View.VISIBLE);
            mImgTag.setImageResource(R.drawable.gif_tag);
        } else {
            mImgTag.setVisibility(View.INVISIBLE);
        }
        mImgTrend.setImageResource(getTrendImg());
        mTxtNo.setText("NO." + mRankingModel.getRankNum());
        mTVUserName.setText(mRankingModel.getAuthor().getNickname());
        // Today's list shows rank movement; the other list shows the like button instead.
        if (isToday) {
            updateTrend();
        } else {
            updateLike();
        }
    }

    /**
     * Width is fixed to IMAGE_WIDTH and the height comes from the stored image dimensions with
     * MAX_RATIO and MIN_RATIO as bounds; the same width and height go to the thumbnail loader, so
     * the request matches the view size.
     */
    private void updatePic() {
        //更新图片
        int height = ImageSizeConfig.getScaledHeight(mImageInfo.getWidth(), mImageInfo.getHeight(), IMAGE_WIDTH, MAX_RATIO, MIN_RATIO);
        ViewGroup.LayoutParams layoutParams = mSDVPhoto.getLayoutParams();
        layoutParams.width = IMAGE_WIDTH;
        layoutParams.height = height;
        mSDVPhoto.setLayoutParams(layoutParams);
        ImageLoader.setWebpThumbnail(mSDVPhoto, mImageInfo.getImageId(), IMAGE_WIDTH, height, 30);
    }

    private void updateLike() {
        mImgLike.setVisibility(View.VISIBLE);
        if (mRankingModel.isHasSupport()) {
            mImgLike.setImageResource(R.drawable.ic_discovery_recommand_like_checked);
        } else {
            mImgLike.setImageResource(R.drawable.ic_discovery_recommand_like);
        }
        // Hides the trend row that updateTrend shows, since a recycled view may have shown it for
        // today's list.
        view.findViewById(R.id.ll_rank_list_trend).setVisibility(View.GONE);
        // A new listener replaces the old one on each refresh of the other list, so a tap acts on
        // whatever model is bound at that time.
        mImgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!RankListPicViewHoder.this.isRequest) {
                    RankListPicViewHoder.this.isRequest = true;
                    // In default mode a login dialog is shown instead of a request, and the guard
                    // flag is cleared at once.
                    if (AppSettings.isDefaultMode()) {
                        LoginActivity.showDialog(view.getContext());
                        RankListPicViewHoder.this.isRequest = false;
                    } else {
                        // The model is captured so the callback updates the post that was tapped
                        // even if the holder is rebound to another item before the response
                        // arrives.
                        final RankingModel model = mRankingModel;
                        // Requests the opposite of the current support state, so tapping a liked
                        // post asks to remove the like.
                        new SupportPostRequest(mRankingModel.getId(), !mRankingModel.isHasSupport()).execute(new ResultCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                isRequest = false;
                                // On success the local flag is flipped, and a CirclePostModel
                                // carrying only the id and the new support state is posted on
                                // EventBus for other screens to pick up.
                                model.setHasSupport(!model.isHasSupport());
                                //远程数据改变之后，通知 EventBus 刷新数据
                                CirclePostModel circlePostModel = new CirclePostModel();
                                circlePostModel.setId(model.getId());
                                circlePostModel.setIsSupport(model.isHasSupport());
                                EventBus.getDefault().post(new EventUpdatePost(false, circlePostModel));
                            }

                            @Override
                            public void onError(int status, String message) {
                                // On failure the model is left unchanged and a generic network
                                // error toast is shown.
                                isRequest = false;
                                ToastUtil.showToast(R.string.http_error);
                            }
                        });
                    }
                }
            }
        });
    }

    private void updateTrend() {
        mImgLike.setVisibility(View.GONE);
        view.findViewById(R.id.ll_rank_list_trend).setVisibility(View.VISIBLE);
        mTVRankNum.setText("" + mRankingModel.getChangeNum());
        // The counter is hidden for new entries (rank state 0) and for a change of zero; for
        // example, rank state 1 with change 3 shows 3 beside the up arrow.
        if (mRankingModel.getRankState() == 0 || mRankingModel.getChangeNum() == 0) {
            mTVRankNum.setVisibility(View.GONE);
        } else {
            mTVRankNum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps rank states 0 to 3 onto the new, up, keep and down arrows; any other value leaves the
     * resource id at 0.
     */
    public int getTrendImg() {
        int res = 0;
        switch (mRankingModel.getRankState()) {
            case 0:
                res = R.drawable.ic_trend_new;
                break;
            case 1:
                res = R.drawable.ic_trend_up;
                break;
            case 2:
                res = R.drawable.ic_trend_keep;
                break;
            case 3:
                res = R.drawable.ic_trend_down;
                break;
        }
        return res;
    }

    //图片加载监听
    ControllerListener mControllerListener = new BaseControllerListener() {
        // Final images go through updatePhotoSize; intermediate images call onImageSizeChanged,
        // whose body is empty, and failures are ignored.
        @Override
        public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
            updatePhotoSize(id, (ImageInfo) imageInfo, animatable);
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
            onImageSizeChanged(id, (ImageInfo) imageInfo);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
        }

        public void onImageSizeChanged(String id, @Nullable ImageInfo imageInfo) {
        }

        public void updatePhotoSize(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            //更新 view
            if (imageInfo != null) {
                // The branches are tested in order, and because a zero width always passes the
                // first test, the division in the third branch only runs with a positive width.
                ViewGroup.LayoutParams layoutParams = mSDVPhoto.getLayoutParams();
                //长图风格（H>=2*W）
                if (imageInfo.getWidth() * 2 <= imageInfo.getHeight()) {
                    // Long images get one column width and a height of screen width minus 10dp,
                    // about twice the column; the long-picture tag is shown unless the id marks a
                    // gif.
                    layoutParams.width = (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(10)) / 2;
                    layoutParams.height = ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(10);
                    if (!mImageInfo.getImageId().contains(".gif")) {
                        mImgTag.setVisibility(View.VISIBLE);
                        mImgTag.setImageResource(R.drawable.long_picture);
                    } else {
                        mImgTag.setVisibility(View.INVISIBLE);
                    }
                } else if (imageInfo.getWidth() > imageInfo.getHeight()) {            // 2风格（W>H）
                    layoutParams.width = (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(10)) / 2;
                    // Landscape images are cropped to a square one column wide.
                    layoutParams.height = layoutParams.width;
                } else {            // 3风格（W<=H）
                    layoutParams.width = (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(10)) / 2;
                    // Height follows the image ratio but never drops below the width; with a 525px
                    // column and a 1000 by 1500 image, 525*1500/1000 gives 787.
                    layoutParams.height = Math.max(layoutParams.width * imageInfo.getHeight() / imageInfo.getWidth(), layoutParams.width);
                }
                mSDVPhoto.setLayoutParams(layoutParams);
            }
        }
    };
}
