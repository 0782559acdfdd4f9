/*
 * Fills a grid of six post slots from one list item. inflate builds one PostItemView per layout
 * id, and refresh binds the item's post list to those slots in order. inflate must run before
 * refresh, because refresh reads the slot array that inflate creates.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.ItemLayout;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.view.PostItemView;
import com.netease.gacha.module.mycircles.model.CirclePostModel;

import java.util.List;

@ItemLayout(R.layout.item_discovery_hot_pic)
public class HotPicViewHolder extends BaseViewHolder {

    static final int[] VIEW_ILL_IDS = {
            R.id.layout_hot_0,
            R.id.layout_hot_1,
            R.id.layout_hot_2,
            R.id.layout_hot_3,
            R.id.layout_hot_4,
            R.id.layout_hot_5,
    };

    /**
     * This is the number of slots, so any post past the sixth is never shown.
     */
    static final int COUNT_ILL_COS = VIEW_ILL_IDS.length;

    PostItemView[] mViews;

    List<CirclePostModel> mPosts;

    public HotPicViewHolder(View convertView) {
        super(convertView);
    }

    @Override
    public void inflate() {
        mViews = new PostItemView[COUNT_ILL_COS];
        for (int i = 0; i < COUNT_ILL_COS; i++) {
            mViews[i] = new PostItemView(view, VIEW_ILL_IDS[i]);
        }
    }

    @Override
    public void refresh(RecyclerItem item) {
        mPosts = (List<CirclePostModel>) item.getDataModel();
        // Each slot is hidden first, so a recycled holder drops posts from its previous bind; only
        // slots with a matching post are shown again. With 4 posts, slots 0 to 3 show, and slots 4
        // and 5 stay INVISIBLE, which keeps their space in the layout.
        for (int i = 0; i < COUNT_ILL_COS; i++) {
            mViews[i].setVisibility(View.INVISIBLE);
            if (i < mPosts.size()) {
                CirclePostModel post = mPosts.get(i);
                mViews[i].setPost(post);
                mViews[i].setVisibility(View.VISIBLE);
            }
        }
    }
}
