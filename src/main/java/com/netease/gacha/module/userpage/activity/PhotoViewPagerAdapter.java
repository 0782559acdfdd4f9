/*
 * Shows a list of image models as full-screen pages in a ViewPager and keeps the page views of
 * pages the pager removes in a pool for reuse. bindView picks how each page loads: an id starting
 * with "http" goes straight to the zoomable PhotoView, an id containing "gif" plays in the Drawee
 * view, and any other id loads a resized thumbnail. When that thumbnail comes back at exactly the
 * maximum width, an overlay offers a larger version, and tapping it downloads the screen-height
 * version with a percentage. Each image model's status moves through 17, 19 and 18, or to 20, and
 * the tap, scale and overlay logic reads that status. Taps either toggle the hosting activity's
 * like controls or close it, and the page last made primary is kept so hideShowLayout can hide its
 * overlay.
 */
package com.netease.gacha.module.userpage.activity;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.netease.gacha.R;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.module.userpage.model.ImageModle;
import com.netease.gacha.network.ImageUrlBuilder;

import java.util.LinkedList;

import uk.co.senab.photoview.ImageDownloadListener;
import com.netease.gacha.module.image.view.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewPagerAdapter extends PagerAdapter {

    /**
     * When true a tap toggles the controls; when false a tap finishes the activity.
     */
    private boolean allowToggle;

    private Context context;

    private LinkedList<ImageModle> images;

    private View currentView;

    /**
     * The last object passed to setPrimaryItem, which is a page view because instantiateItem
     * returns views; read by hideShowLayout.
     */
    private View primaryView;

    /**
     * One flag for the whole adapter, not one per page, so a tap on any page flips the state for
     * all pages.
     */
    private boolean controlsVisible = true;

    /**
     * destroyItem appends views here and instantiateItem takes them from the front, so the oldest
     * released view is reused first.
     */
    private LinkedList<View> recycledViews = new LinkedList<>(); // 回收缓存池

    private PhotoDetailActivity activity;

    public PhotoViewPagerAdapter(Context context, LinkedList<ImageModle> images, boolean allowToggle) {
        this.context = context;
        this.images = images;
        this.allowToggle = allowToggle;

        // activity stays unset for any other kind of context, and the tap and scale listeners call
        // into it.
        if (context instanceof PhotoDetailActivity)
            this.activity = (PhotoDetailActivity) context;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        this.primaryView = (View) object;
    }

    @Override
    public void finishUpdate(View container) {
        super.finishUpdate(container);
        // The whole pager container is stored, not one page; hideShowLayout uses the primary page
        // instead.
        this.currentView = container;
    }

    /**
     * Only pooled views are cleared; pages still attached to the pager keep their drawables, and
     * any exception during the loop is swallowed.
     */
    public void clearImages() {
        if (recycledViews != null && recycledViews.size() > 0) {
            try {
                for (View view : recycledViews) {
                    PhotoHolder holder = (PhotoHolder) view.getTag();
                    if (holder != null) {
                        if (holder.image != null)
                            holder.image.setImageDrawable(null);
                        if (holder.photoView != null)
                            holder.photoView.setImageDrawable(null);
                    }
                }
            } catch (Exception e) {
                //ignore this execption
            }
        }
    }

    /**
     * A fresh view is inflated when none is passed; a reused view gets its PhotoHolder back from
     * the tag set at inflation.
     */
    protected View bindView(View view, int position) {
        final ImageModle imageThumb = images.get(position);
        final PhotoHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_img_photo_detail, null);
            holder = new PhotoHolder();
            holder.image = (SimpleDraweeView) view.findViewById(R.id.img_gif_fullscreen);

            holder.showLayout = (RelativeLayout) view.findViewById(R.id.pic_show_lay);
            holder.showOriginalText = (TextView) view.findViewById(R.id.show_ori_txt);
            holder.completeIcon = (ImageView) view.findViewById(R.id.pic_show_compelete);
            holder.photoView = (PhotoView) view.findViewById(R.id.img_fullscreen);
            holder.progress = (ProgressBar) view.findViewById(R.id.progress_fullscreen);
            view.setTag(holder);
        } else {
            holder = (PhotoHolder) view.getTag();
        }
        // A model that is null or has an empty id leaves the view exactly as the previous binding
        // left it, with no loading state reset.
        if (imageThumb == null || StringUtil.isEmpty(imageThumb.getImgId()))
            return view;

        String photoUrl = imageThumb.getImgId();
        holder.progress.setVisibility(View.VISIBLE);
        holder.showLayout.setVisibility(View.GONE);
        // Listeners are rebound on every bind so they capture this position's model and holder,
        // replacing those from the view's previous page.
        bindListeners(holder, imageThumb);
        if (photoUrl.startsWith("http")) {
            holder.photoView.setVisibility(View.VISIBLE);
            holder.photoView.setImageUri(photoUrl, holder.progress, holder.image);
        } else if (photoUrl.contains("gif")) {
            //gif 铺满全屏播放
            holder.image.setVisibility(View.VISIBLE);
            holder.photoView.setVisibility(View.GONE);
            // The gif is requested through the quality URL at 75; the holder's controller listener
            // hides the progress bar on the final image or on failure.
            photoUrl = ImageUrlBuilder.getQualityUrl(photoUrl, 75);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(holder.controllerListener).setAutoPlayAnimations(true)
                    .setUri(Uri.parse(photoUrl)).build();
            holder.image.setController(controller);
        } else {
            //首先尝试加载屏幕高度像素的图片
            holder.photoView.setVisibility(View.VISIBLE);
            final String resizedUrl = getResizedUrl(photoUrl, ScreenUtil.imageMaxHeight);
            // If the screen-height version is already cached it is shown directly, and the overlay
            // stays hidden.
            if (FrescoUtils.isInCache(resizedUrl)) {
                holder.photoView.setImageUri(resizedUrl, holder.progress, holder.image);
            } else {
                holder.image.setImageDrawable(null);
                holder.image.setVisibility(View.GONE);
                // Otherwise the width-limited version loads, and its decoded size picks the
                // status: with imageMaxWidth 1080, a width of 1080 shows the overlay and sets 17,
                // and a width of 900 hides it and sets 20.
                String maxImageUrl = getResizedUrl(photoUrl, ScreenUtil.imageMaxWidth);
                final PhotoHolder holderRef = holder;
                holder.photoView.setImageUri(maxImageUrl, holder.progress, new PhotoView.BitmapListener() {
                    @Override
                    public void getBitmapSize(int width, int height) {
                        holderRef.showLayout.setVisibility(width == ScreenUtil.imageMaxWidth ? View.VISIBLE : View.GONE);
                        holderRef.showOriginalText.setText("查看大图");
                        holderRef.completeIcon.setVisibility(View.GONE);
                        imageThumb.setStatus(width == ScreenUtil.imageMaxWidth ?
                                17 :
                                20);
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        }
        return view;
    }

    /**
     * The single size argument is forwarded with the fixed arguments 0 and 75, so the two callers
     * differ only in the screen limit they pass.
     */
    private String getResizedUrl(String photoUrl, int quality) {
        return ImageUrlBuilder.getThumbnailUrl(photoUrl, quality, 0, 75);
    }

    /**
     * Acts on primaryView, the page the pager currently treats as primary, and only when the model
     * at currentPosition has status 18.
     */
    public void hideShowLayout(int currentPosition) {
        ImageModle image = images.get(currentPosition);
        if (primaryView != null && image != null && image.getStatus() == 18) {
            RelativeLayout showLayout = (RelativeLayout) primaryView.findViewById(R.id.pic_show_lay);
            showLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing is attached for a model with no id, so a reused view keeps the listeners of its
     * previous page.
     */
    private void bindListeners(final PhotoHolder holder, final ImageModle model) {
        if (model == null || StringUtil.isEmpty(model.getImgId()))
            return;

        holder.showLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Clickability is restored only inside the status-17 branch, so with any other
                // status the overlay stops taking clicks after this tap.
                holder.showLayout.setClickable(false);
                if (model.getStatus() == 17) {
                    //显示大图
                    model.setStatus(19);
                    holder.showLayout.setClickable(true);

                    TrackUtil.trackEventByIds(
                            R.string.track_eventId_photo_show_big_pic,
                            R.string.track_category_view_picture,
                            R.string.track_blank);

                    String maxImgUrl = getResizedUrl(model.getImgId(), ScreenUtil.imageMaxHeight);
                    holder.showOriginalText.setText("0%");
                    holder.photoView.setImageUri(maxImgUrl, new PhotoView.BitmapListener() {
                        @Override
                        public void getBitmapSize(int width, int height) {

                        }

                        @Override
                        public void onFail() {
                            // Resetting to 17 lets the overlay start another attempt.
                            model.setStatus(17);
                            holder.showOriginalText.setText("查看大图");
                            ToastUtil.showToast("查看大图失败");
                        }
                    });
                    holder.photoView.setImageDownloadListener(new ImageDownloadListener() {
                        @Override
                        public void onUpdate(int progress) {
                            // Progress below 100 is shown as a percentage; reaching 100 marks the
                            // image complete through showOriginal.
                            if (progress < 100)
                                holder.showOriginalText.setText(progress + "%");
                            else
                                showOriginal(holder, model);
                        }
                    });
                }
            }
        });

        holder.photoView.setOnScaleChangeListener(new PhotoViewAttacher.OnScaleChangeListener() {
            @Override
            public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                float scale = holder.photoView.getScale();
                // A scale of exactly 1 means the image is not zoomed: the like controls return and
                // the overlay shows only for status 17, while any zoom hides both.
                if (scale == 1) {
                    activity.setLikeVisible(true);
                    if (model.getStatus() == 17)
                        holder.showLayout.setVisibility(View.VISIBLE);
                    else
                        holder.showLayout.setVisibility(View.GONE);
                } else {
                    activity.setLikeVisible(false);
                    holder.showLayout.setVisibility(View.GONE);
                }
            }
        });

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageTap(model, holder);
            }
        });

        holder.photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                onImageTap(model, holder);
            }
        });
    }

    private void onImageTap(ImageModle model, PhotoHolder holder) {
        if (allowToggle) {
            controlsVisible = !controlsVisible;
            activity.setLikeVisible(controlsVisible);
            // The overlay reappears only when the controls become visible and the image is still
            // at status 17.
            if (controlsVisible && model.getStatus() == 17)
                holder.showLayout.setVisibility(View.VISIBLE);
            else
                holder.showLayout.setVisibility(View.GONE);
        } else {
            activity.finish();
        }
    }

    /**
     * 原图加载完成
     */
    private void showOriginal(PhotoHolder holder, ImageModle model) {
        // Status 18 is what lets hideShowLayout hide this page's overlay.
        holder.showOriginalText.setText("大图");
        holder.completeIcon.setVisibility(View.VISIBLE);
        model.setStatus(18);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // An empty pool means a new view is inflated; otherwise the front view is rebound and its
        // pool entry is removed even when it was null.
        if (recycledViews.isEmpty()) {
            view = bindView(null, position);
        } else {
            view = recycledViews.getFirst();
            if (view != null)
                view = bindView(view, position);
            recycledViews.removeFirst();
        }
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    public ImageModle getImage(int index) {
        // Returns null for an index at or past the end instead of throwing.
        return images != null && images.size() > index ? images.get(index) : null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view, so identity comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the PhotoView's drawable is cleared before pooling; the Drawee view keeps its
        // controller until clearImages runs.
        View itemView = (View) object;
        if (itemView == null)
            return;
        container.removeView(itemView);
        try {
            PhotoHolder holder = (PhotoHolder) itemView.getTag();

            if (holder != null) {
                if (holder.photoView != null) {
                    holder.photoView.setImageDrawable(null);
                }
            }
            recycledViews.addLast((View) object);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Caches the page's child views in the view tag so rebinding skips the findViewById lookups;
     * each holder gets its own controller listener, whose progress field is that holder's bar.
     */
    static class PhotoHolder {

        SimpleDraweeView image;
        RelativeLayout showLayout;
        TextView showOriginalText;
        ImageView completeIcon;
        PhotoView photoView;
        ProgressBar progress;

        /**
         * Only the gif path in bindView attaches this listener.
         */
        ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                setFinalImage(id, imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                setIntermediateImage(id, imageInfo);
            }

            public void setFinalImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                progress.setVisibility(View.GONE);
            }

            public void setIntermediateImage(String id, @Nullable ImageInfo imageInfo) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                progress.setVisibility(View.GONE);
                ToastUtil.showToast("加载图片失败");
            }
        };
    }
}
