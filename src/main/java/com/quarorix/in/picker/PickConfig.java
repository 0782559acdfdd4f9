/*
 * Per-product pick rules: a subclass sets limits, texts and the next screen through the setters
 * inside configure(), and the picker reads them back through the getters and isValidItem. The base
 * constructor calls configure(), so when it runs, fields from a subclass's own initializers have
 * not been assigned yet.
 */
package com.quarorix.in.picker;

import com.quarorix.in.entity.QuarorixGalleryItem;

/**
 * How many photos a product needs, how large they must be, and the screen that takes them on.
 * Each product fills it in configure(), which runs when it is created.
 */
public abstract class PickConfig {
    private int minWidth;
    private int minHeight;
    /**
     * One photo unless configure() sets another count; the picker treats Integer.MAX_VALUE as any
     * number of photos, but at least one.
     */
    private int maxCount = 1;
    private boolean showAnimation;
    private boolean pickLargeImage;
    private boolean hideGif;
    private Class<?> targetActivity;
    private String lowResolutionTitle;
    private String lowResolutionMessage;
    /**
     * The crop texts have defaults and no setters, so every product shows the same crop hint and
     * title.
     */
    private String cropHint = "拖动或缩放图片调整裁剪区域";
    private String cropTitle = "裁剪图片";

    public PickConfig() {
        configure();
    }

    public abstract void configure();

    /**
     * Large enough when both sides reach the minimum.
     */
    public boolean isValidItem(QuarorixGalleryItem item) {
        // With both minimums left at 0, every photo passes; with 1000 x 1000, a 1200 x 900 photo
        // fails on its height.
        return item.getWidth() >= minWidth && item.getHeight() >= minHeight;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public boolean isShowAnimation() {
        return showAnimation;
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    public boolean isPickLargeImage() {
        return pickLargeImage;
    }

    public void setPickLargeImage(boolean pickLargeImage) {
        this.pickLargeImage = pickLargeImage;
    }

    public boolean isHideGif() {
        return hideGif;
    }

    public void setHideGif(boolean hideGif) {
        this.hideGif = hideGif;
    }

    public Class<?> getTargetActivity() {
        return targetActivity;
    }

    public void setTargetActivity(Class<?> targetActivity) {
        this.targetActivity = targetActivity;
    }

    public String getLowResolutionTitle() {
        return lowResolutionTitle;
    }

    public void setLowResolutionTitle(String lowResolutionTitle) {
        this.lowResolutionTitle = lowResolutionTitle;
    }

    public String getLowResolutionMessage() {
        return lowResolutionMessage;
    }

    public void setLowResolutionMessage(String lowResolutionMessage) {
        this.lowResolutionMessage = lowResolutionMessage;
    }

    public String getCropHint() {
        return cropHint;
    }

    public String getCropTitle() {
        return cropTitle;
    }
}
