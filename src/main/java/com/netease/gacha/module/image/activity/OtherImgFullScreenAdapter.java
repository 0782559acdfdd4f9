/*
 * Pager adapter that shows one remote image per page for the URL viewer and closes the activity on
 * any tap. Pages reuse a view holder kept in the view's tag. URLs containing "gif" play in a
 * Fresco drawee with an auto-playing controller, using an already cached thumbnail as placeholder
 * and to size the view; other URLs load a width-limited still into the PhotoView, with the cached
 * thumbnail set on the drawee. getThumbnailUrl picks the thumbnail size from the number of images
 * and falls back to a full-width thumbnail when that size is not cached.
 */
package com.netease.gacha.module.image.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.netease.gacha.R;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.view.viewpager.ViewPagerAdapter;
import com.netease.gacha.network.ImageUrlBuilder;

import java.io.File;
import java.util.LinkedList;

import com.netease.gacha.module.image.view.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class OtherImgFullScreenAdapter extends ViewPagerAdapter implements View.OnClickListener, PhotoViewAttacher.OnViewTapListener {

    /**
     * Must be an Activity, since closeActivity casts it in order to finish the screen.
     */
    private Context context;
    private LinkedList<String> imageUrls;

    public OtherImgFullScreenAdapter(Context context, LinkedList<String> imageUrls) {
        this.context = context;
        // Copies the list so later changes to the caller's list cannot alter getCount or the
        // pages.
        this.imageUrls = new LinkedList<String>();
        for(String url : imageUrls){
            this.imageUrls.add(url);
        }
    }

    @Override
    protected View createItemView(View view, int position) {
        OtherImgViewHolder holder;
        // A null view means no recycled page; otherwise the holder stored in its tag is reused,
        // listeners included.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_img_fullscreen, null);
            holder = new OtherImgViewHolder();
            holder.gifImage = (SimpleDraweeView) view.findViewById(R.id.img_gif_fullscreen);
            holder.gifImage.setOnClickListener(this);
            holder.photoView = (PhotoView) view.findViewById(R.id.img_fullscreen);
            holder.photoView.setOnViewTapListener(this);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progress_fullscreen);
            view.setTag(holder);
        } else {
            holder = (OtherImgViewHolder) view.getTag();
        }
        String url = imageUrls.get(position);
        // Each bind shows the spinner again; for stills setImageUri receives it, and for gifs the
        // holder's controller listener hides it once the final image arrives.
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.photoView.setVisibility(View.GONE);
        // A plain substring test, so any URL containing "gif" anywhere takes the animated path.
        if (url.contains("gif")) {
            String thumbUrl = getThumbnailUrl(url);
            if (thumbUrl != null) {
            	GenericDraweeHierarchy mHierarchy = holder.gifImage.getHierarchy();
                // Tries the decoded copy in memory first, then decodes the cached file from disk.
                Bitmap bitmap = FrescoUtils.loadBitmap(Uri.parse(thumbUrl));
                if(bitmap == null){
                	File file = FrescoUtils.getCachedFile(thumbUrl);
                	if(file != null){
                		bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                	}
                }
                if(bitmap!=null){
                	mHierarchy.setPlaceholderImage(new BitmapDrawable(bitmap));
                	
                	// Sizes the drawee to the configured width at the thumbnail's ratio: a 300x200
                	// thumbnail with imageWidth 1080 gives ratio 1.5 and height 720.
                	float aspectRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
                	int desireWidth = ImageSizeConfig.imageWidth;
                	ViewGroup.LayoutParams params = holder.gifImage.getLayoutParams();
                	params.width = desireWidth;
                	params.height = (int) (desireWidth / aspectRatio);
                	holder.gifImage.setLayoutParams(params);
                }
            }
            
            // The animated original is loaded at quality 75, the same URL the save presenter looks
            // up in the cache for gifs.
            String originUrl = ImageUrlBuilder.getQualityUrl(url, 75);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(holder.listener)
                    .setAutoPlayAnimations(true)
                    .setUri(Uri.parse(originUrl))
                    .build();
            holder.gifImage.setController(controller);
        } else {
            String thumbUrl = getThumbnailUrl(url);
            if (thumbUrl != null) {
                // The cached thumbnail goes into the drawee, which setImageUri also receives along
                // with the spinner.
                holder.gifImage.setImageURI(Uri.parse(thumbUrl));
            }
            String originUrl = ImageUrlBuilder.getThumbnailUrl(url, ImageSizeConfig.imageWidth, 0, 75);
            holder.photoView.setImageUri(originUrl, holder.progressBar, holder.gifImage);
        }
        return view;
    }

    // Returns a thumbnail URL that is already cached, or null if there is none
    protected String getThumbnailUrl(String url) {
        String thumbUrl = null;
        int imagesCount = imageUrls.size();
        // The image count decides the thumbnail size: one image uses a full-width thumbnail, two
        // or four use medium squares, and any other count uses large ones, so three images try the
        // largeSize URL first.
        if (imagesCount == 1) {
            thumbUrl = ImageUrlBuilder.getThumbnailUrl(url, ImageSizeConfig.imageWidth, ImageSizeConfig.imageHeight(), 30);
        } else if (imagesCount == 2 || imagesCount == 4) {
            thumbUrl = ImageUrlBuilder.getEnlargedUrl(url, 1, ImageSizeConfig.mediumSize, ImageSizeConfig.mediumSize, 5, 0, 30);
        } else {
            thumbUrl = ImageUrlBuilder.getEnlargedUrl(url, 1, ImageSizeConfig.largeSize, ImageSizeConfig.largeSize, 5, 0, 30);
        }
        boolean cached = FrescoUtils.isInCache(thumbUrl);
        // Falls back to the full-width thumbnail (for a single image this repeats the same check);
        // when neither is cached, null tells callers to skip the placeholder.
        if (!cached) {
            String normalUrl = ImageUrlBuilder.getThumbnailUrl(url, ImageSizeConfig.imageWidth, ImageSizeConfig.imageHeight(), 30);
            cached = FrescoUtils.isInCache(normalUrl);
            if (cached) {
                thumbUrl = normalUrl;
            } else {
                thumbUrl = null;
            }
        }
        return thumbUrl;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    /**
     * A tap on the PhotoView and a click on the gif drawee both close the viewer.
     */
    @Override
    public void onViewTap(View view, float x, float y) {
        closeActivity();
    }

    @Override
    public void onClick(View v) {
        closeActivity();
    }

    private void closeActivity() {
        // A context that is not an Activity throws ClassCastException here.
        Activity activity = (Activity) context;
        activity.finish();
        activity.overridePendingTransition(0, R.anim.anim_img_fullscreen_out);
    }

    class OtherImgViewHolder {
        SimpleDraweeView gifImage;
        PhotoView photoView;
        ProgressBar progressBar;

        /**
         * One listener per holder, so each reused page hides its own spinner.
         */
        ControllerListener listener = new BaseControllerListener() {

    		@Override
    		public void onFailure(String id, Throwable throwable) {
    		}

    		@Override
    		public void onFinalImageSet(String id,
    				@Nullable Object imageInfo,
    				@Nullable Animatable animatable) {
    			hideProgress(id, (ImageInfo) imageInfo, animatable);
    		}

    		@Override
    		public void onIntermediateImageSet(String id,
    				@Nullable Object imageInfo) {
    			onIntermediateImage(id, (ImageInfo) imageInfo);
    		}
        	
        	public void hideProgress(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable){
        		// The spinner stays visible if the final image arrives without info, and also on
        		// failure, since onFailure does nothing.
        		if(imageInfo != null){
        			progressBar.setVisibility(View.GONE);
        			
        		}
             }
        	
        	public void onIntermediateImage(String id, @Nullable ImageInfo imageInfo) {
             }

        };
    }
}
