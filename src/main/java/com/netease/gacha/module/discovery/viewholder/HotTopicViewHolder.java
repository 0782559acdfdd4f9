/*
 * Binds one hot-topic post card in the discovery feed to a RecyclerView row. inflate() looks up
 * every child view once and installs click listeners, and refresh() runs on each bind: it stores
 * the HotTopicModel, builds a matching CirclePostModel and fills the author, text, image grid,
 * footer counts and comment preview. The listeners read mHotTopicModel and mCirclePostModel when
 * tapped, so they always act on the item bound most recently, and taps assume refresh() has
 * already run. Images go to one of three layouts chosen by count: a single picture, a 2-per-row
 * grid of up to 4, or a 3-per-row grid of up to 9. Liking is applied locally first, sent through
 * PostActions, then copied into the CirclePostModel.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.keyboard.utils.EmoticonsRexgexUtils;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.ViewUtils;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.HotTopicModel;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.userpage.activity.PhotoDetailActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.network.ImageUrlBuilder;

@LayoutId(layoutId = R.layout.item_discovery_hot_topic)
public class HotTopicViewHolder extends BaseViewHolder {

    private SimpleDraweeView mSdv_hots_avatar;
    private ImageView mIv_hot_topic_comment_arrow;
    private TextView mTv_author_name;
    private TextView mTv_circle_name;
    private TextView mTv_topic_content;
    private TextView mTxt_post_footer_like_count;
    private TextView mTxt_post_footer_comment_count;
    private FrameLayout mFl_container_one_picture;
    private LinearLayout mLl_container_two_picture;
    private LinearLayout mLl_container_three_picture;
    private SimpleDraweeView mSdv_one_picture;
    /**
     * Four cells of the 2-per-row grid, indexed by image position; the GIF tag views in
     * mIv_two_picture_tag_gifs share the same indexes.
     */
    private SimpleDraweeView[] mSdv_two_pictures;
    /**
     * Nine cells of the 3-per-row grid, indexed by image position; mIv_three_picture_tag_gifs
     * lines up with it index for index.
     */
    private SimpleDraweeView[] mSdv_three_pictures;
    private ImageView[] mIv_two_picture_tag_gifs;
    private ImageView[] mIv_three_picture_tag_gifs;
    private ImageView mIv_one_picture_tag_gif;
    private LinearLayout mLl_two_picture_line1;
    private LinearLayout mLl_three_picture_line1;
    private LinearLayout mLl_three_picture_line2;
    private TextView mTv_mycircle_more_pic_count;
    private LinearLayout mContainer_post_footer_more;
    private LinearLayout mContainer_post_footer_share;
    private LinearLayout mContainer_post_footer_comment;
    private LinearLayout mContainer_post_footer_like;
    private ImageView mImg_post_footer_comment;
    private ImageView mImg_post_footer_like;

    /**
     * Rebuilt from mHotTopicModel on every refresh() and handed to the photo viewer and post
     * detail screens; the like handler keeps its support state and counts in step with
     * mHotTopicModel.
     */
    private CirclePostModel mCirclePostModel;

    //讨论区最热、最新评论文本
    private LinearLayout mLl_hot_topic_comment;
    private TextView mTv_hot_topic_comment;

    public HotTopicViewHolder(View view) {
        super(view);
    }

    /**
     * Item bound by the last refresh(); every click listener set up in inflate() reads it at tap
     * time rather than capturing a value.
     */
    private HotTopicModel mHotTopicModel;
    /**
     * Passed to PostActions.favouritePost as the page-source argument when a like is toggled from
     * this card.
     */
    private static String PAGE_FROM_DISCOVERY = "app2";

    @Override
    public void inflate() {
        mSdv_hots_avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_hots_avatar);
        mTv_author_name = (TextView) view.findViewById(R.id.tv_author_name);
        mTv_circle_name = (TextView) view.findViewById(R.id.tv_circle_name);
        mTv_topic_content = (TextView) view.findViewById(R.id.tv_topic_content);


        mFl_container_one_picture = (FrameLayout) view.findViewById(R.id.fl_container_one_picture);
        mSdv_one_picture = (SimpleDraweeView) view.findViewById(R.id.sdv_one_picture);
        mIv_one_picture_tag_gif = (ImageView) view.findViewById(R.id.iv_one_picture_tag_gif);
        // Tapping the single picture opens the photo viewer only once the displayed image is in
        // the Fresco cache; otherwise the tap just retries loading it.
        mSdv_one_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDraweeView draweeView = (SimpleDraweeView) v;
                String path = mHotTopicModel.getImages()[0];
                // Checks the same URI, size and last argument 30 that renderingOnePicturePerLine()
                // loads, so a hit means the visible image finished loading.
                boolean isCached = FrescoUtils.isCached(ImageUrlBuilder.getSafeThumbnailUri(path, ImageSizeConfig.ONE_PICTURE_WIDTH, ImageSizeConfig.ONE_PICTURE_HEIGHT, 30));
                if (isCached) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_view_photo, R.string.track_category_view_picture, R.string.track_photo_dynamic);
                    //如果是一张图片的情况肯定是点击的这张图片。
                    PhotoDetailActivity.startFromCirclePost(draweeView.getContext(), mCirclePostModel, 0);
                } else {
                    // Cache miss: the view is pointed at a thumbnail URI from getThumbnailUri
                    // instead of getSafeThumbnailUri, and the viewer is not opened on this tap.
                    Uri thumbUri = ImageUrlBuilder.getThumbnailUri(path, ImageSizeConfig.ONE_PICTURE_WIDTH, ImageSizeConfig.ONE_PICTURE_HEIGHT, 30);
                    draweeView.setImageURI(thumbUri);
                }
            }
        });

        mLl_container_two_picture = (LinearLayout) view.findViewById(R.id.ll_container_two_picture);
        mSdv_two_pictures = new SimpleDraweeView[4];
        mSdv_two_pictures[0] = (SimpleDraweeView) view.findViewById(R.id.sdv_two_picture0);
        mSdv_two_pictures[1] = (SimpleDraweeView) view.findViewById(R.id.sdv_two_picture1);
        mSdv_two_pictures[2] = (SimpleDraweeView) view.findViewById(R.id.sdv_two_picture2);
        mSdv_two_pictures[3] = (SimpleDraweeView) view.findViewById(R.id.sdv_two_picture3);
        mIv_two_picture_tag_gifs = new ImageView[4];

        mIv_two_picture_tag_gifs[0] = (ImageView) view.findViewById(R.id.iv_two_picture_tag_gif0);
        mIv_two_picture_tag_gifs[1] = (ImageView) view.findViewById(R.id.iv_two_picture_tag_gif1);
        mIv_two_picture_tag_gifs[2] = (ImageView) view.findViewById(R.id.iv_two_picture_tag_gif2);
        mIv_two_picture_tag_gifs[3] = (ImageView) view.findViewById(R.id.iv_two_picture_tag_gif3);

        mLl_two_picture_line1 = (LinearLayout) view.findViewById(R.id.ll_two_picture_line1);

        // Each cell stores its own index as its tag, so one listener body can find which image was
        // tapped.
        for (int i = 0; i < 4; i++) {
            SimpleDraweeView sdv = mSdv_two_pictures[i];
            sdv.setTag(i);
            sdv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleDraweeView draweeView = (SimpleDraweeView) v;
                    // The tag is always below the image count, because cells past the count are
                    // made GONE and unclickable during rendering.
                    String path = mHotTopicModel.getImages()[(int) v.getTag()];
                    // The arguments (1, size, size, 5, 0, 30) match the ones
                    // renderingTwoPicturePerLine() uses to load the cell, so the cache check
                    // targets the image actually shown.
                    boolean isCached = FrescoUtils.isCachedFromPartsFull(path, 1, ImageSizeConfig.TWO_PICTURE_SIZE, ImageSizeConfig.TWO_PICTURE_SIZE, 5, 0, 30);
                    if (!isCached) {
                        // Not cached yet: reload the cell and wait for a later tap to open the
                        // viewer.
                        Uri thumbUri = ImageUrlBuilder.getEnlargedUri(path, 1, ImageSizeConfig.TWO_PICTURE_SIZE, ImageSizeConfig.TWO_PICTURE_SIZE, 5, 0, 30);
                        draweeView.setImageURI(thumbUri);
                    } else {
                        TrackUtil.trackEventByIds(R.string.track_eventId_view_photo,R.string.track_category_view_picture,R.string.track_photo_dynamic);
                        PhotoDetailActivity.startFromCirclePost(draweeView.getContext(), mCirclePostModel, (int) v.getTag());
                    }
                }
            });
        }

        mLl_container_three_picture = (LinearLayout) view.findViewById(R.id.ll_container_three_picture);
        mSdv_three_pictures = new SimpleDraweeView[9];
        mSdv_three_pictures[0] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture0);
        mSdv_three_pictures[1] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture1);
        mSdv_three_pictures[2] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture2);
        mSdv_three_pictures[3] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture3);
        mSdv_three_pictures[4] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture4);
        mSdv_three_pictures[5] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture5);
        mSdv_three_pictures[6] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture6);
        mSdv_three_pictures[7] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture7);
        mSdv_three_pictures[8] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture8);

        mIv_three_picture_tag_gifs = new ImageView[9];

        mIv_three_picture_tag_gifs[0] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif0);
        mIv_three_picture_tag_gifs[1] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif1);
        mIv_three_picture_tag_gifs[2] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif2);
        mIv_three_picture_tag_gifs[3] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif3);
        mIv_three_picture_tag_gifs[4] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif4);
        mIv_three_picture_tag_gifs[5] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif5);
        mIv_three_picture_tag_gifs[6] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif6);
        mIv_three_picture_tag_gifs[7] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif7);
        mIv_three_picture_tag_gifs[8] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif8);

        mTv_mycircle_more_pic_count = (TextView) view.findViewById(R.id.tv_mycircle_more_pic_count);

        mLl_three_picture_line1 = (LinearLayout) view.findViewById(R.id.ll_three_picture_line1);
        mLl_three_picture_line2 = (LinearLayout) view.findViewById(R.id.ll_three_picture_line2);

        // Same tag-and-listener setup as the 2-per-row grid, using nine cells and the 3-per-row
        // size.
        for (int i = 0; i < 9; i++) {
            SimpleDraweeView sdv = mSdv_three_pictures[i];
            sdv.setTag(i);
            sdv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleDraweeView draweeView = (SimpleDraweeView) v;
                    // A 12-image post still only has cells 0 to 8, so tags never reach the images
                    // past index 8.
                    String path = mHotTopicModel.getImages()[(int) v.getTag()];
                    boolean isCached = FrescoUtils.isCachedFromPartsFull(path, 1, ImageSizeConfig.THREE_PICTURE_SIZE, ImageSizeConfig.THREE_PICTURE_SIZE, 5, 0, 30);
                    if (!isCached) {
                        Uri thumbUri = ImageUrlBuilder.getEnlargedUri(path, 1, ImageSizeConfig.THREE_PICTURE_SIZE, ImageSizeConfig.THREE_PICTURE_SIZE, 5, 0, 30);
                        draweeView.setImageURI(thumbUri);
                    } else {
                        TrackUtil.trackEventByIds(R.string.track_eventId_view_photo,R.string.track_category_view_picture,R.string.track_photo_dynamic);
                        PhotoDetailActivity.startFromCirclePost(draweeView.getContext(), mCirclePostModel, (int) v.getTag());
                    }
                }
            });
        }

        mContainer_post_footer_more = (LinearLayout) view.findViewById(R.id.container_post_footer_more);
        mContainer_post_footer_share = (LinearLayout) view.findViewById(R.id.container_post_footer_share);
        mContainer_post_footer_comment = (LinearLayout) view.findViewById(R.id.container_post_footer_comment);
        mImg_post_footer_comment = (ImageView) view.findViewById(R.id.img_post_footer_comment);
        mTxt_post_footer_comment_count = (TextView) view.findViewById(R.id.txt_post_footer_comment_count);
        mContainer_post_footer_like = (LinearLayout) view.findViewById(R.id.container_post_footer_like);
        mImg_post_footer_like = (ImageView) view.findViewById(R.id.img_post_footer_like);
        mTxt_post_footer_like_count = (TextView) view.findViewById(R.id.txt_post_footer_like_count);
        mIv_hot_topic_comment_arrow = (ImageView) view.findViewById(R.id.iv_hot_topic_comment_arrow);
        mLl_hot_topic_comment = (LinearLayout) view.findViewById(R.id.ll_hot_topic_comment);
        mTv_hot_topic_comment = (TextView) view.findViewById(R.id.tv_hot_topic_comment);

        // Refresh never makes these two footer buttons visible again, so they stay hidden for
        // every item bound to this holder.
        mContainer_post_footer_more.setVisibility(View.GONE);
        mContainer_post_footer_share.setVisibility(View.GONE);

        // Shared by the avatar and the author name, so both open the author's user page and log
        // the same tracking event.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEventByIds(R.string.track_eventId_click_hot_topic,R.string.track_category_discover,R.string.track_blank);
                UserPageActivity.startUserPage(v.getContext(), mHotTopicModel.getAuthorID());
            }
        };
        mSdv_hots_avatar.setOnClickListener(clickListener);
        mTv_author_name.setOnClickListener(clickListener);

        mContainer_post_footer_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击评论按钮直接切换到详情页
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(view.getContext());
                } else {
                    // The true flag asks the detail screen to scroll, unlike the whole-card tap,
                    // which calls start() without it.
                    PostDetailAllActivity.startWithScroll(view.getContext(), mCirclePostModel.getId(), true);
                }
            }
        });

        mContainer_post_footer_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点赞行为后更新点赞数量 点赞状态 评论数量

                // Change support state..
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(view.getContext());
                    TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category, R.string.track_login_like);
                } else {
                    boolean isSupported = mHotTopicModel.isSupported();
                    int count = mHotTopicModel.getSupportCount();
                    // Optimistic toggle: with isSupported true and a count of 10, the count
                    // becomes 9 and the state false; with false and 10, it becomes 11 and true.
                    mHotTopicModel.setSupportCount(isSupported ? --count : ++count);
                    mHotTopicModel.setIsSupported(!isSupported);
                    // Sent after the local flip, so the request carries the new state; the UI does
                    // not wait for a reply and is not rolled back here.
                    PostActions.favouritePost(mHotTopicModel.getPostID(), mHotTopicModel.isSupported(), PAGE_FROM_DISCOVERY, null);
                    // Icon and count are redrawn straight from the model just changed, without a
                    // full refresh().
                    updateSupportImage(mHotTopicModel.isSupported());
                    PostActions.setFormattedCount(mTxt_post_footer_like_count, mHotTopicModel.getSupportCount());
                    // Copies the new like state into the CirclePostModel so screens opened later
                    // from this card see it; the comment count is copied unchanged.
                    mCirclePostModel.setIsSupport(mHotTopicModel.isSupported());
                    mCirclePostModel.setSupportCount(mHotTopicModel.getSupportCount());
                    mCirclePostModel.setCommentCount(mHotTopicModel.getCommentCount());
                }
            }
        });

        // A tap anywhere else on the card opens the post detail without scrolling.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostDetailAllActivity.start(view.getContext(), mCirclePostModel.getId());
            }
        });
    }

    @Override
    public void refresh(RecyclerItem item) {
        // The bound item's data model must be a HotTopicModel, or this cast throws.
        mHotTopicModel = (HotTopicModel) item.getDataModel();
        // A fresh CirclePostModel is created each bind, so nothing from the previous item bound to
        // this recycled holder leaks into it.
        mCirclePostModel = new CirclePostModel();
        mCirclePostModel.setCircleName(mHotTopicModel.getCircleName());
        mCirclePostModel.setId(mHotTopicModel.getPostID());
        mCirclePostModel.setAuthorID(mHotTopicModel.getAuthorID());
        mCirclePostModel.setAuthorNickName(mHotTopicModel.getAuthorName());
        mCirclePostModel.setRichText(mHotTopicModel.getContent());
        // The photo viewer reads image ids from this model, so its indexes match the grid cell
        // indexes.
        mCirclePostModel.setImagesID(mHotTopicModel.getImages());
        mCirclePostModel.setIsSupport(mHotTopicModel.isSupported());
        mCirclePostModel.setSupportCount(mHotTopicModel.getSupportCount());
        mCirclePostModel.setCommentCount(mHotTopicModel.getCommentCount());
        // The avatar is requested as a 27 by 27 scaled thumbnail.
        mSdv_hots_avatar.setImageURI(ImageUrlBuilder.getScaledThumbnailUri(mHotTopicModel.getAuthorAvatar(), 27, 27));
        mTv_author_name.setText(mHotTopicModel.getAuthorName());
        mTv_circle_name.setText(mHotTopicModel.getCircleName());
        // Empty or null content clears the text explicitly; a recycled view would otherwise keep
        // the previous post's text.
        if (!TextUtils.isEmpty(mHotTopicModel.getContent())) {
            EmoticonsRexgexUtils.setContent(view.getContext(), mTv_topic_content, mHotTopicModel.getContent());
        } else {
            mTv_topic_content.setText("");
        }
        // Layout choice by count: null or 0 images show none, 1 uses the single picture, 2 and 4
        // use the 2-per-row grid, 3 and any count above 4 use the 3-per-row grid.
        String[] imageids = mHotTopicModel.getImages();
        if (imageids != null) {
            int len = imageids.length;
            if (len > 0) {
                if (len == 1) {
                    renderingOnePicturePerLine();
                } else if (len > 1 && len <= 4) {
                    // Three images go to the 3-per-row grid so they fill one full row instead of
                    // leaving a gap in a 2-per-row layout.
                    if (len == 3) {
                        renderingThreePicturePerLine(len, imageids);
                    } else {
                        renderingTwoPicturePerLine(len, imageids);
                    }
                } else if (len > 4) {
                    // Counts above 9 also land here; the grid shows the first 9 and adds a count
                    // label.
                    renderingThreePicturePerLine(len, imageids);
                }
            } else {
                renderingNoPicture();
            }
        } else {
            renderingNoPicture();
        }
        // The comment count is formatted through PostActions.setShareCount, while the like count
        // below uses setFormattedCount.
        PostActions.setShareCount(mTxt_post_footer_comment_count, mHotTopicModel.getCommentCount());
        PostActions.setFormattedCount(mTxt_post_footer_like_count, mHotTopicModel.getSupportCount());
        updateSupportImage(mHotTopicModel.isSupported());
        // The comment preview row and its arrow are hidden only when both the hot and the latest
        // comment ids are empty.
        if (TextUtils.isEmpty(mHotTopicModel.getHotCommentId()) && TextUtils.isEmpty(mHotTopicModel.getLatestCommentId())) {
            mIv_hot_topic_comment_arrow.setVisibility(View.GONE);
            mLl_hot_topic_comment.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(mHotTopicModel.getHotCommentId())) {  //优先显示热评
                mIv_hot_topic_comment_arrow.setVisibility(View.VISIBLE);
                mLl_hot_topic_comment.setVisibility(View.VISIBLE);
                // The preview reads "name：content", joined with a full-width colon, and goes
                // through the emoticon renderer like the post body.
                EmoticonsRexgexUtils.setContent(view.getContext(), mTv_hot_topic_comment, (mHotTopicModel.getHotCommentUserName() + "："
                        + mHotTopicModel.getHotCommentIdComment()));
            } else if (!TextUtils.isEmpty(mHotTopicModel.getLatestCommentId())) {
                mIv_hot_topic_comment_arrow.setVisibility(View.VISIBLE);
                mLl_hot_topic_comment.setVisibility(View.VISIBLE);
                EmoticonsRexgexUtils.setContent(view.getContext(), mTv_hot_topic_comment, (mHotTopicModel.getLatestCommentUserName() + "："
                        + mHotTopicModel.getLatestCommentContent()));
            }
        }

    }

    /**
     * 每行显示1张图片
     */
    private void renderingOnePicturePerLine() {
        // All three containers get an explicit visibility because a recycled holder may still show
        // another layout.
        mFl_container_one_picture.setVisibility(View.VISIBLE);
        mLl_container_two_picture.setVisibility(View.GONE);
        mLl_container_three_picture.setVisibility(View.GONE);

        // The view is sized before its URI is set, so the image loads at the single-picture
        // dimensions.
        ViewUtils.setDraweeSize(mSdv_one_picture, ImageSizeConfig.ONE_PICTURE_WIDTH, ImageSizeConfig.ONE_PICTURE_HEIGHT);
        // This URI and size are also what the click handler checks for in the cache.
        Uri draweeUri = ImageUrlBuilder.getSafeThumbnailUri(mHotTopicModel.getImages()[0], ImageSizeConfig.ONE_PICTURE_WIDTH, ImageSizeConfig.ONE_PICTURE_HEIGHT, 30);
        mSdv_one_picture.setImageURI(draweeUri);
        mSdv_one_picture.setVisibility(View.VISIBLE);
        mSdv_one_picture.setClickable(true);

        // A path counts as a GIF if its id string contains "gif" anywhere; otherwise the badge is
        // hidden, which clears any badge left by a recycled bind.
        if (mHotTopicModel.getImages()[0].contains("gif")) {
            mIv_one_picture_tag_gif.setVisibility(View.VISIBLE);
        } else {
            mIv_one_picture_tag_gif.setVisibility(View.GONE);
        }
    }

    /**
     * 每行显示2张图片
     *
     */
    private void renderingTwoPicturePerLine(int pisCount, String images[]) {
        mFl_container_one_picture.setVisibility(View.GONE);
        mLl_container_two_picture.setVisibility(View.VISIBLE);
        mLl_container_three_picture.setVisibility(View.GONE);

        // Always walks all 4 cells: cells under the count are loaded and made clickable, the rest
        // are hidden, made unclickable and lose their GIF badge.
        for (int i = 0; i < 4; i++) {
            if (i < pisCount) {
                Uri pictureUri = ImageUrlBuilder.getSafeEnlargedUri(images[i], 1, ImageSizeConfig.TWO_PICTURE_SIZE, ImageSizeConfig.TWO_PICTURE_SIZE, 5, 0, 30);
                mSdv_two_pictures[i].setImageURI(pictureUri);
                if (images[i].contains("gif")) {
                    mIv_two_picture_tag_gifs[i].setVisibility(View.VISIBLE);
                } else {
                    mIv_two_picture_tag_gifs[i].setVisibility(View.GONE);
                }

                mSdv_two_pictures[i].setVisibility(View.VISIBLE);
                mSdv_two_pictures[i].setClickable(true);
            } else {
                mSdv_two_pictures[i].setVisibility(View.GONE);
                mSdv_two_pictures[i].setClickable(false);
                mIv_two_picture_tag_gifs[i].setVisibility(View.GONE);
            }
        }


        // The second row is shown only for more than 2 images; with 2 only the first row shows,
        // and with 4 both rows show.
        if (pisCount <= 2) {
            mLl_two_picture_line1.setVisibility(View.GONE);
        } else {
            mLl_two_picture_line1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 每行显示3张图片
     *
     */
    private void renderingThreePicturePerLine(int pisCount, String images[]) {
        mFl_container_one_picture.setVisibility(View.GONE);
        mLl_container_two_picture.setVisibility(View.GONE);
        mLl_container_three_picture.setVisibility(View.VISIBLE);

        // Walks all 9 cells the same way as the 2-per-row grid; images past index 8 are never
        // loaded.
        for (int i = 0; i < 9; i++) {
            if (i < pisCount) {
                Uri pictureUri = ImageUrlBuilder.getSafeEnlargedUri(images[i], 1, ImageSizeConfig.THREE_PICTURE_SIZE, ImageSizeConfig.THREE_PICTURE_SIZE, 5, 0, 30);
                mSdv_three_pictures[i].setImageURI(pictureUri);
                if (images[i].contains("gif")) {
                    mIv_three_picture_tag_gifs[i].setVisibility(View.VISIBLE);
                } else {
                    mIv_three_picture_tag_gifs[i].setVisibility(View.GONE);
                }

                mSdv_three_pictures[i].setVisibility(View.VISIBLE);
                mSdv_three_pictures[i].setClickable(true);
            } else {
                mSdv_three_pictures[i].setVisibility(View.GONE);
                mSdv_three_pictures[i].setClickable(false);
                mIv_three_picture_tag_gifs[i].setVisibility(View.GONE);
            }
        }

        // Rows follow the count: 3 images show only the first row, 5 show two rows, 7 or more show
        // all three.
        if (pisCount <= 3) {
            mLl_three_picture_line1.setVisibility(View.GONE);
            mLl_three_picture_line2.setVisibility(View.GONE);
        } else if (pisCount <= 6) {
            mLl_three_picture_line1.setVisibility(View.VISIBLE);
            mLl_three_picture_line2.setVisibility(View.GONE);
        } else {
            mLl_three_picture_line1.setVisibility(View.VISIBLE);
            mLl_three_picture_line2.setVisibility(View.VISIBLE);
        }

        // Above 9 images the label shows the total; for example 12 images show cells 0 to 8 and
        // the text "12".
        if (pisCount > 9) {
            mTv_mycircle_more_pic_count.setVisibility(View.VISIBLE);
            mTv_mycircle_more_pic_count.setText(pisCount + "");
        } else {
            mTv_mycircle_more_pic_count.setVisibility(View.GONE);
        }
    }

    // 没有图片的情况
    private void renderingNoPicture() {
        // Hides all three image containers; the cells inside keep whatever state they had until
        // another layout is rendered.
        mFl_container_one_picture.setVisibility(View.GONE);
        mLl_container_two_picture.setVisibility(View.GONE);
        mLl_container_three_picture.setVisibility(View.GONE);
    }

    private void updateSupportImage(boolean isSupported) {
        // The like state is shown only through the icon's selected flag; this is called from
        // refresh() and after each like toggle.
        mImg_post_footer_like.setSelected(isSupported);
    }

    public void onDeleteSuccess() {

    }

    public void onDeleteFail() {

    }

}
