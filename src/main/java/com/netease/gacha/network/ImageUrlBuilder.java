/*
 * Builds image-service and site URLs by formatting ids and sizes into query-string templates. Most
 * image builders follow one pattern: format a template, append a format suffix chosen from the id,
 * log the URL and return it. The Uri variants parse those strings and fill some arguments with
 * fixed values. getUrlOrDefault checks the network first and returns a local placeholder resource
 * in save-traffic mode off Wi-Fi when the image is not already fully cached.
 */
package com.netease.gacha.network;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.SystemInfo;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.config.ServerConfig;

/**
 * Used for build image url with params.
 *
 */
public class ImageUrlBuilder {
    /**
     * The four templates are built once, when the class loads, so they keep the image base URL of
     * that moment; methods that call getImageBaseUrl inline read it on each call.
     */
    private static String thumbnailTemplate =
            ServerConfig.getImageBaseUrl() + "%s?imageView&thumbnail=%dx%d&quality=%d%s";
    private static String enlargedTemplate =
            ServerConfig.getImageBaseUrl() + "%s?imageView&enlarge=%d&thumbnail=%dy%d&axis=%d_%d&quality=%d%s";
    private static String blurTemplate =
            ServerConfig.getImageBaseUrl() + "%s?imageView&enlarge=%d&&thumbnail=%d%s%d&quality=%d&axis=%d_%d&&blur=%dx%d%s";
    private static String fixedThumbnailTemplate =
            ServerConfig.getImageBaseUrl() + "%s?imageView&thumbnail=%dz%d&quality=%d&%s";

    /**
     * Page links use the site base URL, while the favorite and circle links below use the web base
     * URL instead.
     */
    public static String getDetailPostUrl(String postId) {
        return ServerConfig.getSiteBaseUrl() + "detail/post/" + postId;
    }

    public static String getFollowSubjectDetailUrl(String subjectId) {
        return ServerConfig.getSiteBaseUrl() + "followSubject/detail/" + subjectId;
    }

    public static String getSubjectDetailUrl(String subjectId) {
        return ServerConfig.getSiteBaseUrl() + "subject/detail/" + subjectId;
    }

    public static String getFavoriteDetailUrl(long subjectId) {
        return ServerConfig.getWebBaseUrl() + "detail/favorite/" + subjectId;
    }

    public static String getCircleUrl(String circleId) {
        return ServerConfig.getWebBaseUrl() + "circle/" + circleId;
    }

    /**
     * Ids containing gif get no type parameter, so they are not converted; every other id, and a
     * null or empty one, asks for webp.
     */
    public static String getWebpSuffix(String imageId) {
        if (!TextUtils.isEmpty(imageId)) {
            return imageId.contains("gif") ? "":"&type=webp";
        }
        return "&type=webp";
    }

    /**
     * Same rule as getWebpSuffix, but it requests jpeg.
     */
    public static String getJpegSuffix(String imageId) {
        if (!TextUtils.isEmpty(imageId)) {
            return imageId.contains("gif") ? "":"&type=jpeg";
        }
        return "&type=jpeg";
    }

    public static String getQualityUrl(String imgId, int quality) {
        String url = String.format(ServerConfig.getImageBaseUrl() + "%s?imageView&quality=%d%s",
                imgId, quality, getWebpSuffix(imgId));
        // Each built image URL is logged at notice level before it is returned.
        Logger.logNotice(url);
        return url;
    }

    public static String getJpegQualityUrl(String imgId, int quality) {
        String url = String.format(ServerConfig.getImageBaseUrl() + "%s?imageView&quality=%d%s",
                imgId, quality, getJpegSuffix(imgId));
        Logger.logNotice(url);
        return url;
    }

    public static String getThumbnailUrl(String imgId, int thumWidth, int thumHeight, int thumQuality) {
        // For example, imgId abc with 200, 100 and 80 yields the base URL followed by
        // abc?imageView&thumbnail=200x100&quality=80&type=webp.
        String url = String.format(thumbnailTemplate, imgId, thumWidth, thumHeight, thumQuality, getWebpSuffix(imgId));
        Logger.logNotice(url);
        return url;
    }

    public static String getJpegThumbnailUrl(String imgId, int thumWidth, int thumHeight, int thumQuality) {
        String url = String.format(thumbnailTemplate, imgId, thumWidth, thumHeight, thumQuality, getJpegSuffix(imgId));
        Logger.logNotice(url);
        return url;
    }

    public static String getEnlargedUrl(String imgId, int enlarge, int thumWidth,
                                        int thumHeight, int pivotX, int pivotY, int quality) {
        // Arguments fill the template in order: enlarge, then width and height joined by y, then
        // the two pivot values as axis=X_Y, then quality and the suffix.
        String url =  String.format(enlargedTemplate, imgId, enlarge, thumWidth, thumHeight, pivotX, pivotY, quality, getWebpSuffix(imgId));
        Logger.logNotice(url);
        return url;
    }

    public static String getJpegEnlargedUrl(String imgId, int enlarge, int thumWidth,
                                            int thumHeight, int pivotX, int pivotY, int quality) {
        String url =  String.format(enlargedTemplate, imgId, enlarge, thumWidth, thumHeight, pivotX, pivotY, quality, getJpegSuffix(imgId));
        Logger.logNotice(url);
        return url;
    }

