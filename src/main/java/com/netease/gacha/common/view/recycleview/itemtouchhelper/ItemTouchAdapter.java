package com.netease.gacha.common.view.recycleview.itemtouchhelper;

/**
 * The adapter side of drag and swipe: onItemMove reorders the data for one drag step, onItemMoved
 * reports that step, onItemDismiss removes a swiped-out item.
 */
public interface ItemTouchAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    boolean onItemMoved(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
