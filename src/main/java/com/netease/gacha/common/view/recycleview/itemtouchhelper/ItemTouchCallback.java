/*
 * getMovementFlags chooses the allowed directions from the layout manager type. onMove and
 * onSwiped turn gestures into ItemTouchAdapter calls with adapter positions. onSelectedChanged and
 * clearView bracket each gesture, so a row implementing ItemTouchViewHolder can change its look
 * while it is held.
 */
package com.netease.gacha.common.view.recycleview.itemtouchhelper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * ItemTouchHelper callback that hands drags and swipes to an ItemTouchAdapter. Rows drag in every
 * direction in a grid and up/down in a list; they swipe out to either side. A long press starts a
 * drag unless a subclass turns that off.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    protected final ItemTouchAdapter mAdapter;

    /**
     * Set when a row is let go (clearView), so that the next drag frame can skip dimming it once.
     */
    protected boolean mIsCleared;

    public ItemTouchCallback(ItemTouchAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        int swipeFlags;
        // A grid gets swipe flags of 0, so grid rows can only be dragged and never swiped out.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * The adapter reorders its data for the step, and the step is then reported through
     * onItemMoved.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning false refuses the move, so a row only swaps places with rows of the same view
        // type.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Both adapter methods receive the same pair of positions, taken before the data changes.
        mAdapter.onItemMove(from, to);
        mAdapter.onItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read at swipe time, so the item removed is whichever one the row shows
        // now.
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only a start of drag or swipe reaches the row. The idle state that ends a gesture is
        // left to clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Forced back to fully opaque after the default reset, so a released row is never left
        // faded by whatever was drawn during the gesture.
        viewHolder.itemView.setAlpha(1.0f);
        mIsCleared = true;
        if (viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).onItemClear();
        }
    }
}