    public static String getBlurUrl(String imgId, int enlarge, int thumWidth,
                                    int thumHeight, String mode, int quality, int pivotX,
                                    int pivotY, int blurRadius, int blurSigma) {
        // The mode string sits between width and height in the thumbnail value, so mode y with 300
        // and 200 gives thumbnail=300y200.
        String url = String.format(blurTemplate,
                imgId, enlarge, thumWidth, mode, thumHeight, quality, pivotX, pivotY, blurRadius, blurSigma, getWebpSuffix(imgId));
        Logger.logNotice(url);
        return url;
    }

    public static String getFixedThumbnailUrl(String imgId, int desWidth, int desHeight,
                                              int quality) {
        // Unlike the other thumbnail builders, this one always uses the jpeg suffix and joins the
        // two sizes with z.
        String url = String.format(fixedThumbnailTemplate, imgId, desWidth, desHeight, quality, getJpegSuffix(imgId));
        Logger.logNotice(url);
        return url;
    }

    public static Uri getThumbnailUri(String imgId, int thumWidth, int thumHeight,
                                      int thumQuality) {
        return Uri.parse(getThumbnailUrl(imgId, thumWidth, thumHeight, thumQuality));
    }

    public static Uri getEnlargedUri(String imgId, int enlarge, int thumWidth,
                                     int thumHeight, int pivotX, int pivotY, int quality) {
        return Uri.parse(getEnlargedUrl(imgId, enlarge, thumWidth, thumHeight, pivotX, pivotY, quality));
    }

    public static Uri getWebpEnlargedUri(String imgId, int thumWidth, int thumHeight,
                                         int quality) {
        // Calls getEnlargedUrl with enlarge 1 and pivot values 5 and 0 fixed, so only size and
        // quality vary.
        return Uri.parse(getEnlargedUrl(imgId, 1, thumWidth, thumHeight, 5, 0, quality));
    }

    public static Uri getBlurUri(String imgId, int enlargedWidth, int enlargedHeight,
                                 int enlargedQuality, int blurRadius, int blurSigma) {
        // Fixes enlarge 1, mode y and pivot values 5 and 0, and passes the blur radius and sigma
        // through.
        return Uri.parse(getBlurUrl(imgId, 1, enlargedWidth, enlargedHeight, "y", enlargedQuality, 5, 0, blurRadius, blurSigma));
    }

    public static String getUrlOrDefault(String originUrl, int enlarge, int thumWidth,
                                         int thumHeight, int pivotX, int pivotY, int quality) {
        String url;
        // The placeholder is used only when all three conditions hold: off Wi-Fi, save-traffic on,
        // and no full cached copy for these exact parameters. Otherwise the enlarged URL is built
        // with originUrl as the image id.
        if (!SystemInfo.isWifiConnected() && SessionCache.isSaveTraffic() &&
                !FrescoUtils.isCachedFromPartsFull(originUrl, enlarge, thumWidth, thumHeight, pivotX,
                        pivotY, quality)) {
            url = FrescoUtils.getResourceUriString(R.drawable.default_img);
        } else {
            url = getEnlargedUrl(originUrl, enlarge, thumWidth, thumHeight, pivotX, pivotY, quality);
        }
        return url;
    }

    public static Uri getSafeEnlargedUri(String imgId, int enlarge, int thumWidth,
                                         int thumHeight, int pivotX, int pivotY, int quality) {
        return Uri.parse(getUrlOrDefault(imgId, enlarge, thumWidth, thumHeight, pivotX, pivotY,
                quality));
    }

    public static Uri getSafeThumbnailUri(String imgId, int thumWidth, int thumHeight,
                                      int thumQuality) {
        // Goes through the enlarged template with enlarge 1 and pivot values 5 and 0, so it
        // follows the same placeholder rule.
        return Uri.parse(getUrlOrDefault(imgId, 1, thumWidth, thumHeight, 5,
                0, thumQuality));
    }

    public static Uri getScaledThumbnailUri(String imgId, int thumWidth, int thumHeight) {
        // Sizes arrive in dp and are converted to pixels for the screen; quality is fixed at 30,
        // and y joins the two sizes.
        int width = ScreenUtil.dpToPx(thumWidth);
        int height = ScreenUtil.dpToPx(thumHeight);
        String url = String.format(ServerConfig.getImageBaseUrl() + "%s?imageView&thumbnail=%dy%d&quality=%d%s", imgId, width, height, 30, getWebpSuffix(imgId));
        Logger.logNotice(url);
        return Uri.parse(url);
    }

    public static Uri getRawThumbnailUri(String imgId, int thumWidth, int thumHeight) {
        // Same URL as getScaledThumbnailUri, but the sizes are used as given, with no dp
        // conversion.
        String url = String.format(ServerConfig.getImageBaseUrl() + "%s?imageView&thumbnail=%dy%d&quality=%d%s", imgId, thumWidth, thumHeight, 30, getWebpSuffix(imgId));
        Logger.logNotice(url);
        return Uri.parse(url);
    }
}
