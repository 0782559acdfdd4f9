/*
 * Every RecyclerView.Adapter call is forwarded to the inner MultiTypeAdapter, which creates, binds
 * and counts the rows. This outer adapter is the one attached to the RecyclerView, so it changes
 * the inner list in place and then sends the change notifications itself. ItemTouchCallback drives
 * the moves and dismissals.
 */
package com.netease.gacha.common.view.recycleview.itemtouchhelper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.MultiTypeAdapter;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

import java.util.List;

/**
 * Wraps a MultiTypeAdapter so its rows can be dragged into a new order (and swiped out). Each
 * drag step moves the item in the inner adapter's list and is passed to the OnItemChangeListener.
 * Subclasses start drags through mDragStartListener.
 */
public class DraggableAdapter extends RecyclerView.Adapter<BaseViewHolder> implements ItemTouchAdapter {

    /**
     * Owns the row data. Its item list is changed directly by the move and dismiss methods, so it
     * must be a list that allows removal and insertion.
     */
    protected MultiTypeAdapter mInnerRecycleViewAdapter;
    /**
     * Set only through the constructors; subclasses read it.
     */
    protected OnDragStartListener mDragStartListener;
    /**
     * May be null, in which case changes are not reported.
     */
    protected OnItemChangeListener mOnItemChangeListener;

    /**
     * Builds the inner adapter from the same context, view-holder classes and items.
     */
    public DraggableAdapter(Context context, SparseArray<Class> viewHolderClasses, List<? extends RecyclerItem> items, OnDragStartListener dragStartListener) {
        this(new MultiTypeAdapter(context, viewHolderClasses, items), dragStartListener);
    }

    public DraggableAdapter(MultiTypeAdapter adapter, OnDragStartListener dragStartListener) {
        mInnerRecycleViewAdapter = adapter;
        mDragStartListener = dragStartListener;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        mOnItemChangeListener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mInnerRecycleViewAdapter.createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        mInnerRecycleViewAdapter.bindItem(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return mInnerRecycleViewAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return mInnerRecycleViewAdapter.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return mInnerRecycleViewAdapter.getItemCount();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The list is shared with the inner adapter, so reordering it here also changes what the
        // inner adapter binds.
        List<RecyclerItem> data = (List<RecyclerItem>) mInnerRecycleViewAdapter.getItems();
        // Remove then insert matches notifyItemMoved. Example: moving 2 to 5 in [a,b,c,d,e,f]
        // gives [a,b,d,e,f,c].
        RecyclerItem item = data.remove(fromPosition);
        data.add(toPosition, item);
        // The notification goes out on this adapter, because it is the one the RecyclerView
        // observes.
        notifyItemMoved(fromPosition, toPosition);
        return onItemMoved(fromPosition, toPosition);
    }

    @Override
    public boolean onItemMoved(int fromPosition, int toPosition) {
        if (mOnItemChangeListener != null) {
            mOnItemChangeListener.onItemMoved(fromPosition, toPosition);
        }
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Removal happens before notifyItemRemoved so that the count RecyclerView reads afterwards
        // is already smaller.
        mInnerRecycleViewAdapter.getItems().remove(position);
        notifyItemRemoved(position);
        if (mOnItemChangeListener != null) {
            mOnItemChangeListener.onItemRemoved(position);
        }
    }
}
