/*
 * Wraps a user page post model as a recycler item and chooses its layout type from the post's kind
 * and image count, returning the model as the data to bind. Favorited posts are typed by their
 * collected post instead, using a separate range of types.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.userpage.model.UserPagePostModel;

public class DynamicAdapterItem implements RecyclerItem {
    private UserPagePostModel mUserPagePostModel;

    public DynamicAdapterItem(UserPagePostModel postModel) {
        this.mUserPagePostModel = postModel;
    }

    /**
     * 根据type类型返回每一项所对应的item布局
     */
    @Override
    public int getViewType() {
        // 23 is the fallback whenever no case below sets a type. Examples are an unlisted type, or
        // an own post of type 0, 2 or 3 with no images.
        int viewType = 23;
        // A favorited post is typed only from its collected post and returns here, so the own-post
        // rules below never apply to it.
        if(mUserPagePostModel.isFavoriteDynamic()){
            CirclePostModel model = mUserPagePostModel.getCollectPost();
            int type = model.getType();
            if (!model.isShield() && !model.isDeleted()) {
                switch (type) {
                    case 0:
                    case 2:
                    case 3:
                        String[] pics = model.getImagesID();
                        // For types 0, 2 and 3: no images gives 34, one gives 35, two gives 36,
                        // and three or more give 37.
                        if (pics == null || pics.length <= 0) {
                            viewType = 34;
                        } else if (pics.length == 1) {
                            viewType = 35;
                        } else if (pics.length == 2) {
                            viewType = 36;
                        } else if (pics.length >= 3) {
                            viewType = 37;
                        }
                        break;
                    case 1:
                        viewType = 38;
                        break;
                    default:
                        break;
                }
            } else {
                // A shielded or deleted collected post always gets 34, whatever its type or
                // images.
                viewType = 34;
            }
            return viewType;
        }
        int type = mUserPagePostModel.getType();
        switch (type) {
            case 0:
            case 2:
            case 3:
                String[] pics = mUserPagePostModel.getImagesID();
                // For an own post: one image gives 25, two or four give 26, and three or more than
                // four give 27. For example, 3 and 5 images both give 27, while 4 gives 26.
                if (pics != null && pics.length > 0) {
                    int length = pics.length;
                    if (length == 1) {
                        viewType = 25;
                    } else if(length > 1 && length <= 4){
                        if (pics.length == 3) {
                            viewType = 27;
                        } else {
                            viewType = 26;
                        }
                    }else if(length > 4){
                        viewType = 27;
                    }
                }
                break;
            case 1:
                // Type 1 posts get 24 regardless of images.
                viewType = 24;
                break;
            default:
                break;
        }
        return viewType;
    }

    public int getId() {
        // Every instance returns the same id, 0.
        return 0;
    }

    @Override
    public Object getDataModel() {
        return mUserPagePostModel;
    }
}
