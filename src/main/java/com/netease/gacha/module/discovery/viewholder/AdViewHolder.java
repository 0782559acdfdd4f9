/*
 * A list view holder that shows a looping banner of discovery items. inflate finds the banner view
 * once and fixes its pixel size. refresh takes the item's list of banner models and installs one
 * page per model, choosing a ranking page or a plain image page by each model's rank flag. Each
 * page holder stores the model passed to UpdateUI, and the click listener built in createView
 * reads that stored model. A plain page opens a post, a series or a link, and a ranking page opens
 * the ranking list.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.network.ImageLoader;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.view.linkify.TextLinkifier;
import com.netease.gacha.common.view.convenientbanner.CBLoopViewPager;
import com.netease.gacha.common.view.convenientbanner.ConvenientBanner;
import com.netease.gacha.common.view.convenientbanner.holder.BannerHolder;
import com.netease.gacha.common.view.convenientbanner.holder.BannerHolderCreator;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.module.discovery.activity.IllustrationRankListActivity;
import com.netease.gacha.module.discovery.model.DiscoveryBannerModel;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.activity.SeriesContentActivity;

import java.util.List;

@LayoutId(layoutId = R.layout.item_ad_banner)
public class AdViewHolder extends BaseViewHolder {

  private static final int BANNER_WIDTH = ScreenUtil.screenWidth;
  /**
   * Sizes are taken from a 750-wide design. On a 1080-pixel screen the banner is 1080/750*276 =
   * 397 px high, the right image is 1080/16*9 = 607 px wide, the left image is 473 px wide, and
   * RATIO is 1.44.
   */
  private static final int BANNER_HEIGHT = (int) (ScreenUtil.screenWidth / 750.0f * 276);
  private static final int RIGHT_IMAGE_WIDTH = (int) (ScreenUtil.screenWidth / 16.0f * 9);
  private static final int LEFT_IMAGE_WIDTH = ScreenUtil.screenWidth - RIGHT_IMAGE_WIDTH;
  private static final float RATIO = ScreenUtil.screenWidth / 750.0f;

  /**
   * Replaced on each refresh. The holder creator reads it by position, so the creator always sees
   * the newest list.
   */
  List<DiscoveryBannerModel> mBanners;

  private CBLoopViewPager viewPager;
  private ConvenientBanner<DiscoveryBannerModel> mConvenientBanner;

  public AdViewHolder(View view) {
    super(view);
  }

  @Override
  public void inflate() {
    // This must run before refresh, because refresh uses mConvenientBanner.
    mConvenientBanner = (ConvenientBanner<DiscoveryBannerModel>) view.findViewById(R.id.convenientBanner);
    viewPager = mConvenientBanner.getViewPager();
    mConvenientBanner.setViewPagerSize(BANNER_WIDTH, BANNER_HEIGHT);
  }

  @Override
  public void refresh(RecyclerItem recyclerItem) {
    mBanners = (List<DiscoveryBannerModel>) recyclerItem.getDataModel();
    mConvenientBanner.setPages(new BannerHolderCreator() {
      @Override
      public Object createHolder(int position) {
        // Rank-flagged models get the split ranking layout, and all other models get a single
        // full-width image.
        return mBanners.get(position).isRankFlag() ? new RankBannerViewHolder() : new NormalBannerViewHolder();
      }
    }, mBanners).setPageIndicator(new int[]{R.drawable.banner_fill, R.drawable.banner_focused}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
    // Tells the banner to rebuild its pages from the newly set list.
    mConvenientBanner.notifyDataSetChanged();
  }

  public class NormalBannerViewHolder implements BannerHolder<DiscoveryBannerModel> {
    private SimpleDraweeView mSdv;
    private DiscoveryBannerModel mDiscoveryBannerModel;

    @Override
    public View createView(final Context context) {
      mSdv = new SimpleDraweeView(context);
      // FIT_XY stretches the image to fill the whole banner, ignoring its aspect ratio.
      mSdv.setScaleType(ImageView.ScaleType.FIT_XY);

      mSdv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          TrackUtil.trackEventByIds(R.string.track_eventId_discovery_click_banner, R.string.track_category_discover, R.string.track_blank);
          // The link is read when the click happens, from the model last given to UpdateUI.
          final String link = mDiscoveryBannerModel.getLink();

          if (!link.contains("http://") && !link.contains("https://")) {
            //this is postId
            final CirclePostModel postModel = new CirclePostModel();
            postModel.setId(link.substring(link.lastIndexOf('/') + 1, link.length()));
            postModel.setAuthorID(mDiscoveryBannerModel.getAuthorID());
            postModel.setType(mDiscoveryBannerModel.getPostType());
            // With no serial id, posts of type 7 open the sticky view with the full link, and
            // other types open the post detail by id. With a serial id, the series screen opens
            // with the post marked unsubscribed.
            if (mDiscoveryBannerModel.getSerialID() == null) {
              if (postModel.getType() == 7) {
                PostDetailAllActivity.startSticky(context, link, false);
              } else {
                PostDetailAllActivity.start(context, postModel.getId());
              }
            } else {
              postModel.setSerialID(mDiscoveryBannerModel.getSerialID());
              postModel.setSubscribed(false);
              Intent intent = new Intent(context, SeriesContentActivity.class);
              intent.putExtra("post", postModel);
              context.startActivity(intent);
              TrackUtil.trackEventByIds(R.string.track_eventId_seriesdetail_invite, R.string.track_category_postdetail, R.string.track_blank);
            }
          } else {
            //this is link
            TextLinkifier.openLink(context, link);
            // The webview event is recorded only when getLinkType returns 0.
            if (TextLinkifier.getLinkType(link) == 0) {
              TrackUtil.trackEventByIds(R.string.track_eventId_webview, R.string.track_category_discover, R.string.track_gdandetail_from_dynamic);
            }
          }
        }
      });
      return mSdv;
    }

    @Override
    public void UpdateUI(View itemView, int position, DiscoveryBannerModel data) {
      mDiscoveryBannerModel = data;
      // The thumbnail is requested at the banner's pixel size.
      ImageLoader.setThumbnail(mSdv, data.getImgId(), BANNER_WIDTH, BANNER_HEIGHT, 75);
    }
  }

  public class RankBannerViewHolder implements BannerHolder<DiscoveryBannerModel> {
    private ImageView mIv_left;
    private SimpleDraweeView mSdv_right;
    private View mV_mask;
    private ImageView mIv_gradient;
    private ImageView mIv_rank_title;
    private LinearLayout mLl_user_info;
    private SimpleDraweeView mSdv_avatar;
    private TextView mTv_nickname;

    private DiscoveryBannerModel mDiscoveryBannerModel;

    @Override
    public View createView(Context context) {
      // The view is inflated without a parent, so its layout parameters are set in code below.
      View itemView = LayoutInflater.from(context).inflate(R.layout.item_discovery_recommend_rank_banner, null);
      mIv_left = (ImageView) itemView.findViewById(R.id.iv_left);
      mSdv_right = (SimpleDraweeView) itemView.findViewById(R.id.sdv_right);
      mV_mask = itemView.findViewById(R.id.v_mask);
      mIv_gradient = (ImageView) itemView.findViewById(R.id.iv_gradient);
      mIv_rank_title = (ImageView) itemView.findViewById(R.id.iv_rank_title);
      mLl_user_info = (LinearLayout) itemView.findViewById(R.id.ll_user_info);
      mSdv_avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
      mTv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);

      ViewGroup.LayoutParams layoutParams = mIv_left.getLayoutParams();
      // The left image takes the screen width left over after the 9/16 right image.
      layoutParams.width = LEFT_IMAGE_WIDTH;
      mIv_left.setLayoutParams(layoutParams);
      layoutParams = mSdv_right.getLayoutParams();
      layoutParams.width = RIGHT_IMAGE_WIDTH;
      itemView.setLayoutParams(layoutParams);
      layoutParams = mIv_rank_title.getLayoutParams();
      // The title is sized in design units scaled by RATIO. On a 1080-pixel screen, 404x124
      // becomes 581x178 px.
      layoutParams.width = (int) (404 * RATIO);
      layoutParams.height = (int) (124 * RATIO);
      mIv_rank_title.setLayoutParams(layoutParams);

      // The whole page is clickable and always opens the ranking list, whatever the model holds.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          TrackUtil.trackEventByIds(R.string.track_eventId_discovery_click_banner_rank, R.string.track_category_discover, R.string.track_blank);
          IllustrationRankListActivity.start(view.getContext());
        }
      });
      return itemView;
    }

    @Override
    public void UpdateUI(View itemView, int position, DiscoveryBannerModel data) {
      mDiscoveryBannerModel = data;
      // The right image is loaded at its fixed pixel width and the banner height, and the avatar
      // as a 27dp square.
      ImageLoader.setThumbnail(mSdv_right, mDiscoveryBannerModel.getImgId(), RIGHT_IMAGE_WIDTH, BANNER_HEIGHT, 75);
      ImageLoader.setThumbnail(mSdv_avatar, mDiscoveryBannerModel.getHeadPic(), ScreenUtil.dpToPx(27), ScreenUtil.dpToPx(27), 30);
      // The author name is placed into the nickname format string.
      mTv_nickname.setText(StringUtil.getString(R.string.discovery_recommend_rank_banner_nickname, new Object[]{mDiscoveryBannerModel.getAuthorName()}));
    }
  }
}
