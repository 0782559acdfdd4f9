/*
 * DraggableAdapter receives one through its constructors and keeps it as mDragStartListener.
 */
package com.netease.gacha.common.view.recycleview.itemtouchhelper;

import android.support.v7.widget.RecyclerView;

/**
 * Told when a row should start being dragged (the owner then calls ItemTouchHelper.startDrag).
 */
public interface OnDragStartListener {
    void onDragStart(RecyclerView.ViewHolder viewHolder);
}
