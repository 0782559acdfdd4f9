/*
 * Product type 1: starts at PickerActivity and picks any number of pictures for
 * LomoCardListActivity. It accepts a 900 by 600 minimum in either orientation and supports
 * cropping.
 */
package com.quarorix.in.product;

import com.quarorix.in.activity.LomoCardListActivity;
import com.quarorix.in.entity.QuarorixGalleryItem;
import com.quarorix.in.picker.PickConfig;
import com.quarorix.in.picker.PickerActivity;

public class SixInPicProduct extends ProductBase {

    public SixInPicProduct() {
        productType = 1;
        productName = "6inpic";
        setPickConfig(new PickConfig() {
            @Override
            public void configure() {
                setMinWidth(900);
                setMinHeight(600);
                // Integer.MAX_VALUE leaves the count unlimited, which is why the hint shows only
                // the count.
                setMaxCount(Integer.MAX_VALUE);
                setShowAnimation(false);
                setPickLargeImage(false);
                setHideGif(false);
                setTargetActivity(LomoCardListActivity.class);
            }
        });
    }

    @Override
    public String getPickHint(int count) {
        if (count > 0) {
            return count + "张图片";
        }
        return "选择图片";
    }

    @Override
    public Class<?> getActivityClass() {
        return PickerActivity.class;
    }

    // accepts the picture in either orientation
    @Override
    public boolean isValidItem(QuarorixGalleryItem galleryItem) {
        // For example, 600 by 900 fails the first test but passes the second, while 800 by 800
        // fails both because 800 is under 900.
        return (galleryItem.getWidth() >= getPickConfig().getMinWidth() && galleryItem.getHeight() >= getPickConfig().getMinHeight())
                || (galleryItem.getWidth() >= getPickConfig().getMinHeight() && galleryItem.getHeight() >= getPickConfig().getMinWidth());
    }

    @Override
    public boolean isCropSupported() {
        return true;
    }
}
