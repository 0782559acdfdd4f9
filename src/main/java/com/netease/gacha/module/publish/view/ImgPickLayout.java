/*
 * Lays out nine picture slots for choosing images to publish. Chosen photos fill the leading
 * slots, the slot right after them shows an add-picture image, and the rest are hidden. setImgs
 * replaces the list, redraws every slot and reports the count to the listener. The slots are only
 * looked up in onFinishInflate, so the layout must come from XML, and a listener must be set
 * before setImgs.
 */
package com.netease.gacha.module.publish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.DisplayUtils;
import com.netease.gacha.common.util.media.ImageLoader;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.common.util.media.imagescan.PhotoKeyUtils;

import java.util.LinkedList;
import java.util.List;

public class ImgPickLayout extends LinearLayout {
    /**
     * Nine fixed slots, filled from item_publish_img0 to item_publish_img8 when the layout is
     * inflated. Both loops below index all nine.
     */
    private SimpleDraweeView[] imageViews = new SimpleDraweeView[9];
    private int itemSize = 0;
    private List<PhotoInfo> photos = new LinkedList<>();
    private OnImagesChangedListener listener;

    public ImgPickLayout(Context context) {
        super(context);
    }

    public ImgPickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int[] ids = {R.id.item_publish_img0, R.id.item_publish_img1, R.id.item_publish_img2, R.id.item_publish_img3,
                R.id.item_publish_img4, R.id.item_publish_img5, R.id.item_publish_img6, R.id.item_publish_img7, R.id.item_publish_img8};
        for (int i = 0; i < 9; ++i) {
            imageViews[i] = (SimpleDraweeView) findViewById(ids[i]);
        }
    }

    public void setImgPickItemSize() {
        // For example, a 1080 px screen with 47 dp = 141 px gives (1080 - 141) / 4 = 234 px per
        // side, with integer division dropping the remainder.
        itemSize = (DisplayUtils.screenWidth - DisplayUtils.dipToPx(47.0F)) / 4;
        for (int i = 0; i < 9; ++i) {
            ViewGroup.LayoutParams param = imageViews[i].getLayoutParams();
            param.width = itemSize;
            param.height = itemSize;
        }
    }

    public int getImgsCount() {
        return photos.size();
    }

    public void setImgs(List<PhotoInfo> photos) {
        // The caller's list is kept, not copied, so later changes to it show in getImgsCount but
        // not on screen until setImgs runs again.
        this.photos = photos;
        updateImageViews();
    }

    private void updateImageViews() {
        int imgsCount = photos.size();
        for (int i = 0; i < 9; ++i) {
            SimpleDraweeView iv = imageViews[i];
            // With 3 photos, slots 0–2 show photos, slot 3 shows the add image and slots 4–8 are
            // INVISIBLE but keep their space. With 9 or more photos, i never equals the count, so
            // there is no add slot and photos past the ninth are not shown.
            if (i > imgsCount) {
                iv.setVisibility(INVISIBLE);
            } else {
                iv.setVisibility(VISIBLE);
                if (i != imgsCount) {
                    PhotoInfo imageInfo = photos.get(i);
                    //图片展示大小为100*100
                    ImageLoader.load(iv, PhotoKeyUtils.getKey(imageInfo.getImageId(), imageInfo.getFilePath()), 100, 100);
                } else {
                    iv.setImageURI(ImageLoader.getResourceUri(R.drawable.publish_add_pic));
                }
            }
        }
        // The argument is the photo count, though the interface calls it position.
        listener.onImagesChanged(imgsCount);
    }

    public void setOnImagesChangedListener(OnImagesChangedListener listener) {
        this.listener = listener;
    }

    public interface OnImagesChangedListener {
        void onImagesChanged(int position);
    }

}
