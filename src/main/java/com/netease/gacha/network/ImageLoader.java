/*
 * Turns image ids into Fresco URIs through ImageUrlBuilder and puts them on SimpleDraweeViews. The
 * get*Uri methods share one rule: off Wi-Fi with traffic saving on, a request not already in
 * Fresco's cache asks instead for half the width, half the height and quality 75. The set* methods
 * only apply those URIs. displayImage also picks the thumbnail size from the image's stored
 * dimensions.
 */
package com.netease.gacha.network;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.SystemInfo;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.module.mycircles.model.ImageInfoModel;

public class ImageLoader {

    public static void setThumbnail(SimpleDraweeView view, String imgId, int thumWidth,
                                           int thumHeight, int thumQuality) {
        // Goes to ImageUrlBuilder directly, so unlike setWebpThumbnail it never takes the
        // traffic-saving fallback.
        view.setImageURI(ImageUrlBuilder.getThumbnailUri(imgId, thumWidth, thumHeight, thumQuality));
    }

    public static void setWebpThumbnail(SimpleDraweeView view, String imgId, int thumWidth,
                                        int thumHeight, int thumQuality) {
        view.setImageURI(getWebpThumbnailUri(imgId, thumWidth, thumHeight, thumQuality));
    }

    public static Uri getThumbnailUri(String imgId, int thumWidth,
                                      int thumHeight, int thumQuality) {
        // The fallback halves both sides and forces quality 75 whatever was asked: 400x300 at
        // quality 30 becomes 200x150 at 75.
        Uri uri = ImageUrlBuilder.getThumbnailUri(imgId, thumWidth, thumHeight, thumQuality);
        // Off Wi-Fi with the flag set, fall back to a smaller image
        if (!SystemInfo.isWifiConnected() && SessionCache.isSaveTraffic() &&
                // We haven't cached such resolution
                !FrescoUtils.isCachedFromParts(imgId, thumWidth, thumHeight, thumQuality)) {
            // Halving is integer division, so a width of 401 asks for 200.
            uri = ImageUrlBuilder.getThumbnailUri(imgId, thumWidth / 2, thumHeight / 2, 75);
        }
        return uri;
    }

    public static Uri getWebpThumbnailUri(String imgId, int thumWidth,
                                          int thumHeight, int thumQuality) {
        // Unlike getThumbnailUri, the cache test here checks this exact URI. The URI uses
        // ImageUrlBuilder's enlarge template with enlarge 1 and axis 5_0.
        Uri uri = ImageUrlBuilder.getWebpEnlargedUri(imgId, thumWidth, thumHeight, thumQuality);
        // Off Wi-Fi with the flag set, fall back to a smaller image unless this one is cached
        if (!SystemInfo.isWifiConnected() && SessionCache.isSaveTraffic() && !FrescoUtils.isUriInCache(uri)) {
            // 600x800 at quality 30, for example, falls back to 300x400 at 75.
            uri = ImageUrlBuilder.getWebpEnlargedUri(imgId, thumWidth / 2, thumHeight / 2, 75);
        }
        return uri;
    }

    public static Uri getCroppedUri(String imgId, int enlargedWidth,
                                    int enlargedHeight, int enlargedQuality, int blurRadius,
                                    int blurSigma) {
        Uri uri = ImageUrlBuilder.getBlurUri(imgId, enlargedWidth, enlargedHeight, enlargedQuality, blurRadius, blurSigma);
        // Same fallback as getWebpThumbnailUri: half size at quality 75, with blur radius and
        // sigma kept.
        if (!SystemInfo.isWifiConnected() && SessionCache.isSaveTraffic() &&
                !FrescoUtils.isUriInCache(uri)) {
            uri = ImageUrlBuilder.getBlurUri(imgId, enlargedWidth / 2, enlargedHeight / 2, 75, blurRadius, blurSigma);
        }
        return uri;
    }

    public static void setCroppedImage(SimpleDraweeView view, String imgId, int enlargedWidth,
                                       int enlargedHeight, int enlargedQuality, int blurRadius,
                                       int blurSigma) {
        view.setImageURI(getCroppedUri(imgId, enlargedWidth, enlargedHeight, enlargedQuality, blurRadius, blurSigma));
    }

    public static void displayImage(ImageInfoModel image, SimpleDraweeView iv, ControllerListener loadListener) {
        Uri thumbnailUri;
        // With either dimension zero, the thumbnail uses the screen width and the stored height,
        // which may itself be 0.
        if (image.getHeight() == 0 || image.getWidth() == 0 ) {
            // This branch uses the plain thumbnail URI and the sized branch below uses the WebP
            // enlarged one; both ask for quality 30.
            thumbnailUri = getThumbnailUri(image.getImageId(), ScreenUtil.getScreenWidth(), image.getHeight(), 30);
        } else {
            int thumWidth;
            int thumHeight;
            // A wide or square image gets a square of side height (900x600 gives 600x600). A tall
            // image gets width by 4/3 of the width, truncated: 600x1200 gives 600x800, and width
            // 100 gives height 133.
            if (image.getWidth() >= image.getHeight()) {
                thumWidth = image.getHeight();
                thumHeight = image.getHeight();
            } else {
                thumWidth = image.getWidth();
                thumHeight = 4 * image.getWidth() / 3;
            }
            thumbnailUri = getWebpThumbnailUri(image.getImageId(), thumWidth, thumHeight, 30);
        }
        // A controller is built instead of calling setImageURI so that the caller's listener hears
        // the load events. It replaces any request the view had.
        iv.setController(Fresco.newDraweeControllerBuilder()
                .setControllerListener(loadListener)
                .setUri(thumbnailUri)
                .build());
    }

}
