/*
 * DraggableAdapter calls it after changing its list and notifying RecyclerView, passing the same
 * positions.
 */
package com.netease.gacha.common.view.recycleview.itemtouchhelper;

/**
 * Told of each step of a drag (an item moved from one position to the next) and of a swiped-out
 * item.
 */
public interface OnItemChangeListener {
    void onItemMoved(int fromPosition, int toPosition);

    void onItemRemoved(int position);
}
