/*
 * Product type 0: starts at PickerActivity and lets the user pick up to 24 pictures of at least
 * 500 by 500 pixels, which then go to LomoCardListActivity.
 */
package com.quarorix.in.product;

import android.content.Context;

import com.quarorix.in.activity.LomoCardListActivity;
import com.quarorix.in.picker.PickConfig;
import com.quarorix.in.picker.PickerActivity;

public class LomoProduct extends ProductBase {

    public LomoProduct() {
        productType = 0;
        productName = "lomo";
        setPickConfig(new PickConfig() {
            @Override
            public void configure() {
                setMinWidth(500);
                setMinHeight(500);
                setMaxCount(24);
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
            // For example, with 3 picked the hint reads "3/24".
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
        // Only the base setup runs, which initializes the cache and image utilities.
        super.onInit(context);
    }
}
