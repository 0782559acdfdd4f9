/*
 * ItemTouchCallback checks each holder for this type and calls it when the holder is picked up and
 * when it is released.
 */
package com.netease.gacha.common.view.recycleview.itemtouchhelper;

/**
 * A row told when it is picked up for a drag or swipe, and when it is let go.
 */
public interface ItemTouchViewHolder {
    void onItemSelected();

    void onItemClear();
}
