/*
 * Custom LinearLayout that shows picked photos in a fixed nine-cell grid followed by an "add"
 * cell. bindActivity must run first: it looks up the nine SimpleDraweeViews, tags each with its
 * index and attaches a click listener. setImgPickItemSize then sizes the cells, and setImgs swaps
 * in the photo list and redraws through refreshImages. refreshImages calls the
 * OnImagesChangedListener with the count, so a listener has to be set before setImgs.
 */
package com.netease.gacha.module.publish.article.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.DensityHelper;
import com.netease.gacha.common.util.media.ImageLoadUtil;
import com.netease.gacha.common.util.media.imagescan.ImageUriUtil;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.module.publish.article.activity.TopicIllustrationCosplayActivity;

import java.util.LinkedList;
import java.util.List;

/**
 * 图片选择页面
 */
public class ImgPickLayout extends LinearLayout {
    /**
     * Filled by bindActivity; the other methods index into it and throw if it is still empty.
     */
    private SimpleDraweeView[] imageViews = new SimpleDraweeView[9];
    private int itemSize = 0;
    TopicIllustrationCosplayActivity activity;
    private OnImagesChangedListener imagesChangedListener;
    /**
     * setImgs replaces this reference with the caller's list rather than copying it.
     */
    List<PhotoInfo> images = new LinkedList<>();

    public ImgPickLayout(Context context) {
        super(context);
    }

    public ImgPickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置元素排列的大小
     */
    public void setImgPickItemSize() {
        // Screen width minus 47dp, split into four square cells with integer division. With a
        // 1080px screen at density 3, 47dp is 141px, so (1080 - 141) / 4 gives 234px.
        itemSize = (DensityHelper.screenWidth - DensityHelper.dpToPx(47.0F)) / 4;

        for (int i = 0; i < 9; i++) {
            ViewGroup.LayoutParams itemParams = imageViews[i].getLayoutParams();
            itemParams.width = itemSize;
            itemParams.height = itemSize;
        }
    }

    public void bindActivity(TopicIllustrationCosplayActivity activity) {
        this.activity = activity;

        // 保存控件集合
        imageViews[0] = (SimpleDraweeView) findViewById(R.id.item_publish_img0);
        imageViews[1] = (SimpleDraweeView) findViewById(R.id.item_publish_img1);
        imageViews[2] = (SimpleDraweeView) findViewById(R.id.item_publish_img2);
        imageViews[3] = (SimpleDraweeView) findViewById(R.id.item_publish_img3);
        imageViews[4] = (SimpleDraweeView) findViewById(R.id.item_publish_img4);
        imageViews[5] = (SimpleDraweeView) findViewById(R.id.item_publish_img5);
        imageViews[6] = (SimpleDraweeView) findViewById(R.id.item_publish_img6);
        imageViews[7] = (SimpleDraweeView) findViewById(R.id.item_publish_img7);
        imageViews[8] = (SimpleDraweeView) findViewById(R.id.item_publish_img8);

        for (int i = 0; i < 9; i++) {
            SimpleDraweeView simpleDraweeView = imageViews[i];

            // The tag is the cell index, which is how the click listener can tell which cell was
            // tapped.
            simpleDraweeView.setTag(i); // 用于标记选择项
            simpleDraweeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            simpleDraweeView.setOnClickListener(new ImagePickClickListener(this));
        }
    }

    public int getImgsCount() {
        return images.size();
    }

    public void setImgs(List<PhotoInfo> images) {
        this.images = images;
        refreshImages();
    }

    /**
     * 刷新选择项
     */
    private void refreshImages() {
        // Example with 3 photos: cells 0 to 2 show photos, cell 3 shows the add icon and cells 4
        // to 8 are hidden. With 9 photos every cell shows a photo and no add icon appears. With 0
        // photos only cell 0 is visible, showing the add icon.
        int size = images.size();

        // 从9宫格的左上角开始,按顺序添加图片
        for (int i = 0; i < 9; i++) {
            SimpleDraweeView simpleDraweeView = imageViews[i];

            // 如果已经超过了总图片数
            if (i > size) {
                // INVISIBLE rather than GONE, so hidden cells keep their place in the grid.
                simpleDraweeView.setVisibility(View.INVISIBLE);
            } else {// 如果当前图片需要显示
                simpleDraweeView.setVisibility(View.VISIBLE);

                if (i != size) { //不是添加图片
                    PhotoInfo photoInfo = images.get(i);
                    // Thumbnails are requested at 100x100 whatever the cell size.
                    ImageLoadUtil.loadResized(simpleDraweeView,
                            ImageUriUtil.getImageUri(photoInfo.getImageId(), photoInfo.getFilePath()), 100, 100);
                } else {//是添加图标
                    simpleDraweeView.setImageURI(ImageLoadUtil.getResourceUri(R.drawable.publish_add_pic));
                }
            }
        }

        // Called on every refresh, even when the count has not changed.
        imagesChangedListener.onImagesCountChanged(size);
    }

    public void setOnImagesChangedListener(OnImagesChangedListener imagesChangedListener) {
        this.imagesChangedListener = imagesChangedListener;
    }

    public interface OnImagesChangedListener {
        void onImagesCountChanged(int imagesCount);
    }
}
