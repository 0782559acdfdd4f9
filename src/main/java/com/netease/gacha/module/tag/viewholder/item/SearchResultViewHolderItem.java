/*
 * Wraps a post model as a search result row whose view type depends on whether the post has
 * images.
 */
package com.netease.gacha.module.tag.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.model.CirclePostModel;

public class SearchResultViewHolderItem implements RecyclerItem{


    public SearchResultViewHolderItem(CirclePostModel model) {
        this.model = model;
    }

    private CirclePostModel model;

    @Override
    public int getViewType() {
        // A null or empty image id array gives POST_NOPIC, and one or more ids give POST_PIC.
        return model.getImagesID()!=null && model.getImagesID().length>0 ? TagSearchItemType.POST_PIC: TagSearchItemType.POST_NOPIC;
    }

    public int getId() {
        return model.getId().hashCode();
    }

    @Override
    public Object getDataModel() {
        return model;
    }
}
