/*
 * Topic list header that shows a list of TopicBannerModel entries in a ConvenientBanner that turns
 * pages automatically. refresh hands the list to the banner with a creator that builds one
 * NormalBannerViewHolder per page. Each page holder makes a full-bleed image view and loads its
 * model's image in UpdateUI. On click it routes through TopicRouter with the model's link type and
 * link, then sends a tracking event. The outer field pos is shared by all page holders.
 */
package com.netease.gacha.module.topic.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.convenientbanner.CBLoopViewPager;
import com.netease.gacha.common.view.convenientbanner.ConvenientBanner;
import com.netease.gacha.common.view.convenientbanner.holder.BannerHolder;
import com.netease.gacha.common.view.convenientbanner.holder.BannerHolderCreator;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.topic.listener.TopicRouter;
import com.netease.gacha.module.topic.model.TopicBannerModel;
import com.netease.gacha.network.ImageLoader;

import java.util.List;

@LayoutId(layoutId = R.layout.item_ad_banner)
public class TopicBannerViewHolder extends BaseViewHolder {

    /**
     * The banner is full screen width by 155dp; the same size is used for the pager and for every
     * thumbnail request.
     */
    private static final int BANNER_WIDTH= ScreenUtil.screenWidth;
    private static final int BANNER_HEIGHT= ScreenUtil.dpToPx(155.0F);
    private ConvenientBanner<TopicBannerModel> mConvenientBanner;
    private CBLoopViewPager viewPager;
    List<TopicBannerModel> mBanners;
    /**
     * Written by each page's UpdateUI and read by every page's click handler to build the label,
     * e.g. "banner2" if position 2 was the last updated.
     */
    int pos=0;
    public TopicBannerViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mConvenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        viewPager = mConvenientBanner.getViewPager();
        mConvenientBanner.setViewPagerSize(BANNER_WIDTH,BANNER_HEIGHT);
    }
    @Override
    public void refresh(RecyclerItem item) {
        // Unchecked cast: the item's data model must be a List<TopicBannerModel>.
        mBanners = (List<TopicBannerModel>)item.getDataModel();
        mConvenientBanner.setPages(
                new BannerHolderCreator() {
                    @Override
                    public Object createHolder(int position) {
                        return new NormalBannerViewHolder();
                    }
                }, mBanners)
                .setPageIndicator(new int[]{R.drawable.banner_fill, R.drawable.banner_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        mConvenientBanner.startTurning();
    }

    /**
     * Non-static inner class so each page can write and read the outer pos field.
     */
    public class NormalBannerViewHolder implements BannerHolder<TopicBannerModel> {
        private SimpleDraweeView mSdv;
        private TopicBannerModel mTopAdModel;

        @Override
        public View createView(Context context) {
            mSdv = new SimpleDraweeView(context);
            // FIT_XY stretches the image to fill the view whatever its aspect ratio.
            mSdv.setScaleType(ImageView.ScaleType.FIT_XY);
            mSdv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicRouter.open(v.getContext(),mTopAdModel.getLinkType(),mTopAdModel.getLink());
                    TrackUtil.trackEvent(ResourceUtil.getString(R.string.track_eventId_click_topic_banner),ResourceUtil.getString(R.string.track_square),"banner"+pos);
                }
            });
            return mSdv;
        }

        @Override
        public void UpdateUI(View view,int position, TopicBannerModel topAdModel) {
            // Stored for the click handler, which routes with whichever model was last bound to
            // this page view.
            mTopAdModel = topAdModel;
            pos=position;
            // The thumbnail is requested at the full banner size, the same size set on the pager
            // in inflate.
            ImageLoader.setThumbnail(mSdv, mTopAdModel.getImgId(),BANNER_WIDTH,BANNER_HEIGHT,75);
        }
    }
}
