/*
 * Binds one discovery recommendation item into a half-screen-wide grid cell and routes its clicks.
 * The item shows a picture, its author, a like toggle and an optional rank. refresh sizes the
 * picture, footer and item root from the model's image dimensions, loads a WebP thumbnail and
 * picks the GIF or long-picture badge. It also shows or hides the rank row, sets the like state
 * and registers this holder as the click listener. onClick reads the model stored by refresh to
 * open the author page, rank list or post detail, send tracking events, or toggle the like, so
 * refresh must run before any click.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.callback.ImageHelper;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.activity.IllustrationRankListActivity;
import com.netease.gacha.module.discovery.model.DiscoveryRecommendPicCosAndArticleModel;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.network.ImageLoader;

/**
 * Implements OnClickListener itself so one handler serves every clickable child, dispatching on
 * the clicked view's id.
 */
@LayoutId(layoutId = R.layout.item_discovery_recommend_pic)
public class DiscoveryRecommendPicViewHolder extends BaseViewHolder implements View.OnClickListener {
    /**
     * Width of one cell in a two-column grid: the screen width minus 8dp of spacing, halved. For
     * example, a 1080px screen at 3x density gives (1080 - 24) / 2 = 528px. Computed once, when
     * the class loads.
     */
    public static final int IMAGE_WIDTH = (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(8)) / 2;

    /**
     * Height-to-width bounds passed to calculateImageHeight; MAX_RATIO also decides when the
     * long-picture badge appears.
     */
    private static final float MAX_RATIO = 2f;

    private static final float MIN_RATIO = 1f;

    /**
     * Model from the latest refresh; onClick reads it, so clicks act on whatever item this
     * recycled holder last showed.
     */
    private DiscoveryRecommendPicCosAndArticleModel mPicCosAndArticleModel;

    private LinearLayout mLlRecommandPicTop;

    private SimpleDraweeView mPic;

    private RelativeLayout mRlDiscoveryRecommend;

    private RelativeLayout mRlFoot;

    private TextView mTvAuthorName;

    private TextView mTvTop;

    private ImageView mImgLike;

    private ImageView mImgTop;

    private ImageView mImgIconTop;

    private ImageView mImgGif;

    public DiscoveryRecommendPicViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Looks up the child views once per holder; every later refresh reuses these references.
     */
    @Override
    public void inflate() {
        mPic = (SimpleDraweeView) view.findViewById(R.id.img_discovery_recommend__photo);
        mRlDiscoveryRecommend = (RelativeLayout) view.findViewById(R.id.rl_discovery_recommend);
        mImgTop = (ImageView) view.findViewById(R.id.img_icon_top);
        mLlRecommandPicTop = (LinearLayout) view.findViewById(R.id.ll_recommand_top);
        mTvAuthorName = (TextView) view.findViewById(R.id.tv_author_name);
        mImgLike = (ImageView) view.findViewById(R.id.img_like);
        mImgIconTop = (ImageView) view.findViewById(R.id.img_icon_top);
        mRlFoot = (RelativeLayout) view.findViewById(R.id.rl_foot);
        mImgGif = (ImageView) view.findViewById(R.id.iv_one_picture_tag_gif);
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
        // The cast assumes the item's data model is this type; any other model throws
        // ClassCastException here.
        mPicCosAndArticleModel = (DiscoveryRecommendPicCosAndArticleModel) recyclerItem
                .getDataModel();
        // Display height for the fixed IMAGE_WIDTH, derived from the source width and height
        // together with the 2 and 1 ratio bounds.
        int requestHeight = ImageSizeConfig.calculateImageHeight(mPicCosAndArticleModel.getWidth(),
                mPicCosAndArticleModel.getHeight(), IMAGE_WIDTH, MAX_RATIO, MIN_RATIO);

        // The picture, footer and item root all get explicit sizes on every bind, so a recycled
        // cell always takes the current item's height.
        ViewGroup.LayoutParams layoutParams = mPic.getLayoutParams();
        layoutParams.width = IMAGE_WIDTH;
        layoutParams.height = requestHeight;
        mPic.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParamsFoot = mRlFoot.getLayoutParams();
        layoutParamsFoot.width = IMAGE_WIDTH;
        // The footer height is a raw pixel count, not converted from dp.
        layoutParamsFoot.height = 90;

        mRlFoot.setLayoutParams(layoutParamsFoot);
        ViewGroup.LayoutParams itemLayoutParams = itemView.getLayoutParams();
        itemLayoutParams.width = IMAGE_WIDTH;
        // Item height is footer plus picture; a 600px picture gives a 690px item.
        itemLayoutParams.height = layoutParamsFoot.height + layoutParams.height;

        itemView.setLayoutParams(itemLayoutParams);
        // The thumbnail is requested at the same width and height the picture view was just given.
        ImageLoader
                .setWebpThumbnail(mPic, mPicCosAndArticleModel.getImgId(), IMAGE_WIDTH, requestHeight,
                        30);
        // Below a 2:1 height-to-width ratio only GIFs get a badge, and the badge is hidden for
        // others. At 2 or above the badge always shows, as the GIF tag or the long-picture mark.
        // For example, 600 wide by 1500 high gives 2.5, so a non-GIF shows long_picture. A zero
        // width makes the quotient Infinity or NaN, which fails the < test and lands in the tall
        // branch.
        int width = mPicCosAndArticleModel.getWidth();
        if ((float) mPicCosAndArticleModel.getHeight() / width < MAX_RATIO) {
            // GIF detection is a substring test on the image id.
            if (mPicCosAndArticleModel.getImgId().contains("gif")) {
                mImgGif.setVisibility(View.VISIBLE);
                mImgGif.setBackgroundResource(R.drawable.gif_tag);
            } else {
                mImgGif.setVisibility(View.GONE);
            }
        } else {
            mImgGif.setVisibility(View.VISIBLE);

            if (mPicCosAndArticleModel.getImgId().contains("gif")) {
                mImgGif.setBackgroundResource(R.drawable.gif_tag);
            } else {
                mImgGif.setBackgroundResource(R.drawable.long_picture);
            }
        }

        mTvAuthorName.setText(mPicCosAndArticleModel.getAuthor().getNickName());
        // Listeners are set again on every bind; this one holder handles all four views.
        mTvAuthorName.setOnClickListener(this);
        mPic.setOnClickListener(this);
        mImgLike.setOnClickListener(this);
        mImgIconTop.setOnClickListener(this);
        if (mPicCosAndArticleModel.getTop() != 0) {//当前图集有排名
            mLlRecommandPicTop.setVisibility(View.VISIBLE);
            ImageHelper.setRankIcon(mImgIconTop, mPicCosAndArticleModel.getTop());
        } else {
            // INVISIBLE rather than GONE keeps the rank row's space in the layout.
            mLlRecommandPicTop.setVisibility(View.INVISIBLE);
        }
        // The like icon always mirrors the model's praise flag after a bind.
        updateSupportImage(mPicCosAndArticleModel.isHasPraise());
    }

    /**
     * The selected state is the only like indicator; both refresh and the like click go through
     * here.
     */
    private void updateSupportImage(boolean isEnabled) {
        mImgLike.setSelected(isEnabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_author_name:
                UserPageActivity.startUserPage(v.getContext(),
                        mPicCosAndArticleModel.getAuthor().getUid());
                break;
            // A ranked item opens the rank list instead of the post. In either case the
            // channel-based event below also fires, so a ranked picture-channel click sends two
            // events.
            case R.id.img_discovery_recommend__photo:
                if (mPicCosAndArticleModel.getTop() != 0) {
                    IllustrationRankListActivity.start(v.getContext());
                    if (mPicCosAndArticleModel.getChannel() == DiscoveryRecommendPicCosAndArticleModel.CHANNEL_PIC) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_pic_hot,
                                R.string.track_category_discover,
                                R.string.track_eventId_click_yestoday_top3);
                    } else {
                        TrackUtil.trackEventByIds(R.string.track_eventId_discovery_recommend_hot,
                                R.string.track_category_discover,
                                R.string.track_discovery_recommend_hot_top_click);
                    }
                } else {
                    PostDetailAllActivity.start(v.getContext(), mPicCosAndArticleModel.getPostId());
                }

