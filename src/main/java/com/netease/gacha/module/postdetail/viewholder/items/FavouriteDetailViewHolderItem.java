package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.dynamic.model.DynamicModel;
import com.netease.gacha.module.mycircles.model.CirclePostModel;

public class FavouriteDetailViewHolderItem implements RecyclerItem {
    private DynamicModel mDynamicModel;
    public FavouriteDetailViewHolderItem(DynamicModel dynamicModel) {
        mDynamicModel = dynamicModel;
    }

    @Override
    public int getViewType() {
        // Stays the no-picture row unless this is a favourite of a post that is neither shielded nor deleted.
        int type = ViewItemType.FAVOURITE_DETAIL_NO_PICTURE;
        if(mDynamicModel.isFavoriteDynamic()){
            // Must be non-null whenever isFavoriteDynamic is true, or this throws.
            CirclePostModel circlePostModel = mDynamicModel.getCollectPost();
            int postType = circlePostModel.getType();
            if(!circlePostModel.isShield() && !circlePostModel.isDeleted()){
                // Type 1 gives the article row. Types 0, 2 and 3 depend on the image count. Any
                // other type keeps the no-picture row.
                switch (postType){
                    case 1:
                        type = ViewItemType.FAVOURITE_DETAIL_ARTICLE;
                        break;
                    case 0:
                    case 2:
                    case 3:
                        String [] imgs = circlePostModel.getImagesID();
                        // A null or empty array keeps the no-picture row. One, two, and three or more
                        // images give the one-, two- and three-picture rows.
                        if(imgs != null && imgs.length > 0){
                            if(imgs.length == 1){
                                type = ViewItemType.FAVOURITE_DETAIL_ONE_PICTURE;
                            }else if(imgs.length == 2){
                                type = ViewItemType.FAVOURITE_DETAIL_TWO_PICTURE;
                            }else if(imgs.length >= 3){
                                type = ViewItemType.FAVOURITE_DETAIL_THREE_PICTURE;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return type;
    }

    /**
     * Every instance reports id 0.
     */
    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return mDynamicModel;
    }
}
