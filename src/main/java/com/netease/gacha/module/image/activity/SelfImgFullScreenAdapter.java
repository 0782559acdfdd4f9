/*
 * Pager adapter for local photo paths, copied once from the PhotoInfo list at construction. Paths
 * containing "gif" play in a Fresco drawee whose height is set from the decoded image's ratio once
 * the final image arrives; other paths load into the PhotoView with 500 and 500 as target size.
 * removeItem together with POSITION_NONE lets the activity delete a page and have the pager
 * rebuild.
 */
package com.netease.gacha.module.image.activity;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.common.view.viewpager.ViewPagerAdapter;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import com.netease.gacha.module.image.view.PhotoView;

public class SelfImgFullScreenAdapter extends ViewPagerAdapter{
	/**
	 * Screen width read once when the class is initialised; every gif is sized to this width.
	 */
	static final int imageWidth = ScreenUtil.screenWidth;

    private Context context;
    private LinkedList<String> photoPaths;

    /**
     * Keeps only file paths, so later changes to the PhotoInfo list reach this adapter only
     * through removeItem.
     */
    public SelfImgFullScreenAdapter(Context context, List<PhotoInfo> photos) {
        this.context = context;
        this.photoPaths = new LinkedList<String>();
        for(PhotoInfo photo : photos){
            photoPaths.add(photo.getFilePath());
        }
    }

    /**
     * The caller must call notifyDataSetChanged afterwards; an index out of range throws.
     */
    public void removeItem(int i){
        photoPaths.remove(i);
    }

    @Override
    protected View createItemView(View view, int position) {
        SelfImgViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_img_fullscreen, null);
            holder = new SelfImgViewHolder();
            holder.gifImage = (SimpleDraweeView) view.findViewById(R.id.img_gif_fullscreen);
            holder.photoView = (PhotoView) view.findViewById(R.id.img_fullscreen);
            view.setTag(holder);
        } else {
            holder = (SelfImgViewHolder) view.getTag();
        }
        String path = photoPaths.get(position);
        // Substring test on the path; visibility is set on every bind because a recycled view may
        // have shown the other kind of image.
        if (path.contains("gif")) {
            holder.gifImage.setVisibility(View.VISIBLE);
            holder.photoView.setVisibility(View.GONE);
            Uri uri = Uri.parse(path);
            // Bare file paths parse with no scheme, so they are turned into file URIs; paths that
            // already carry a scheme are used as parsed.
            if (uri.getScheme() == null) {
                uri = Uri.fromFile(new File(path));
            }
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(holder.listener)
                    .setAutoPlayAnimations(true)
                    .setUri(uri)
                    .build();
            holder.gifImage.setController(controller);
        } else {
            holder.gifImage.setVisibility(View.GONE);
            holder.photoView.setVisibility(View.VISIBLE);
            holder.photoView.setImageUri(path, 500, 500);
        }
        return view;
    }

    // Makes the pager rebuild its pages after an item is removed
    @Override
    public int getItemPosition(Object o) {
        // Every page, not just the removed one, is recreated on each notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return photoPaths.size();
    }

    class SelfImgViewHolder {
        SimpleDraweeView gifImage;
        PhotoView photoView;

        /**
         * Each holder owns its listener, so the resize targets that holder's gifImage.
         */
        ControllerListener listener = new BaseControllerListener() {

    		@Override
    		public void onFailure(String id, Throwable throwable) {
    		}

    		@Override
    		public void onFinalImageSet(String id,
    				@Nullable Object imageInfo,
    				@Nullable Animatable animatable) {
    			resizeView(id, (ImageInfo) imageInfo, animatable);
    		}

    		@Override
    		public void onIntermediateImageSet(String id,
    				@Nullable Object imageInfo) {
    			onIntermediateImage(id, (ImageInfo) imageInfo);
    		}
        	
        	public void resizeView(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable){
        		if(imageInfo != null){
        			// A 400x300 gif on a 1080-wide screen gives ratio 1.333 and height 810.
        			float aspectRatio = (float) imageInfo.getWidth() / (float) imageInfo.getHeight();
                    int desireWidth = imageWidth;
                    ViewGroup.LayoutParams params = gifImage.getLayoutParams();
                    params.width = desireWidth;
                    params.height = (int) (desireWidth / aspectRatio);
                    gifImage.setLayoutParams(params);
        		}
             }
        	
        	public void onIntermediateImage(String id, @Nullable ImageInfo imageInfo) {
             }

			
        };
    }
}