                // This check runs after the navigation above, whatever the rank. Outside the COS
                // and PIC channels, type 2 or 3 picks the event and any other type sends none.
                if (mPicCosAndArticleModel.getChannel() == DiscoveryRecommendPicCosAndArticleModel.CHANNEL_COS) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_cos_hot,
                            R.string.track_category_discover,
                            R.string.track_eventId_click_channel_cos_recommend);
                } else if (mPicCosAndArticleModel.getChannel() == DiscoveryRecommendPicCosAndArticleModel.CHANNEL_PIC) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_pic_hot,
                            R.string.track_category_discover,
                            R.string.track_eventId_click_channel_pic_recommend);
                } else {
                    if (mPicCosAndArticleModel.getType() == 2) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_discovery_recommend_hot,
                                R.string.track_category_discover,
                                R.string.track_discovery_recommend_hot_cos_click);

                    } else if (mPicCosAndArticleModel.getType() == 3) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_discovery_recommend_hot,
                                R.string.track_category_discover,
                                R.string.track_discovery_recommend_hot_pic_click);
                    }
                }

                break;
            // Tracks first, then opens the rank list with a slide-in transition; the cast requires
            // the view's context to be an Activity.
            case R.id.tv_top:
                if (mPicCosAndArticleModel.getChannel() == DiscoveryRecommendPicCosAndArticleModel.CHANNEL_PIC) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_pic_hot,
                            R.string.track_category_discover,
                            R.string.track_eventId_click_yestoday_top3);
                } else {
                    if (mPicCosAndArticleModel.getType() == 2) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_discovery_recommend_hot,
                                R.string.track_category_discover,
                                R.string.track_discovery_recommend_hot_cos_click);

                    } else if (mPicCosAndArticleModel.getType() == 3) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_discovery_recommend_hot,
                                R.string.track_category_discover,
                                R.string.track_discovery_recommend_hot_pic_click);
                    }
                }
                IllustrationRankListActivity.start(v.getContext());
                ((Activity) v.getContext()).overridePendingTransition(R.anim.anim_in_right_to_left,
                        R.anim.anim_out_from_alpha);
                break;
            // A tap on the badge opens post detail with no tracking.
            case R.id.iv_one_picture_tag_gif:
                PostDetailAllActivity.start(v.getContext(), mPicCosAndArticleModel.getPostId());
                break;
            case R.id.img_like:
                // In default mode a login dialog is shown for this post, and the return leaves the
                // like state untouched.
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialogWithMessage(v.getContext(),
                            mPicCosAndArticleModel.getPostId(),
                            1);
                    return;
                }
                // The flag is flipped first so favouritePost receives the new state, and the icon
                // updates at once. The null callback means nothing here reacts to the request's
                // result.
                boolean current = mPicCosAndArticleModel.isHasPraise();
                mPicCosAndArticleModel.setHasPraise(!current);
                PostActions
                        .favouritePost(mPicCosAndArticleModel.getPostId(),
                                mPicCosAndArticleModel.isHasPraise(), "", null);

                updateSupportImage(mPicCosAndArticleModel.isHasPraise());
                break;
            // The rank icon opens the rank list with no tracking.
            case R.id.img_icon_top:
                IllustrationRankListActivity.start(v.getContext());
                break;
            // Any other clicked view follows the picture's rank-or-detail rule, but tracks before
            // navigating, and a ranked item sends only the picture-channel top-3 event.
            default:
                if (mPicCosAndArticleModel.getTop() != 0) {
                    if (mPicCosAndArticleModel.getChannel() == DiscoveryRecommendPicCosAndArticleModel.CHANNEL_PIC) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_pic_hot,
                                R.string.track_category_discover,
                                R.string.track_eventId_click_yestoday_top3);
                    }
                    IllustrationRankListActivity.start(v.getContext());
                } else {
                    if (mPicCosAndArticleModel.getChannel() == DiscoveryRecommendPicCosAndArticleModel.CHANNEL_COS) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_cos_hot,
                                R.string.track_category_discover,
                                R.string.track_eventId_click_channel_cos_recommend);
                    } else if (mPicCosAndArticleModel.getChannel() == DiscoveryRecommendPicCosAndArticleModel.CHANNEL_PIC) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_pic_hot,
                                R.string.track_category_discover,
                                R.string.track_eventId_click_channel_pic_recommend);
                    } else {
                        if (mPicCosAndArticleModel.getType() == 2) {
                            TrackUtil.trackEventByIds(
                                    R.string.track_eventId_discovery_recommend_hot,
                                    R.string.track_category_discover,
                                    R.string.track_discovery_recommend_hot_cos_click);
                        } else if (mPicCosAndArticleModel.getType() == 3) {
                            TrackUtil.trackEventByIds(
                                    R.string.track_eventId_discovery_recommend_hot,
                                    R.string.track_category_discover,
                                    R.string.track_discovery_recommend_hot_pic_click);
                        }
                    }
                    PostDetailAllActivity.start(v.getContext(), mPicCosAndArticleModel.getPostId());
                }
                break;
        }
    }

}
