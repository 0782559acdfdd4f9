/*
 * Fills one grid cell for a recommended picture or cos post and routes taps on it. refresh stores
 * the row's model in a field. It sizes the image view to the column width, with a taller fixed
 * height for long images, and loads a WebP thumbnail at that size. It also sets the gif or
 * long-picture badge, author avatar and name, an optional rank label and the like icon. onClick
 * reads that stored model. Likes toggle locally and are reported, author views open the user page,
 * and ranked items open the rank list while others open the post detail, each with a tracking
 * event chosen by channel and type.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.callback.ImageHelper;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.activity.IllustrationRankListActivity;
import com.netease.gacha.module.discovery.model.DiscoveryRecommendPicCosAndArticleModel;
import com.netease.gacha.module.dynamic.event.JsEvent;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.network.ImageLoader;
import com.netease.gacha.network.ImageUrlBuilder;

/**
 * 发现推荐 竖版图
 */

@LayoutId(layoutId = R.layout.item_discovery_recommend_vertical_pic)
public class DiscoveryRecommendVerticalPicViewHolder extends BaseViewHolder implements View.OnClickListener {

    private SimpleDraweeView mImageSdv;
    private SimpleDraweeView mImageAvatar;
    private TextView mTvUserName;
    private ImageView mImgLike;
    private DiscoveryRecommendPicCosAndArticleModel model;
    private ImageView mImgGif;
    private LinearLayout mLlRecommandTop;
    private TextView mTvTop;
    private ImageView mImgIconTop;
    /**
     * Height-to-width cap for long images. Their cell is 4/3 of the column width tall, whatever
     * their real ratio.
     */
    private static final float MAX_RATIO = 4.0F / 3.0F;

    public DiscoveryRecommendVerticalPicViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mImageSdv = (SimpleDraweeView) view.findViewById(R.id.sdv_discovery_recommand_pic);
        mImageAvatar = (SimpleDraweeView) view.findViewById(R.id.sdv_discovery_recommand_avatar);
        mTvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        mImgLike = (ImageView) view.findViewById(R.id.iv_like);
        mImgGif = (ImageView) view.findViewById(R.id.iv_one_picture_tag_gif);
        mLlRecommandTop = (LinearLayout) view.findViewById(R.id.ll_recommand_top);
        mTvTop = (TextView) view.findViewById(R.id.tv_top);
        mImgIconTop = (ImageView) view.findViewById(R.id.img_icon_top);

    }

    @Override
    public void refresh(RecyclerItem item) {
        model = (DiscoveryRecommendPicCosAndArticleModel) item.getDataModel();
        final int imageWidth = ImageSizeConfig.columnWidth;
        int w = model.getWidth();
        int h = model.getHeight();
        final int imageHeight;
        // The ratio is height over width in float. For 600 by 900 it is 1.5, so the cell is a
        // square of the column width. For 400 by 1000 it is 2.5, so with a 300 px column the cell
        // is 400 px tall. A zero width gives Infinity or NaN, and both fail the test below, so
        // such items take the long-image branch.
        final float ratio = h / (float) w;
        if (ratio < 2) {
            imageHeight = ImageSizeConfig.columnWidth;
            // A gif is recognised only by the substring "gif" in the image id.
            if (model.getImgId().contains("gif")) {
                mImgGif.setVisibility(View.VISIBLE);
                mImgGif.setBackgroundResource(R.drawable.gif_tag);
            } else {
                mImgGif.setVisibility(View.GONE);
            }
        } else {
            // 长图：高度按最大比例截取，并显示长图标记
            imageHeight = (int) (ImageSizeConfig.columnWidth * DiscoveryRecommendVerticalPicViewHolder.MAX_RATIO);
            // Long images always show a badge; the gif badge wins over the long-picture badge when
            // both apply.
            mImgGif.setVisibility(View.VISIBLE);
            if (model.getImgId().contains("gif")) {
                mImgGif.setBackgroundResource(R.drawable.gif_tag);
            } else {
                mImgGif.setBackgroundResource(R.drawable.long_picture);
            }
        }
        // The layout params are changed in place and set back so the view is laid out again at the
        // new size before the thumbnail is requested at that same size.
        ViewGroup.LayoutParams layoutParams = mImageSdv.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        mImageSdv.setLayoutParams(layoutParams);
        ImageLoader.setWebpThumbnail(mImageSdv, model.getImgId(), imageWidth, imageHeight, 30);
        // Only the portrait is checked for null here; getAuthor() itself is dereferenced without a
        // check, here and in onClick.
        if (model.getAuthor().getPortrait() != null) {
            // The avatar is requested as a thumbnail scaled to 54 by 54.
            Uri uri = ImageUrlBuilder.getScaledThumbnailUri(model.getAuthor().getPortrait(), 54, 54);
            mImageAvatar.setImageURI(uri);
        }
        mTvUserName.setOnClickListener(this);
        mImageAvatar.setOnClickListener(this);
        mImageSdv.setOnClickListener(this);
        mImgLike.setOnClickListener(this);
        view.setOnClickListener(this);
        mTvUserName.setText(model.getAuthor().getNickName());
        // A non-zero top value marks a ranked item. The rank label shows its formatted rank and
        // icon and becomes a click target only in this branch.
        if (model.getTop() != 0) {
            mLlRecommandTop.setVisibility(View.VISIBLE);
            mTvTop.setVisibility(View.VISIBLE);
            mTvTop.setText(StringUtil.getFormattedString(R.string.discovery_recommend_top, model.getTop()));
            mTvTop.setClickable(true);
            mTvTop.setOnClickListener(this);
            ImageHelper.setRankIcon(mImgIconTop, model.getTop());
        } else {
            // INVISIBLE rather than GONE keeps the label's space in the layout. The listener is
            // removed so a recycled cell does not keep an old click target.
            mLlRecommandTop.setVisibility(View.INVISIBLE);
            mTvTop.setVisibility(View.INVISIBLE);
            mTvTop.setClickable(false);
            mTvTop.setOnClickListener(null);
        }
        // This repeats updateSupportImage, picking the checked or unchecked drawable from the
        // praise flag.
        if (model.isHasPraise()) {
            mImgLike.setImageResource(R.drawable.ic_discovery_recommand_like_checked);
        } else {
            mImgLike.setImageResource(R.drawable.ic_discovery_recommand_like);
        }
    }

    private void updateSupportImage(boolean iconChecked) {
        mImgLike.setImageResource(iconChecked ? R.drawable.ic_discovery_recommand_like_checked : R.drawable.ic_discovery_recommand_like);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_like:
                // In default mode a login dialog with a JsEvent for the post id and 1 opens
                // instead of a like being sent.
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialogWithCallback(v.getContext(), new JsEvent(model.getPostId(), 1));
                } else {
                    // The flag is flipped first, the request is sent with the new value and the
                    // icon follows. The callback is null, so a failed request leaves the new state
                    // in place.
                    boolean isSupport = model.isHasPraise();
                    model.setHasPraise(!isSupport);
                    PostActions.favouritePost(model.getPostId(), model.isHasPraise(), "", null);
                    updateSupportImage(model.isHasPraise());
                }
                break;
            case R.id.tv_user_name:
            case R.id.sdv_discovery_recommand_avatar:
                UserPageActivity.startUserPage(v.getContext(), model.getAuthor().getUid());
                break;
            case R.id.sdv_discovery_recommand_pic:
                // A ranked image opens the rank list. It logs the picture-channel top-three event
                // on the picture channel, and the discovery hot-top event on any other channel.
                if (model.getTop() != 0) {
                    IllustrationRankListActivity.start(v.getContext());
                    if (model.getChannel() == DiscoveryRecommendPicCosAndArticleModel.CHANNEL_PIC) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_pic_hot, R.string.track_category_discover, R.string.track_eventId_click_yestoday_top3);
                    } else {
                        TrackUtil.trackEventByIds(R.string.track_eventId_discovery_recommend_hot, R.string.track_category_discover, R.string.track_discovery_recommend_hot_top_click);
                    }
                } else {
                    // An unranked image opens the post detail. Tracking is chosen by the cos or
                    // picture channel first, then by type 2 or 3; any other combination logs
                    // nothing.
                    PostDetailAllActivity.start(v.getContext(), model.getPostId());
                    if (model.getChannel() == DiscoveryRecommendPicCosAndArticleModel.CHANNEL_COS) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_cos_hot, R.string.track_category_discover, R.string.track_eventId_click_channel_cos_recommend);
                    } else if (model.getChannel() == DiscoveryRecommendPicCosAndArticleModel.CHANNEL_PIC) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_pic_hot, R.string.track_category_discover, R.string.track_eventId_click_channel_pic_recommend);

                    } else if (model.getType() == 2) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_discovery_recommend_hot, R.string.track_category_discover, R.string.track_discovery_recommend_hot_cos_click);
                    } else if (model.getType() == 3) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_discovery_recommend_hot, R.string.track_category_discover, R.string.track_discovery_recommend_hot_pic_click);
                    }
                }
                break;
            case R.id.tv_top:
                // The rank label opens the rank list without logging any event.
                IllustrationRankListActivity.start(v.getContext());
                break;
            default:
                // The root view mirrors the image branch. For a ranked item, though, an event is
                // logged only on the picture channel, and it is logged before the rank list
                // starts.
                if (model.getTop() != 0) {
                    if (model.getChannel() == DiscoveryRecommendPicCosAndArticleModel.CHANNEL_PIC) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_pic_hot, R.string.track_category_discover, R.string.track_eventId_click_yestoday_top3);
                    }
                    IllustrationRankListActivity.start(v.getContext());
                } else {
                    PostDetailAllActivity.start(v.getContext(), model.getPostId());
                    if (model.getChannel() == DiscoveryRecommendPicCosAndArticleModel.CHANNEL_COS) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_cos_hot, R.string.track_category_discover, R.string.track_eventId_click_channel_cos_recommend);
                    } else if (model.getChannel() == DiscoveryRecommendPicCosAndArticleModel.CHANNEL_PIC) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_pic_hot, R.string.track_category_discover, R.string.track_eventId_click_channel_pic_recommend);

                    } else if (model.getType() == 2) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_discovery_recommend_hot, R.string.track_category_discover, R.string.track_discovery_recommend_hot_cos_click);
                    } else if (model.getType() == 3) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_discovery_recommend_hot, R.string.track_category_discover, R.string.track_discovery_recommend_hot_pic_click);
                    }
                }
                break;
        }
    }
}
