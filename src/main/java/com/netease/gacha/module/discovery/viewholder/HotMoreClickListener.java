/*
 * Click listener for the bottom "see more" row of a hot block in discovery. It reads the holder's
 * type when the click happens and starts the matching hot list screen with the clicked view's
 * context.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.view.View;

import com.netease.gacha.module.discovery.activity.DiscoveryHotCOSActivity;
import com.netease.gacha.module.discovery.activity.DiscoveryHotImagesActivity;
import com.netease.gacha.module.discovery.viewholder.item.DiscoverMoreBottomViewHolderItem;

/**
 * "See more" of a hot block: opens the hot illustration or hot cos screen by the type the holder
 * is bound to. An unbound holder (-1) ignores the click.
 */
class HotMoreClickListener implements View.OnClickListener {

    /**
     * The type is read from this holder on every click, so rebinding the holder to another type
     * changes the target without a new listener.
     */
    private final DiscoveryHotMoreBottomViewHolder holder;

    HotMoreClickListener(DiscoveryHotMoreBottomViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Any value other than the two constants matches no case, so the click does nothing.
        switch (holder.mType) {
            case DiscoverMoreBottomViewHolderItem.HOT_INSERT_MORE:
                DiscoveryHotImagesActivity.start(v.getContext());
                break;
            case DiscoverMoreBottomViewHolderItem.HOT_COS_MORE:
                DiscoveryHotCOSActivity.start(v.getContext());
                break;
        }
    }
}
