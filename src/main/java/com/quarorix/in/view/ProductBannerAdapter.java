/*
 * Pager adapter that builds a fresh ImageView for each page the pager asks for and starts an
 * ImageLoader fetch of that page's url into it. The view is removed again when the pager destroys
 * the page. The page view itself is the key object, which is why isViewFromObject compares by
 * identity. The url list is held as given.
 */
package com.quarorix.in.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * The product page's banner: one picture a page, shown at the banner's size.
 */
public class ProductBannerAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> urls;
    private final int width;
    private final int height;

    public ProductBannerAdapter(Context context, List<String> urls, int width, int height) {
        this.context = context;
        this.urls = urls;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        ImageOptions.Builder options = new ImageOptions.Builder();
        options.url = urls.get(position);
        options.target = image;
        options.width = width;
        options.height = height;
        options.scaleType = ImageView.ScaleType.CENTER_CROP;
        new ImageLoader().load(options);
        // The layout params fix each page at the banner size passed in, and the loaded picture is
        // centre-cropped into it.
        container.addView(image, new ViewGroup.LayoutParams(width, height));
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
