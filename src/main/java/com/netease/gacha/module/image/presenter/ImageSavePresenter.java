/*
 * Saves the image a full-screen viewer is showing by rebuilding the URL it was loaded from and
 * copying the matching file out of the Fresco cache. Gif URLs map to the quality-75 original;
 * other URLs map to a screen-width, quality-75 thumbnail.
 */
package com.netease.gacha.module.image.presenter;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.image.activity.ImageFullScreenActivity;
import com.netease.gacha.network.ImageUrlBuilder;

import java.io.File;

public class ImageSavePresenter extends BasePresenter<ImageFullScreenActivity> implements ImageSaver {

    static final int imageWidth = ScreenUtil.screenWidth;
    /**
     * Starts at 0 and is passed as the thumbnail height when rebuilding still-image URLs.
     */
    int height = 0;

    public ImageSavePresenter(ImageFullScreenActivity view) {
        super(view);
    }

    @Override
    public void saveImage(String url) {
    	String realUrl;
    	if(url.contains("gif")){
    		realUrl = ImageUrlBuilder.getQualityUrl(url, 75);
        }else{
        	realUrl = ImageUrlBuilder.getThumbnailUrl(url, imageWidth, height, 75);
        }
       
        // Only images already in the local cache can be saved
        File file = FrescoUtils.getCachedFile(realUrl);
        // Nothing is downloaded when the file is not cached; the user only gets a failure toast.
        if (file != null) {
            // Fully qualified because this package's ImageSaver interface hides the bitmap utility
            // class of the same name.
            com.netease.gacha.common.util.media.bitmap.ImageSaver.saveImage(view, file, url);
        } else {
            ToastUtil.showToast(R.string.pic_save_failed);
        }
    }
}
