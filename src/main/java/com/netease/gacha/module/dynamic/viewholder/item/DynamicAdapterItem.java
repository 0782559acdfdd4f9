/*
 * Wraps a DynamicModel as a list row and derives its view type from the model's contents.
 * Favourited dynamics map to the DYNAMIC_FAVOURITE_* types from the collected post's state, type
 * code and image count. Other dynamics map from their own type code and image count. The two
 * listener interfaces are only stored and handed out through getters and setters; this class never
 * calls them.
 */
package com.netease.gacha.module.dynamic.viewholder.item;

import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.dynamic.model.DynamicModel;
import com.netease.gacha.module.mycircles.model.CirclePostModel;

import java.util.List;

public class DynamicAdapterItem implements RecyclerItem {

    private DynamicModel mDynamicModel;
    private RefreshFavouriteStatusListener refreshFavouriteStatusListener;
    private RepublishModelListener republishModelListener;

    public RefreshFavouriteStatusListener getRefreshFavouriteStatusListener() {
        return refreshFavouriteStatusListener;
    }

    public void setRefreshFavouriteStatusListener(RefreshFavouriteStatusListener refreshFavouriteStatusListener) {
        this.refreshFavouriteStatusListener = refreshFavouriteStatusListener;
    }

    public RepublishModelListener getRepublishModelListener() {
        return republishModelListener;
    }

    public void setRepublishModelListener(RepublishModelListener republishModelListener) {
        this.republishModelListener = republishModelListener;
    }

    public DynamicAdapterItem(DynamicModel dynamicModel) {
        mDynamicModel = dynamicModel;
    }

    @Override
    public int getViewType() {
        // 1 equals DYNAMIC_PLAIN_TEXT. Any type code that no case matches, such as 4, and any
        // text-only post returns this value.
        int dataType = 1;

        if (mDynamicModel.isFavoriteDynamic()) {
            CirclePostModel circlePostModel = mDynamicModel.getCollectPost();
            int postType = circlePostModel.getType();
            // A shielded or deleted post shows as plain text whatever its type or images.
            if (circlePostModel.isShield() || circlePostModel.isDeleted()) {
                dataType = DynamicItemType.DYNAMIC_FAVOURITE_PLAIN_TEXT;
            } else {
                switch (postType) {
                    case 0:
                    case 2:
                    case 3:
                        String[] imagesID = circlePostModel.getImagesID();//使用piciD 而不是本地地址
                        // One image id gives ONE_PICTURE and two give TWO_PICTURE. Three or more,
                        // for example five, give THREE_PICTURE. A null or empty array gives plain
                        // text.
                        if (null != imagesID && imagesID.length > 0) {
                            if (imagesID.length == 1) {
                                dataType = DynamicItemType.DYNAMIC_FAVOURITE_ONE_PICTURE;
                            } else if (imagesID.length == 2) {
                                dataType = DynamicItemType.DYNAMIC_FAVOURITE_TWO_PICTURE;
                            } else if (imagesID.length >= 3) {
                                dataType = DynamicItemType.DYNAMIC_FAVOURITE_THREE_PICTURE;
                            }
                        } else {
                            dataType = DynamicItemType.DYNAMIC_FAVOURITE_PLAIN_TEXT;
                        }
                        break;
                    // Type 1 is always shown as an article, and its images are not counted.
                    case 1:
                        dataType = DynamicItemType.DYNAMIC_FAVOURITE_ARTICLE;
                        break;
                }
            }

        } else {
            int topicType = mDynamicModel.getType();
            switch (topicType) {
                case 1:
                    dataType = DynamicItemType.DYNAMIC_ARTICLE;
                    break;
                case 0:
                case 2:
                case 3:
                    int imgSize = 0;
                    // A local dynamic counts its PhotoInfo list, while any other dynamic counts
                    // its image id array. Either way, only the count is passed on.
                    if (mDynamicModel.isLocalData()) {
                        List<PhotoInfo> photoInfos = mDynamicModel.getImagesList();
                        if (null != photoInfos && photoInfos.size() > 0) {
                            imgSize = photoInfos.size();
                        } else {
                            // Leaves the switch with dataType still 1 (plain text) and skips
                            // getTypeFromImageCount when there are no images.
                            break;
                        }
                    } else {
                        String[] imagesID = mDynamicModel.getImagesID();//使用piciD 而不是本地地址
                        if (null != imagesID && imagesID.length > 0) {
                            imgSize = imagesID.length;
                        } else {
                            break;
                        }
                    }
                    dataType = getTypeFromImageCount(imgSize);
                    break;
                // Type codes 5 and 6 share a single layout.
                case 5:
                case 6:
                    dataType = DynamicItemType.DYNAMIC_FOLLOW_SUPPORT_POST_AND_CIRCLE_UPDATE;
                    break;
            }
        }
        return dataType;
    }

    /**
     * Maps 1 image to ONE_PICTURE, 2 or 4 to TWO_PICTURE, and 3 or 5 and more to THREE_PICTURE. 0
     * maps to plain text. So 4 images pick the two-picture layout here, while the favourite branch
     * maps 4 to THREE.
     */
    private int getTypeFromImageCount(int imgSize) {
        int dataType = DynamicItemType.DYNAMIC_PLAIN_TEXT;
        if (imgSize == 1) {
            dataType = DynamicItemType.DYNAMIC_ONE_PICTURE;
        } else if (imgSize > 1 && imgSize <= 4) {
            if (imgSize == 3) {
                dataType = DynamicItemType.DYNAMIC_THREE_PICTURE;
            } else {
                dataType = DynamicItemType.DYNAMIC_TWO_PICTURE;
            }
        } else if (imgSize > 4) {
            dataType = DynamicItemType.DYNAMIC_THREE_PICTURE;
        }
        return dataType;
    }

    /**
     * Returns 0 for every instance, so the id cannot tell these rows apart.
     */
    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return mDynamicModel;
    }


    /**
     * Receives a post id and its new favourite flag.
     */
    public interface RefreshFavouriteStatusListener {
        void refreshFavouriteStatus(String postId, boolean isFavourite);
    }

    /**
     * Receives the CirclePostModel to republish.
     */
    public interface RepublishModelListener {
        void republishModel(CirclePostModel circlePostModel);
    }
}
