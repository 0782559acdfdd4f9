/*
 * Builds one image page per discovery banner for a ViewPager: instantiateItem creates and attaches
 * each page, and destroyItem removes it again. setBanners replaces the list and notifies the
 * pager. Once there are two or more banners, getCount reports Integer.MAX_VALUE so the pager can
 * keep paging forward, and a modulo folds every position back onto the list. Each page's click
 * handler takes the post id from the end of the banner link and opens the post detail screen.
 */
package com.netease.gacha.module.discovery.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.module.discovery.model.DiscoveryBannerModel;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.network.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pages of the older discovery page. With more than one banner the pages repeat without
 * end, so position n shows banner n % count; tapping a page opens its post.
 */
public class BannerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * Never null, because setBanners swaps a null argument for an empty list, so getCount and the
     * modulo can read it directly.
     */
    private List<DiscoveryBannerModel> banners = new ArrayList<>();

    public BannerAdapter(Context context) {
        this.context = context;
    }

    public void setBanners(List<DiscoveryBannerModel> banners) {
        this.banners = banners == null ? new ArrayList<DiscoveryBannerModel>() : banners;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 0 or 1 banners the real size is returned. A single banner then does not page into
        // copies of itself, and an empty list shows no pages, so instantiateItem never takes a
        // modulo by zero.
        return banners.size() > 1 ? Integer.MAX_VALUE : banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 banners, position 7 shows banners.get(1), since 7 % 3 is 1.
        final DiscoveryBannerModel banner = banners.get(position % banners.size());
        SimpleDraweeView image = new SimpleDraweeView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.setThumbnail(image, banner.getImgId(), ScreenUtil.screenWidth, ImageSizeConfig.defaultSize, 75);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = banner.getLink();
                // Everything after the last '/' is passed as the post id; for a link with no '/',
                // lastIndexOf gives -1 and the whole link is passed.
                PostDetailAllActivity.start(v.getContext(), link.substring(link.lastIndexOf('/') + 1));
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object, so an identity
        // comparison is enough.
        return view == object;
    }
}
