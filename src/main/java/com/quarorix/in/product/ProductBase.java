/*
 * Common base of the products. It holds the type code, the name and the product info, plus two
 * pick config slots, with pickIndex selecting the active one. The hint, crop text and validation
 * methods all read from the active slot, so their output changes when setPickIndex moves to the
 * other slot. Subclass constructors fill slot 0 with setPickConfig, or both slots with
 * setPickConfigAt.
 */
package com.quarorix.in.product;

import android.content.Context;

import com.quarorix.in.entity.QuarorixGalleryItem;
import com.quarorix.in.entity.ProductInfo;
import com.quarorix.in.picker.PickConfig;
import com.quarorix.in.sdk.QuarorixInSDK;
import com.quarorix.in.util.CacheUtils;
import com.quarorix.in.util.ImageUtils;

public abstract class ProductBase implements ProductType {
    protected int productType;
    protected String productName;
    protected long timestamp;

    /**
     * Always holds two configs; the constructor fills both, so a read never finds null.
     */
    protected PickConfig[] pickConfigs = new PickConfig[2];
    protected int pickIndex = 0;

    protected ProductInfo productInfo;

    public ProductBase() {
        // empty configs until a product sets its own
        for (int i = 0; i < 2; i++) {
            pickConfigs[i] = new PickConfig() {
                @Override
                public void configure() {

                }
            };
        }
    }

    public void setPickIndex(int index) {
        if (pickIndex >= 2) {
            throw new ArrayIndexOutOfBoundsException("setPickConfig error!");
        }
        // The new index is also stored in the SDK config and saved, so the SDK config must be
        // ready.
        this.pickIndex = index;
        QuarorixInSDK.getInstance().getConfig().setCurPickIndex(pickIndex);
        QuarorixInSDK.getInstance().saveConfig();
    }

    public int getPickIndex() {
        return pickIndex;
    }

    public PickConfig getPickConfig() {
        return pickConfigs[pickIndex];
    }

    public void setPickConfig(PickConfig pickConfig) {
        // Writes to the active slot, which is slot 0 during construction.
        pickConfigs[pickIndex] = pickConfig;
    }

    public void setPickConfigAt(int index, PickConfig pickConfig) {
        // An index of 2 or more throws here; a negative index fails on the array access.
        if (index >= 2) {
            throw new ArrayIndexOutOfBoundsException("setPickConfig error!");
        }
        pickConfigs[index] = pickConfig;
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public String getName() {
        return productName;
    }

    public void setName(String s) {
        this.productName = s;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPickHint(int count) {
        return "选择xx张图片";
    }

    public String getReplaceHint() {
        return "选择替换图片";
    }

    public String getNeedSelectHint() {
        // Both this method and getSelectedHint name the maximum count, for example 24 for a
        // 24-picture config.
        return "您需要选择" + getPickConfig().getMaxCount() + "张图片";
    }

    public String getSelectedHint() {
        return "你已选择" + getPickConfig().getMaxCount() + "张图片";
    }

    public String getCropHint() {
        return getPickConfig().getCropHint();
    }

    public String getCropTitle() {
        return getPickConfig().getCropTitle();
    }

    public boolean isValidItem(QuarorixGalleryItem galleryItem) {
        return getPickConfig().isValidItem(galleryItem);
    }

    public void onInit(Context context) {
        CacheUtils.init();
        ImageUtils.init(context);
    }

    public boolean isCropSupported() {
        // Products that support cropping override this; among the products shown, only
        // SixInPicProduct does.
        return false;
    }
}
