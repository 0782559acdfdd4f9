/*
 * Product type 3: starts at PShellAttriSelectActivity and picks exactly one picture, at least 500
 * wide and 900 high, with the pick animation on, for PShellEditActivity.
 */
package com.quarorix.in.product;

import com.quarorix.in.activity.PShellAttriSelectActivity;
import com.quarorix.in.activity.PShellEditActivity;
import com.quarorix.in.picker.PickConfig;

public class PShellProduct extends ProductBase {

    public PShellProduct() {
        productType = 3;
        productName = "pshell";
        setPickConfig(new PickConfig() {
            @Override
            public void configure() {
                setMinWidth(500);
                setMinHeight(900);
                setMaxCount(1);

                setShowAnimation(true);
                setPickLargeImage(false);
                setHideGif(false);
                setTargetActivity(PShellEditActivity.class);
            }
        });
    }

    @Override
    public String getPickHint(int count) {
        if (count > 0) {
            // With a single slot, the hint reads "1/1" once a picture is picked.
            return count + "/" + getPickConfig().getMaxCount();
        } else {
            return "选择" + getPickConfig().getMaxCount() + "张图片";
        }
    }

    @Override
    public Class<?> getActivityClass() {
        return PShellAttriSelectActivity.class;
    }
}
