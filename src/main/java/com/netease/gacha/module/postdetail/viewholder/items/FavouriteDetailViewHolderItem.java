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
        // Stays 18 unless this is a favourite of a post that is neither shielded nor deleted.
        int type = 18;
        if(mDynamicModel.isFavoriteDynamic()){
            // Must be non-null whenever isFavoriteDynamic is true, or this throws.
            CirclePostModel circlePostModel = mDynamicModel.getCollectPost();
            int postType = circlePostModel.getType();
            if(!circlePostModel.isShield() && !circlePostModel.isDeleted()){
                // Type 1 gives 22. Types 0, 2 and 3 depend on the image count. Any other type
                // keeps 18.
                switch (postType){
                    case 1:
                        type = 22;
                        break;
                    case 0:
                    case 2:
                    case 3:
                        String [] imgs = circlePostModel.getImagesID();
                        // A null or empty array keeps 18. One image gives 19, two give 20, three
                        // or more give 21.
                        if(imgs != null && imgs.length > 0){
                            if(imgs.length == 1){
                                type = 19;
                            }else if(imgs.length == 2){
                                type = 20;
                            }else if(imgs.length >= 3){
                                type = 21;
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
