/*
 * Wraps a list of discovery posts as one recycler item and stamps the given type onto each post.
 * The list is stored as passed, not copied, so the stamps land on the caller's posts and later
 * changes to the list show up here.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryPostModel;

import java.util.List;

public class HotPicViewHolderItem implements RecyclerItem {

    List<DiscoveryPostModel> posts;

    public HotPicViewHolderItem(List<DiscoveryPostModel> posts, int type) {
        for(DiscoveryPostModel discoveryPostModel:posts){
            discoveryPostModel.setType(type);
        }
        this.posts = posts;
    }

    @Override
    public int getViewType() {
        // It must stay distinct from the other items' types, such as 2 and 11.
        return ViewItemType.ITEM_HOT_PIC;
    }

    /**
     * List.hashCode combines the hashes of the elements, so this id changes whenever the list's
     * contents change.
     */
    public int getId() {
        return posts.hashCode();
    }

    @Override
    public Object getDataModel() {
        return posts;
    }
}
