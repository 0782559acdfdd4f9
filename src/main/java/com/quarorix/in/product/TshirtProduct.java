/*
 * Product type 2: starts at PickerActivity and picks one picture of at least 100 by 100 for
 * TshirtEditActivity, with the pick animation on.
 */
package com.quarorix.in.product;

import com.quarorix.in.activity.TshirtEditActivity;
import com.quarorix.in.picker.PickConfig;
import com.quarorix.in.picker.PickerActivity;

public class TshirtProduct extends ProductBase {

    public TshirtProduct() {
        productType = 2;
        productName = "tshirt";
        setPickConfig(new PickConfig() {

            @Override
            public void configure() {
                setMinWidth(100);
                setMinHeight(100);
                // Unlike the other products, this one never calls setPickLargeImage, so the
                // PickConfig default applies.
                setMaxCount(1);

                setShowAnimation(true);
                setHideGif(false);
                setTargetActivity(TshirtEditActivity.class);
            }
        });
    }

    @Override
    public String getPickHint(int count) {
        if (count > 0) {
            return count + "/" + getPickConfig().getMaxCount();
        } else {
            return "选择" + getPickConfig().getMaxCount() + "张图片";
        }
    }

    @Override
    public Class<?> getActivityClass() {
        return PickerActivity.class;
    }

}
