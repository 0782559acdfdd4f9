/*
 * Gathers image sizing helpers: pixel sizes derived once from the screen width for list and grid
 * layouts, heights that scale a source aspect ratio to a target width with optional clamping,
 * texture-limit clamps, EXIF rotation, JPEG saving, and cache size and clear calls forwarded to
 * FrescoUtils. Many public names are aliases returning the same value or calling the same helper.
 */
package com.netease.gacha.common.util.media.bitmap;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TextureUtil;
import com.netease.gacha.common.util.media.FrescoUtils;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class ImageSizeConfig
{

    /**
     * Returns false for a null bitmap, an empty path or a file that can't be opened, otherwise
     * true; with shouldRecycle the bitmap is recycled in every case, so the caller must not use it
     * afterwards.
     */
    public static boolean saveJpeg(Bitmap bmp, String path, boolean shouldRecycle)
    {
        boolean result = false;
        if (bmp != null && !TextUtils.isEmpty(path))
        {
            BufferedOutputStream bos = null;
            FileOutputStream fos = null;
            try
            {
                fos = new FileOutputStream(path);
                bos = new BufferedOutputStream(fos);
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                result = true;
            }
            catch (FileNotFoundException e)
            {

            }
            finally
            {
                if (bos != null)
                {
                    try
                    {
                        // Closing the buffered stream also closes the underlying FileOutputStream.
                        bos.close();
                    }
                    catch (IOException e)
                    {

                    }
                }
                if (shouldRecycle)
                {
                    bmp.recycle();
                }
            }
        }
        return result;
    }

    /**
     * Returns null for an empty path or null origin. For a rotating EXIF tag it returns a new
     * bitmap and recycles origin, e.g. ROTATE_90 turns 4000x3000 into 3000x4000; otherwise, or if
     * the EXIF can't be read, it returns origin. Callers must use the returned bitmap.
     */
    public static Bitmap rotateBitmapByExif(String path, Bitmap origin)
    {

        if(TextUtils.isEmpty(path) || origin == null)
        {
            return null;
        }

        try
        {
            ExifInterface exif = new ExifInterface(path);
            int exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            float rotateDegree = orientationToDegrees(exifRotation);
            if (rotateDegree != 0)
            {
                // 旋转图片
                Matrix m = new Matrix();
                m.postRotate(rotateDegree);
                Bitmap bitmap = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), m, false);
                if(bitmap != null)
                {
                    if (origin != null && !origin.isRecycled()) {
                        origin.recycle();
                    }
                    return bitmap;
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return origin;
    }

    /**
     * Only the three pure rotation tags map to angles; mirrored, transposed and unknown tags give
     * 0, so no rotation is applied.
     */
    public static float orientationToDegrees(int exifOrientation)
    {
        float degree = 0;
        switch (exifOrientation)
        {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
        }
        return degree;
    }

    /**
     * These constants are evaluated once, when the class first loads, and do not follow later
     * changes to the screen width.
     */
    public static final int SCREEN_WIDTH = ScreenUtil.screenWidth;
    public static final int HALF_WIDTH = ScreenUtil.screenWidth / 2;
    public static final int THIRD_WIDTH = ScreenUtil.screenWidth / 3;
    /**
     * Column gaps are subtracted before dividing; at width 1080 and density 3, (1080 - 9) / 2
     * gives 535 with integer division.
     */
    public static final int TWO_COLUMN_WIDTH = (ScreenUtil.screenWidth - ScreenUtil.dpToPx(3)) / 2;
    public static final int THREE_COLUMN_WIDTH = (ScreenUtil.screenWidth - ScreenUtil.dpToPx(6)) / 3;
    public static final int CONTENT_WIDTH = SCREEN_WIDTH - ResourceUtil.getDimensionPixelSize(R.dimen.common_left_right_margin_26dp);
    public static final int TWO_COLUMN_WIDTH_29DP = (ScreenUtil.screenWidth - ScreenUtil.dpToPx(29)) / 2;
    public static final int THREE_COLUMN_WIDTH_32DP = (ScreenUtil.screenWidth - ScreenUtil.dpToPx(32)) / 3;
    /**
     * Divides before multiplying, so 1080 gives 720 and 1081 also gives 360 * 2 = 720.
     */
    public static final int TWO_THIRDS_WIDTH = ScreenUtil.screenWidth / 3 * 2;

    public static final int WIDTH_MINUS_20DP = ScreenUtil.screenWidth - ScreenUtil.dpToPx(20);
    /**
     * Width over 16/9 truncated, e.g. 1080 gives 607; HEIGHT_9_16 below gives 1920 for the same
     * width.
     */
    public static final int HEIGHT_16_9 = (int) (SCREEN_WIDTH / (16f / 9f));
    public static final int CONTENT_HEIGHT_16_9 = (int) (CONTENT_WIDTH / (16f / 9f));
    public static final int HEIGHT_9_16 = (int) (SCREEN_WIDTH / (9f / 16f));
    public static final int CONTENT_HEIGHT_9_16 = (int) (CONTENT_WIDTH / (9f / 16f));
    public static final int HEIGHT_2_8125 = (int) (ScreenUtil.screenWidth / (2.8125f));

    public static final int HEIGHT_2_4657533 = (int) (ScreenUtil.screenWidth / (2.4657533f));
    /**
     * 1080 / 0.75 gives a portrait height of 1440; HEIGHT_4_3 gives 810.
     */
    public static final int HEIGHT_3_4 = (int) (ScreenUtil.screenWidth / (0.75f));
    public static final int HEIGHT_4_3 = (int) (ScreenUtil.screenWidth / (4f / 3f));
    public static final int CONTENT_WIDTH_MINUS_20DP = ScreenUtil.screenWidth - ScreenUtil.dpToPx(20);
    public static final int TWO_COLUMN_WIDTH_26DP = (ScreenUtil.screenWidth - ScreenUtil.dpToPx(26)) / 2;

    public static final int HEIGHT_3_4_OF_TWO_COLUMN = (int) (TWO_COLUMN_WIDTH_26DP / (0.75f));

    public static final int GRID_CELL_WIDTH = (ScreenUtil.screenWidth - ResourceUtil.getDimensionPixelSize(R.dimen.pick_image_grid_internal_space)) / 3;

    public static final int GRID_CELL_WIDTH_6DP = (ScreenUtil.screenWidth - ScreenUtil.dpToPx(6)) / 3;

    public static long getCacheSize(boolean memoryCache, boolean diskCache)
    {
        return FrescoUtils.getCacheSize(memoryCache, diskCache);
    }

    /**
     * Negative sizes count as 0, and the default format has two decimals. Below 1 MiB the number
     * is in KB, otherwise in MB, with no unit appended: 512000 bytes gives 500.00, 3145728 gives
     * 3.00.
     */
    public static String formatCacheSize(boolean memoryCache, boolean diskCache, @Nullable DecimalFormat decimal)
    {
        long size = getCacheSize(memoryCache, diskCache);
        if (size < 0)
        {
            size = 0;
        }
        if (decimal == null)
        {
            decimal = new DecimalFormat("0.00");
        }
        return size < 1024 * 1024 ? decimal.format(1.0f * size / (1024L)) + "" : decimal.format(1.0f * size / (1024L * 1024L)) + "";
    }

    public static void clearCache(boolean memoryCache, boolean diskCache)
    {
        FrescoUtils.clearCache(memoryCache, diskCache);
    }

    /**
     * A reported limit of 0 falls back to 4096.
     */
    public static int getSafeMaxTextureSize()
    {
        int maxTextureSize = TextureUtil.getMaxTextureSize();
        return maxTextureSize == 0 ? 4096 : maxTextureSize;
    }

    public static int clampToMaxTexture(int size)
    {
        int textureMax = getSafeMaxTextureSize();
        return size > textureMax ? textureMax : size;
    }

    /**
     * Height over width, times dstWidth, truncated: 1000x1500 at 540 gives 810. A zero srcWidth
     * gives Integer.MAX_VALUE, or 0 when srcHeight is also 0, by Java's float-to-int rules.
     */
    public static int scaledHeight(int srcWidth, int srchHeight, int dstWidth)
    {
        return (int) ((float) srchHeight / (float) srcWidth * dstWidth);
    }

    /**
     * Clamps height/width into [1/ratioLimit, ratioLimit], so it expects ratioLimit of at least 1:
     * with limit 2 and dstWidth 500, 1000x3000 gives 1000 and 3000x1000 gives 250.
     */
    public static int scaleWithRatioLimit(int srcWidth, int srcHeight, int dstWidth, float ratioLimit)
    {
        float sourceRatio = (float) srcHeight / (float) srcWidth;
        float ratioResult = sourceRatio > ratioLimit ? ratioLimit : (sourceRatio < 1 / ratioLimit ? (1 / ratioLimit) : sourceRatio);

        return (int) (dstWidth * ratioResult);
    }

    /**
     * Bounds are inclusive and maxRatio is tested first; with 1.5 and 0.5, 800x600 at width 400
     * stays at 0.75 and gives 300.
     */
    public static int scaleWithRatioRange(int srcWidth, int srcHeight, int dstWidth, float maxRatio, float minRatio)
    {

        float sourceRatio = (float) srcHeight / (float) srcWidth;

        float ratioResult = sourceRatio >= maxRatio ? maxRatio : (sourceRatio <= minRatio ? minRatio : sourceRatio);

        return (int) (dstWidth * ratioResult);
    }


    // The names the list rows use for the sizes above.
    public static final int THREE_PICTURE_SIZE = THREE_COLUMN_WIDTH_32DP;
    public static final int TWO_PICTURE_SIZE = TWO_COLUMN_WIDTH_29DP;
    public static final int SMALL_IMAGE_SIZE = THREE_COLUMN_WIDTH_32DP;
    public static final int SIZE_SMALL = THREE_COLUMN_WIDTH_32DP;
    public static final int SIZE_MEDIUM = TWO_COLUMN_WIDTH_29DP;
    public static final int SIZE_MIDDLE = TWO_COLUMN_WIDTH_29DP;
    public static final int SIZE_LARGE = CONTENT_WIDTH;
    public static final int ONE_PICTURE_SIZE = TWO_THIRDS_WIDTH;
    public static final int size = TWO_THIRDS_WIDTH;
    public static final int singleImageSize = TWO_THIRDS_WIDTH;
    public static final int ONE_PICTURE_WIDTH = CONTENT_WIDTH;
    public static final int ONE_PICTURE_HEIGHT = CONTENT_HEIGHT_16_9;
    public static final int LARGE_IMAGE_WIDTH = CONTENT_WIDTH;
    public static final int SINGLE_PICTURE_WIDTH = CONTENT_WIDTH;
    public static final int IMAGE_SIZE = CONTENT_WIDTH;
    public static final int width = CONTENT_WIDTH;
    public static final int imageWidth = SCREEN_WIDTH;
    public static final int thumbnailHeight = THREE_COLUMN_WIDTH_32DP;
    public static final int thumbnailSize = TWO_COLUMN_WIDTH;
    public static final int ITEM_WIDTH = TWO_COLUMN_WIDTH;
    public static final int columnWidth = TWO_COLUMN_WIDTH_26DP;
    public static final int coverHeight = HEIGHT_2_8125;
    public static final int defaultSize = HEIGHT_2_4657533;
    public static final int thumbWidth = THREE_COLUMN_WIDTH_32DP;
    public static final int ITEM_IMAGE_SIZE = THIRD_WIDTH;
    public static final int mediumSize = HALF_WIDTH;
    public static final int largeSize = SCREEN_WIDTH;
    public static final int PICK_IMAGE_THUMBNAIL_SIZE = GRID_CELL_WIDTH;

    /** The height asked of a thumbnail whose proportions are unknown: up to the texture limit. */
    public static int getDefaultHeight()
    {
        return getSafeMaxTextureSize();
    }

    /**
     * getDefault, getHeight and imageHeight all return getDefaultHeight, which queries the texture
     * limit on each call.
     */
    public static int getDefault()
    {
        return getDefaultHeight();
    }

    public static int getHeight()
    {
        return getDefaultHeight();
    }

    public static int imageHeight()
    {
        return getDefaultHeight();
    }

    /**
     * Only the upper bound is applied; zero or negative heights pass through unchanged.
     */
    public static int getAdjustedHeight(int height)
    {
        return clampToMaxTexture(height);
    }

    public static int calculateHeight(int srcWidth, int srcHeight, int dstWidth)
    {
        return scaledHeight(srcWidth, srcHeight, dstWidth);
    }

    /**
     * Same as getScaledHeight with a single ratio limit.
     */
    public static int calculateHeight(int srcWidth, int srcHeight, int dstWidth, float ratioLimit)
    {
        return scaleWithRatioLimit(srcWidth, srcHeight, dstWidth, ratioLimit);
    }

    public static int getScaledHeight(int srcWidth, int srcHeight, int dstWidth, float ratioLimit)
    {
        return scaleWithRatioLimit(srcWidth, srcHeight, dstWidth, ratioLimit);
    }

    public static int getScaledHeight(int srcWidth, int srcHeight, int dstWidth, float maxRatio, float minRatio)
    {
        return scaleWithRatioRange(srcWidth, srcHeight, dstWidth, maxRatio, minRatio);
    }

    /**
     * Same as the range form of getScaledHeight.
     */
    public static int calculateImageHeight(int srcWidth, int srcHeight, int dstWidth, float maxRatio, float minRatio)
    {
        return scaleWithRatioRange(srcWidth, srcHeight, dstWidth, maxRatio, minRatio);
    }

    /**
     * Same recycling contract as rotateBitmapByExif: use the returned bitmap, not origin.
     */
    public static Bitmap adjustBitmap(String path, Bitmap origin)
    {
        return rotateBitmapByExif(path, origin);
    }

    /**
     * Overload that returns the formatted string from formatCacheSize instead of the raw byte
     * count.
     */
    public static String getCacheSize(boolean memoryCache, boolean diskCache, @Nullable DecimalFormat decimal)
    {
        return formatCacheSize(memoryCache, diskCache, decimal);
    }
}
