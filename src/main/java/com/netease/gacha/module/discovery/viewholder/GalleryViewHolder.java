/*
 * Shows a looping, auto-turning banner carousel of DiscoveryBannerModel images, with a blurred
 * copy of the current image as the row background. inflate sizes the pager, routes touches to it
 * and builds the title fade. refresh supplies the pages, starts turning and, on each selected
 * page, plays the fade and replaces the background with a blur of that page's thumbnail.
 * LocalImageHolderView builds each page, and the first page also triggers the first blur once its
 * image has loaded.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.blur.core.BitmapBlurProcessor;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.view.convenientbanner.CBLoopViewPager;
import com.netease.gacha.common.view.convenientbanner.ConvenientBanner;
import com.netease.gacha.common.view.convenientbanner.holder.BannerHolder;
import com.netease.gacha.common.view.convenientbanner.holder.BannerHolderCreator;
import com.netease.gacha.common.view.convenientbanner.anim.ZoomOutPageTransformer;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryBannerModel;
import com.netease.gacha.network.ImageUrlBuilder;

import java.util.List;

@LayoutId(layoutId = R.layout.item_gallery_banner)
public class GalleryViewHolder extends BaseViewHolder {

    private ConvenientBanner<DiscoveryBannerModel> mConvenientBanner;

    private CBLoopViewPager viewPager;

    List<DiscoveryBannerModel> mBanners;

    private TextView titleText;

    private ImageView mBannerBg;

    /**
     * Raw pager position from the last onPageSelected, before mapping; -1 until a page is
     * selected, which lets all touches through to the pager.
     */
    int pos = -1;

    private ObjectAnimator alphaDissmis;

    private ObjectAnimator alphaDisplay;

    private AnimatorSet animatorSet;

    public GalleryViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        titleText = (TextView) view.findViewById(R.id.txt_title);
        mBannerBg = (ImageView) view.findViewById(R.id.banner_bg);
        mConvenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        viewPager = mConvenientBanner.getViewPager();

        int width = ScreenUtil.dpToPx(187.0f);
        // Integer division runs first: a width of 562 px gives 562 / 3 = 187 and a height of 748,
        // so the page is about 3:4 with the remainder dropped.
        int height = width / 3 * 4;
        mConvenientBanner.setViewPagerSize(width, height);
        mConvenientBanner.setPageTransformer(new ZoomOutPageTransformer());
        viewPager.setOffscreenPageLimit(4);

        //用于解决viewpager与recycleview的滑动冲突问题
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Recomputed per event, so only an ACTION_DOWN can set it; it is true when the raw
                // touch point lies inside the banner's on-screen bounds, edges included.
                boolean touchBanner = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        int[] location = new int[2];
                        mConvenientBanner.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        touchBanner = !(event.getRawX() < x
                                || event.getRawX() > (x + mConvenientBanner.getWidth())
                                || event.getRawY() < y
                                || event.getRawY() > (y + mConvenientBanner.getHeight()));
                        // falls through: a press also keeps the parent from intercepting
                    case MotionEvent.ACTION_MOVE:
                        // Press and move both stop the parent view from intercepting, so
                        // horizontal drags reach the pager instead of scrolling the list; up and
                        // cancel hand control back.
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                // Events go to the pager unless the last selected raw position is 0; then only a
                // press inside the banner is forwarded and the rest are consumed here. While pos
                // is still -1, every event is forwarded.
                return (pos != 0 || touchBanner) ? viewPager.dispatchTouchEvent(event) : true;
            }
        });

        alphaDissmis = ObjectAnimator.ofFloat(titleText, TextView.ALPHA, 1.0f, 0.1f);
        alphaDissmis.setDuration(400);
        alphaDisplay = ObjectAnimator.ofFloat(titleText, TextView.ALPHA, 0.1f, 1.0f);
        alphaDisplay.setDuration(400);

        animatorSet = new AnimatorSet();
        // Fade out to 0.1 alpha over 400 ms, then back to full over 400 ms, 800 ms in all;
        // restarted on each page selection.
        animatorSet.play(alphaDisplay).after(alphaDissmis);
    }

    @Override
    public void refresh(RecyclerItem item) {
        mBanners = (List<DiscoveryBannerModel>) item.getDataModel();
        mConvenientBanner.setPages(new BannerHolderCreator() {
            @Override
            public Object createHolder(int position) {
                return new LocalImageHolderView();
            }
        }, mBanners).setPageIndicator(new int[]{R.drawable.banner_fill, R.drawable.banner_focused});

        mConvenientBanner.startTurning();

        // Replaced on every refresh; the handler reads mBanners when a page is selected, so it
        // always uses the latest bound list.
        mConvenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pos = position;
                if (animatorSet != null) {
                    animatorSet.start();
                }
                // The loop pager's positions differ from data indices; getRealPosition maps back,
                // and the bounds check skips any index outside the current list.
                position = viewPager.getAdapter().getRealPosition(position);
                if (position < mBanners.size() && position >= 0) {
                    setBannerBg(mBanners.get(position));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    private void setBannerBg(DiscoveryBannerModel model) {
        Uri uri = ImageUrlBuilder.getThumbnailUri(model.getImgId(), ImageSizeConfig.defaultSize,
                0, 100);
        setBanner(uri);
    }

    private void setBanner(Uri uri) {
        final Bitmap bitmap = FrescoUtils.loadBitmap(uri);
        // A null bitmap leaves the current background untouched.
        if (bitmap == null) {
            return;
        }

        BitmapBlurProcessor processor = new BitmapBlurProcessor(bitmap);
        Bitmap blur = processor.blur(7);
        mBannerBg.setImageBitmap(blur);
    }

    public class LocalImageHolderView implements BannerHolder<DiscoveryBannerModel> {
        private SimpleDraweeView image;
        private TextView textView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.pic_lay, null);
            image = (SimpleDraweeView) view.findViewById(R.id.image);
            textView = (TextView) view.findViewById(R.id.title_text);
            return view;
        }

        @Override
        public void UpdateUI(View v, int posit, DiscoveryBannerModel data) {
            // Only the first page attaches a controller listener, which gives the row a background
            // before any page-change callback has run.
            if (posit == 0) {
                final Uri uri = ImageUrlBuilder.getThumbnailUri(data.getImgId(), ImageSizeConfig.defaultSize,
                        0, 100);
                // once the first image is shown, use it for the blurred background
                com.facebook.drawee.controller.BaseControllerListener controllerListener = new com.facebook.drawee.controller.BaseControllerListener() {
                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        // Runs once Fresco has set the final image; setBanner belongs to the
                        // enclosing holder, reachable because this class is inner, not static.
                        setBanner(uri);
                    }
                };

                // Passing the old controller lets Fresco reuse it instead of allocating a new one,
                // and animated images start playing on their own.
                com.facebook.drawee.interfaces.DraweeController ctrl = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .setOldController(image.getController())
                        .setControllerListener(controllerListener)
                        .build();
                image.setController(ctrl);
            } else {
                // Other pages load the same thumbnail size directly, with no listener and no
                // background change.
                image.setImageURI(ImageUrlBuilder.getThumbnailUri(data.getImgId(), ImageSizeConfig.defaultSize,
                        0, 100));
            }
        }
    }
}
