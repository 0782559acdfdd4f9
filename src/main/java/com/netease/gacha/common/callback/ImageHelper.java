/*
 * Turns a cover link into a picture for a Fresco view, and also sets rank badges and thumbnails. A
 * one-character link from "0" to "3" picks one of four bundled cover drawables. Any other link is
 * treated as a remote image and goes through ImageUrlBuilder with the requested width and height.
 * setCoverImage applies the result straight to the view, while getCoverUri only returns the URI so
 * callers can load it themselves.
 */
package com.netease.gacha.common.callback;

import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.network.ImageUrlBuilder;

public class ImageHelper
{
	/**
	 * The link is classified in two passes. The first switch turns a one-character link into a
	 * cover index: "0" to "3" map to indices 0 to 3, and any other single character maps to
	 * COVER_DEFAULT. A null link or a longer one stays COVER_TYPE_IMAGE. The second switch then
	 * loads either the matching bundled drawable or the enlarged remote URI.
	 */
	public static void setCoverImage(SimpleDraweeView simpleDraweeView, String imageLink, int imageWidth, int imageHeight){
		final int COVER_TYPE_IMAGE = -1;
		final int COVER_TYPE_1 = 0;
		final int COVER_TYPE_2 = 1;
		final int COVER_TYPE_3 = 2;
		final int COVER_TYPE_4 = 3;
		final int COVER_DEFAULT = 4;
		int coverImageType = COVER_TYPE_IMAGE;
        if (imageLink != null && imageLink.length() == 1) {
            switch (imageLink) {
				case "0":
					coverImageType = COVER_TYPE_1;
					break;
				case "1":
					coverImageType = COVER_TYPE_2;
					break;
				case "2":
					coverImageType = COVER_TYPE_3;
					break;
				case "3":
					coverImageType = COVER_TYPE_4;
                    break;
				default:
					coverImageType = COVER_DEFAULT;
					break;
			}
		}
		switch (coverImageType){
			case COVER_TYPE_1:
				simpleDraweeView.setImageURI(FrescoUtils.getResourceUri(R.drawable.ic_cover_0));
				break;
			case COVER_TYPE_2:
				simpleDraweeView.setImageURI(FrescoUtils.getResourceUri(R.drawable.ic_cover_1));
				break;
			case COVER_TYPE_3:
				simpleDraweeView.setImageURI(FrescoUtils.getResourceUri(R.drawable.ic_cover_2));
				break;
			case COVER_TYPE_4:
				simpleDraweeView.setImageURI(FrescoUtils.getResourceUri(R.drawable.ic_cover_3));
				break;
			case COVER_TYPE_IMAGE:
				simpleDraweeView.setImageURI(ImageUrlBuilder.getEnlargedUri(imageLink,1,imageWidth,imageHeight,5,0,30));
                break;
        }
    }
	/**
	 * Only ranks 1, 2 and 3 have an icon; any other rank leaves the view's current image as it is.
	 */
	public static void setRankIcon(ImageView imageView, int rank){
		switch (rank){
			case 1:
				imageView.setImageResource(R.drawable.ic_discovery_recommand_vertical_top1);
				break;
			case 2:
				imageView.setImageResource(R.drawable.ic_discovery_recommand_vertical_top2);
				break;
			case 3:
				imageView.setImageResource(R.drawable.ic_discovery_recommand_vertical_top3);
				break;
		}
	}

	/**
	 * Uses the same classification as setCoverImage but returns the URI instead of setting it.
	 * Here a single character outside "0" to "3" falls to the default branch and gets the first
	 * bundled cover. Every branch assigns uri, so the result is null only if getEnlargedUri
	 * returns null.
	 */
	public static Uri getCoverUri(String imageLink, int imageWidth, int imageHeight) {
		final int COVER_TYPE_IMAGE = -1;
		final int COVER_TYPE_1 = 0;
		final int COVER_TYPE_2 = 1;
		final int COVER_TYPE_3 = 2;
		final int COVER_TYPE_4 = 3;
		final int COVER_DEFAULT = 4;
		int coverImageType = COVER_TYPE_IMAGE;
		Uri uri = null;
		if (imageLink != null && imageLink.length() == 1) {
			switch (imageLink) {
				case "0":
					coverImageType = COVER_TYPE_1;
					break;
				case "1":
					coverImageType = COVER_TYPE_2;
					break;
				case "2":
					coverImageType = COVER_TYPE_3;
					break;
				case "3":
					coverImageType = COVER_TYPE_4;
					break;
				default:
					coverImageType = COVER_DEFAULT;
					break;
			}
		}
		switch (coverImageType){
			case COVER_TYPE_1:
				uri = FrescoUtils.getResourceUri(R.drawable.ic_cover_0);
				break;
			case COVER_TYPE_2:
				uri = FrescoUtils.getResourceUri(R.drawable.ic_cover_1);
				break;
			case COVER_TYPE_3:
				uri = FrescoUtils.getResourceUri(R.drawable.ic_cover_2);
				break;
			case COVER_TYPE_4:
				uri = FrescoUtils.getResourceUri(R.drawable.ic_cover_3);
				break;
			case COVER_TYPE_IMAGE:
				uri = ImageUrlBuilder.getEnlargedUri(imageLink,1,imageWidth,imageHeight,5,0,30);
				break;
			default:
				uri = FrescoUtils.getResourceUri(R.drawable.ic_cover_0);
				break;
		}
		return uri;
	}

	/**
	 * There is no single-character cover check here: every url goes straight to
	 * getScaledThumbnailUri at the given size.
	 */
	public static void setImageFromUrl(SimpleDraweeView simpleDraweeView, String url, int width, int height){
		simpleDraweeView.setImageURI(ImageUrlBuilder.getScaledThumbnailUri(url, width, height));
	}
}
