/*
 * Lets joined-circle rows be reordered by dragging from a handle, by extending DraggableAdapter.
 * After the base class binds a row, any MyJoinedCircleViewHolder gets a touch listener on its
 * iv_sort_circle view. On ACTION_DOWN that listener hands the holder to the drag-start listener.
 * Both constructors pass their arguments straight to the DraggableAdapter constructors.
 */
package com.netease.gacha.module.circlemanage.viewholder.adapter;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.MultiTypeAdapter;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.itemtouchhelper.OnDragStartListener;
import com.netease.gacha.common.view.recycleview.itemtouchhelper.DraggableAdapter;
import com.netease.gacha.module.circlemanage.viewholder.MyJoinedCircleViewHolder;

import java.util.List;

public class MyJoinedCircleAdapterWrapper extends DraggableAdapter {

    public MyJoinedCircleAdapterWrapper(Context context, SparseArray<Class> viewHolderClassArray, List<? extends RecyclerItem> dataSet, OnDragStartListener dragStartListener) {
        super(context, viewHolderClassArray, dataSet, dragStartListener);
    }

    public MyJoinedCircleAdapterWrapper(MultiTypeAdapter adapter, OnDragStartListener dragStartListener) {
        super(adapter, dragStartListener);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // The base binding runs first, so the row content is in place before the handle listener
        // is attached.
        super.onBindViewHolder(holder, position);
        if (holder instanceof MyJoinedCircleViewHolder) {
            // The listener is set again on every bind, replacing the previous one, so it always
            // captures the holder being bound now.
            holder.itemView.findViewById(R.id.iv_sort_circle).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // getActionMasked removes the pointer index bits, and the drag starts on the
                    // first finger going down rather than waiting for movement.
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        mDragStartListener.onDragStart(holder);
                    }
                    // Returning true consumes every touch on the handle, so the handle view itself
                    // does not go on to process click or long-press events.
                    return true;
                }
            });
        }
    }
}
