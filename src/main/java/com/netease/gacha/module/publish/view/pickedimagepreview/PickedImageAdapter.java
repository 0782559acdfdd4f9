/*
 * Adapter for the picked-image grid that adds drag support on top of DraggableAdapter. Binding
 * gives each picked-image holder a long-click listener that hands the holder to the drag-start
 * listener, which starts the drag. onItemMove reorders the adapter's item list step by step.
 * onItemMoved forwards the move to the item-change listener so the owner can reorder its own data
 * the same way.
 */
package com.netease.gacha.module.publish.view.pickedimagepreview;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.itemtouchhelper.DraggableAdapter;
import com.netease.gacha.common.view.recycleview.itemtouchhelper.OnDragStartListener;
import com.netease.gacha.module.publish.view.pickedimagepreview.viewholder.ItemType;
import com.netease.gacha.module.publish.view.pickedimagepreview.viewholder.PickedImageViewHolder;

import java.util.List;

public class PickedImageAdapter extends DraggableAdapter {

  /**
   * Fixed at construction; when true, no holder gets a long-click drag trigger.
   */
  private boolean dragDisabled;

  public PickedImageAdapter(Context context, boolean dragDisabled, SparseArray<Class> viewTypes, List<? extends RecyclerItem> items, OnDragStartListener mDragStartListener) {
    super(context, viewTypes, items, mDragStartListener);
    this.dragDisabled = dragDisabled;
  }

  @Override
  public void onBindViewHolder(final BaseViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    // Holders are recycled, so the listener is cleared in the else branch; otherwise a holder once
    // bound to a draggable image would keep starting drags.
    if (holder instanceof PickedImageViewHolder) {
      // Only picked images can be dragged, and only while dragging is enabled
      if (((PickedImageViewHolder) holder).getItemViewType() == ItemType.PICKED_IMAGE && !dragDisabled) {
        ((PickedImageViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {

          @Override
          public boolean onLongClick(View view) {
            mDragStartListener.onDragStart(holder);
            return true;
          }
        });
      } else {
        ((PickedImageViewHolder) holder).itemView.setOnLongClickListener(null);
      }
    }
  }

  @Override public boolean onItemMove(int fromPosition, int toPosition) {
    Logger.logDebug("drag", "onItemMove");
    List data = mInnerRecycleViewAdapter.getItems();
    RecyclerItem item = (RecyclerItem) data.get(fromPosition);
    // Remove then insert shifts the items in between: moving 0 to 2 in [A,B,C] gives [B,C,A].
    data.remove(fromPosition);
    data.add(toPosition, item);
    notifyItemMoved(fromPosition, toPosition);
    return true;
  }

  @Override public boolean onItemMoved(int fromPosition, int toPosition) {
    Logger.logDebug("drag", "onItemMoved");
    if (mOnItemChangeListener != null) {
      mOnItemChangeListener.onItemMoved(fromPosition, toPosition);
    }
    return true;
  }
}
