/*
 * Photo book product with two pick configs. Slot 0 takes up to 24 large pictures for
 * PhBookListActivity and has texts for low-resolution picks. Slot 1 takes one picture of at least
 * 2000 by 2000 with GIFs hidden, for PhbookCoverActivity. Which slot applies follows the base
 * class pickIndex, and onInit resets the photo book manager after the base setup.
 */
package com.quarorix.in.product;

import android.content.Context;

import com.quarorix.in.activity.QuarorixInApp;
import com.quarorix.in.activity.PhBookListActivity;
import com.quarorix.in.activity.PhbookCoverActivity;
import com.quarorix.in.entity.QuarorixGalleryItem;
import com.quarorix.in.picker.PickConfig;
import com.quarorix.in.picker.PickerActivity;

public class PhBookProduct extends ProductBase {

    public PhBookProduct() {
        productType = 3;
        productName = "phbook";
        setPickConfigAt(0, new PickConfig() {
            @Override
            public void configure() {
                setMinWidth(1360);
                setMinHeight(1360);
                setMaxCount(24);
                setShowAnimation(false);
                setPickLargeImage(true);
                setHideGif(false);
                setTargetActivity(PhBookListActivity.class);
                setLowResolutionTitle("选择图片分辨率低");
                setLowResolutionMessage("图片分辨率低可能会造成最终印制的\n图片显示模糊,色彩失真,并且影响排版,确认仍要选择该张图片吗");
            }

            @Override
            public boolean isValidItem(QuarorixGalleryItem item) {
                super.isValidItem(item);
                // Either side reaching its minimum is enough: 1400 by 800 passes, while 1200 by
                // 1200 fails.
                return (item.getWidth() >= getMinWidth() || item.getHeight() >= getMinHeight());
            }
        });
        setPickConfigAt(1, new PickConfig() {
            @Override
            public void configure() {
                setMinWidth(2000);
                setMinHeight(2000);
                setMaxCount(1);
                setShowAnimation(true);
                setPickLargeImage(false);
                setHideGif(true);
                setTargetActivity(PhbookCoverActivity.class);
            }
        });
    }

    @Override
    public String getPickHint(int count) {
        if (count > 0) {
            // Uses the slot that pickIndex selects, so in slot 1 the maximum shown is 1.
            return count + "/" + getPickConfig().getMaxCount();
        } else {
            return "选择" + getPickConfig().getMaxCount() + "张图片";
        }
    }

    @Override
    public Class<?> getActivityClass() {
        return PickerActivity.class;
    }

    @Override
    public void onInit(Context context) {
        super.onInit(context);
        // Runs after the base setup, so each start begins with the manager reset.
        QuarorixInApp.getInstance().getController().getPhBookManager().reset();
    }
}
