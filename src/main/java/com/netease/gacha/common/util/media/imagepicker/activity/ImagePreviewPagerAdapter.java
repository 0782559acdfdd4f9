/*
 * Pager adapter for a full-screen image gallery that closes its host activity when tapped. Each
 * page inflates one layout holding two image views and shows only one of them: URLs containing
 * "gif" load into a Fresco drawee that auto-plays and resizes itself to the screen width once
 * decoded, while other URLs go to a zoomable PhotoView. Pages are recycled through a PageHolder
 * kept in the view's tag, and the constructor's context must be an Activity because the tap
 * handlers cast it in order to finish it.
 */
package com.netease.gacha.common.util.media.imagepicker.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.viewpager.ViewPagerAdapter;

import java.util.LinkedList;
import java.util.List;

import com.netease.gacha.module.image.view.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePreviewPagerAdapter extends ViewPagerAdapter implements View.OnClickListener,
        PhotoViewAttacher.OnViewTapListener {

    private Context context;
    private LinkedList<String> imageUrls;
    /**
     * Copied once when the class is initialised, so later changes to ScreenUtil.screenWidth are
     * not seen here.
     */
    static final int screenWidth = ScreenUtil.screenWidth;

    public ImagePreviewPagerAdapter(Context context, List<String> imageUrls) {
        super();
        this.context = context;
        // The caller's list is copied, so changing it later does not change the page count.
        this.imageUrls = new LinkedList<>();
        for(String item : imageUrls) {
            this.imageUrls.add(item);
        }
    }

    @Override
    protected View createItemView(View convertView, int position) {
        PageHolder holder;
        // A null convertView means there is no recycled page, so the new one gets both listeners
        // and stores its holder as the tag for the else branch to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_img_fullscreen, null);
            holder = new PageHolder();
            holder.gifImage = (SimpleDraweeView) convertView.findViewById(R.id.img_gif_fullscreen);
            holder.gifImage.setOnClickListener(this);
            holder.photoImage = (PhotoView) convertView.findViewById(R.id.img_fullscreen);
            holder.photoImage.setOnViewTapListener(this);
            convertView.setTag(holder);
        } else {
            holder = (PageHolder) convertView.getTag();
        }
        String url = imageUrls.get(position);
        // This is a plain substring match anywhere in the URL rather than an extension check, so a
        // path with "gif" in a folder name also takes the animated branch.
        if (url.contains("gif")) {
            // Every page holds both views, so each branch sets both visibilities; otherwise a
            // recycled page could still show the previous image.
            holder.gifImage.setVisibility(View.VISIBLE);
            holder.photoImage.setVisibility(View.GONE);

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(holder.controllerListener).setAutoPlayAnimations(true)
                    .setUri(Uri.parse(url)).build();
            holder.gifImage.setController(controller);
        } else {
            holder.gifImage.setVisibility(View.GONE);
            holder.photoImage.setVisibility(View.VISIBLE);
            holder.photoImage.setImageUri(url, 500, 500);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public void onClick(View v) {
        finishActivity();
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        finishActivity();
    }

    /**
     * 关闭页面
     */
    private void finishActivity() {
        // A context that is not an Activity throws ClassCastException here; the exit animation is
        // applied after finish(), with no enter animation.
        Activity activity = (Activity) context;
        activity.finish();
        activity.overridePendingTransition(0, R.anim.anim_img_fullscreen_out);
    }

    /**
     * One holder exists per inflated page, and its listener resizes only that page's gifImage.
     */
    class PageHolder {
        SimpleDraweeView gifImage;
        PhotoView photoImage;
        ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                updateLayout(id, imageInfo, anim);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                onIntermediate(id, imageInfo);
            }

            // 按屏幕宽度和图片宽高比调整动图控件尺寸
            public void updateLayout(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                // Image info is nullable, and when it is missing the drawee keeps its inflated
                // size.
                if (imageInfo == null) {
                    return;
                }
                // Height is screenWidth divided by width/height. For example, width 400 and height 200 on a
                // 1080 screen give 1080 by 540.
                float ratioInit = (float) imageInfo.getWidth() / (float) imageInfo.getHeight();
                int requiredWidth = screenWidth;
                ViewGroup.LayoutParams layoutParams = gifImage.getLayoutParams();
                layoutParams.width = requiredWidth;
                layoutParams.height = (int) ((float) requiredWidth / ratioInit);
                gifImage.setLayoutParams(layoutParams);
            }

            public void onIntermediate(String id, @Nullable ImageInfo imageInfo) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
            }
        };
    }
}
