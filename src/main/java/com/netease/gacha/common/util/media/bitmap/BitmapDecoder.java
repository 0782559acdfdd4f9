/*
 * Decodes an image file to an RGB_565 bitmap at a sample size chosen from its bounds. readBounds
 * reads width and height without decoding pixels, selectCandidate picks a target box by aspect
 * ratio, and TextureUtil turns that box into a sample size. When decoding returns null, the sample
 * size is raised and decoding is tried again.
 */
package com.netease.gacha.common.util.media.bitmap;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Build;

import com.netease.gacha.common.util.TextureUtil;

public class BitmapDecoder
{

    /**
     * Decode an image file whose size is lower than that of GL texture limit.
     * If image size is too big, scale down image size to generate thumbnail.
     *
     * @param path file path
     * @return decoded bitmap
     */
    public static Bitmap decode(final String path)
    {
        return decode(path, true);
    }

    public static Bitmap decode(final String path, boolean limitTexture)
    {
        // Target sizes by shape: very wide, very tall, and everything else (see selectCandidate).
        int[][] sizeTable = new int[][]{{4096, 1024}, {1024, 4096}, {2048, 2048}};
        // Holds pixel width and height, not a ratio; BitmapFactory leaves both at -1 when the file
        // can't be decoded.
        int[] whRatio = readBounds(path);
        int[] candidate = selectCandidate(whRatio, sizeTable, 5);
        int desiredWidth = whRatio[0];
        int desiredHeight = whRatio[1];
        int sampleSize = TextureUtil.calculateSampleSize(desiredWidth, desiredHeight, candidate[0], candidate[1]);
        if (limitTexture)
        {
            sampleSize = TextureUtil.fitToTextureLimit(sampleSize, desiredWidth, desiredHeight);
        }

        Bitmap bitmap = decodeWithSampleSize(path, sampleSize);
        // Up to 5 retries, each raising the sample size by 1: starting at 2 it tries 3 through 7,
        // then returns null if all fail.
        int retryCount = 5;
        while (bitmap == null && retryCount > 0)
        {
            retryCount--;
            sampleSize += 1;
            bitmap = decodeWithSampleSize(path, sampleSize);
        }
        return bitmap;
    }

    public static int[] readBounds(String afile)
    {
        Options opt = new Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(afile, opt);
        int[] bounds = new int[]{opt.outWidth, opt.outHeight};
        return bounds;
    }

    /**
     * With ratio 5: 6000x1000 gives 6, so index 0 {4096,1024}; 1000x6000 gives index 1; 3000x2000
     * gives 1.5, so index 2 {2048,2048}. A zero or -1 dimension falls through to index 2.
     */
    private static int[] selectCandidate(int[] wh, int[][] candidates, float ratio)
    {
        int candidate;

        float screenRatio = 0;
        if(wh[1] !=0 ){
            screenRatio = ((float) wh[0]) / ((float) wh[1]);
        }
        float inverseScreenRatio = 0;
        if(wh[0] != 0)
            inverseScreenRatio =  ((float) wh[1]) / ((float) wh[0]);
        if (screenRatio >= ratio)
        {
            candidate = 0;
        }
        else if (inverseScreenRatio >= ratio)
        {
            candidate = 1;
        }
        else
        {
            candidate = 2;
        }
        return candidates[candidate];
    }

    /**
     * RGB_565 uses half the memory of ARGB_8888 and drops alpha; an OutOfMemoryError returns null
     * so decode's loop retries at a larger sample size.
     */
    public static Bitmap decodeWithSampleSize(final String path, int sampleSize)
    {
        Options ops = new Options();
        ops.inPreferredConfig = Bitmap.Config.RGB_565;
        ops.inSampleSize = sampleSize;
        Bitmap srcBitmap;
        try
        {
            srcBitmap = BitmapFactory.decodeFile(path, ops);
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
            return null;
        }
        return retryDecode(srcBitmap, ops, path);
    }

    /**
     * If the first attempt returned null without an error, decodes once more with the same
     * options; an OutOfMemoryError there is logged and null returned.
     */
    @TargetApi(11)
    private static Bitmap retryDecode(Bitmap srcBitmap, Options ops, String path)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            if (srcBitmap != ops.inBitmap && ops.inBitmap != null)
            {
                ops.inBitmap.recycle();
                ops.inBitmap = null;
            }
        }
        if (srcBitmap == null)
        {
            try
            {
                srcBitmap = BitmapFactory.decodeFile(path, ops);
            }
            catch (OutOfMemoryError e)
            {
                e.printStackTrace();
            }

        }
        return srcBitmap;
    }
}
