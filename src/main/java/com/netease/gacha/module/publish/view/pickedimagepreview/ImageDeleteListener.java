/*
 * Callback through which a preview tile asks for its image's removal.
 */
package com.netease.gacha.module.publish.view.pickedimagepreview;

import com.netease.gacha.common.util.media.imagescan.PhotoInfo;

public interface ImageDeleteListener {
  void onImageDelete(PhotoInfo photoInfo);
}
