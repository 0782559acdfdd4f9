/*
 * Touch callback for the preview grid that turns off long-press drag and restyles items while they
 * are swiped or dragged.
 */
package com.netease.gacha.module.publish.view.pickedimagepreview.viewholder;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.netease.gacha.common.view.recycleview.itemtouchhelper.ItemTouchAdapter;
import com.netease.gacha.common.view.recycleview.itemtouchhelper.ItemTouchCallback;

public class PickedImagePreviewTouchHelperCallback extends ItemTouchCallback {

  public PickedImagePreviewTouchHelperCallback(ItemTouchAdapter adapter) {
    super(adapter);
  }

  /**
   * Returning false leaves dragging to explicit startDrag calls made from the adapter's
   * long-click.
   */
  @Override
  public boolean isLongPressDragEnabled() {
    return false;
  }

  @Override
  public void onChildDraw(Canvas c, RecyclerView recyclerView,
      RecyclerView.ViewHolder viewHolder, float dX, float dY,
      int actionState, boolean isCurrentlyActive) {
    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
      // Fade out the view as it is swiped out of the parent's bounds
      float alpha = 1f - Math.abs(dX) / viewHolder.itemView.getWidth();
      // Alpha falls linearly with distance: with a width of 300, dX -150 gives 0.5 and dX 300
      // gives 0.
      viewHolder.itemView.setAlpha(alpha);
      viewHolder.itemView.setTranslationX(dX);
    } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
      super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState,
          isCurrentlyActive);
      // Dims the dragged item to 0.7 on each frame; when the base class has set mIsCleared, this
      // frame skips the dimming and resets the flag.
      if (!mIsCleared) {
        viewHolder.itemView.setAlpha(0.7f);
      } else {
        mIsCleared = false;
      }
    } else {
      super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState,
          isCurrentlyActive);
    }
  }
}
