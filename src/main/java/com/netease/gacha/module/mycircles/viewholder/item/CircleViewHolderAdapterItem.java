/*
 * Wraps a CirclePostModel as a list item and picks its row layout from the post type and the
 * number of image ids. The ItemType constants declared here are also the view types returned by
 * the other circle item classes.
 */
package com.netease.gacha.module.mycircles.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.model.CirclePostModel;

public class CircleViewHolderAdapterItem implements RecyclerItem {

    private CirclePostModel mPostModel;

    /**
     * Constructor
     *
     * @param post data model
     */
    public CircleViewHolderAdapterItem(CirclePostModel post) {
        mPostModel = post;
    }

    @Override
    public int getViewType() {
        int viewType = ItemType.TEXT;
        // Types 0, 2 and 3 are sorted by image count and type 1 maps to SERIAL. Any other type
        // keeps the TEXT default set above.
        switch (mPostModel.getType()) {
            // post types that may carry images
            case 0:
            case 2:
            case 3:
                String[] imgIDs = mPostModel.getImagesID();
                if (imgIDs == null || imgIDs.length <= 0) {
                    viewType = ItemType.TEXT;
                } else if (imgIDs.length == 1) {
                    viewType = ItemType.SINGLEIMG;
                } else if (imgIDs.length == 2 || imgIDs.length == 4) {
                    viewType = ItemType.DOUBLEIMG;
                } else {
                    viewType = ItemType.TRIPLEIMG;
                }
                break;
            case 1:
                viewType = ItemType.SERIAL;
                break;
        }
        return viewType;
    }

    public int getId() {
        return mPostModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mPostModel;
    }

    /**
     * The nine values 0 to 8 are distinct, so each one can map to its own view holder type in the
     * adapter.
     */
    public interface ItemType {
        int PROFILE = 0;
        int TEXT = 1;
        int SERIAL = 2;
        int SINGLEIMG = 3;
        int DOUBLEIMG = 4;
        int TRIPLEIMG = 5;
        int NETERROR = 6;
        int FAKE_PROFILE = 7;
        int CIRCLEBLANK = 8;
    }
}
