/*
 * Restricts drag-reordering in a RecyclerView of joined circles. onMove refuses any move that
 * touches a view type 0 item. While SessionCache reports the permanent-circle limit as reached, it
 * also refuses moves from an adapter position above 7 to one at 7 or below. Accepted moves go to
 * the adapter's onItemMove. Long-press dragging and swiping are both switched off, so a drag
 * starts only when other code calls ItemTouchHelper.startDrag. onChildDraw fades an item by its
 * horizontal offset while swiping and dims a dragged item to 0.75 alpha.
 */
package com.netease.gacha.module.circlemanage.viewholder.itemtouchhelper;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.view.recycleview.itemtouchhelper.ItemTouchAdapter;
import com.netease.gacha.common.view.recycleview.itemtouchhelper.ItemTouchCallback;

public class MyJoinedCircleTouchHelpterCallback extends ItemTouchCallback {

    public MyJoinedCircleTouchHelpterCallback(ItemTouchAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * Called each time the dragged item passes over another; returning false leaves both items
     * where they are.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        //类型为0的item不参与拖拽
        if (source.getItemViewType() == 0 ||
                target.getItemViewType() == 0) {
            // Both ends are checked, so a type 0 item can neither be dragged nor be passed over;
            // each outcome is logged with the limit flag, both positions and both view types.
            Logger.logWarning("sort", "失败,常驻圈子数是否封顶:" + SessionCache.isPermanentCircleLimited() + ",source position:"
                    + source.getAdapterPosition() + ",target position:" + target.getAdapterPosition() + ",source type:" + source.getItemViewType()
                    + ",target type:" + target.getItemViewType());
            return false;
        }

        //当已经常驻到上限时，拖拽到不可选区的item不能被选中
        if (SessionCache.isPermanentCircleLimited() && source.getAdapterPosition() > 7 &&
                target.getAdapterPosition() <= 7) {
            // Example with the limit reached: dragging from position 9 onto 5 is refused, while 9
            // onto 8, or any move while the limit is not reached, goes through.
            Logger.logWarning("sort", "失败,常驻圈子数是否封顶:" + SessionCache.isPermanentCircleLimited() + ",source position:"
                    + source.getAdapterPosition() + ",target position:" + target.getAdapterPosition() + ",source type:" + source.getItemViewType()
                    + ",target type:" + target.getItemViewType());

            return false;
        }

        Logger.logWarning("sort", "成功,常驻圈子数是否封顶:" + SessionCache.isPermanentCircleLimited() + ",source position:"
                +source.getAdapterPosition() + ",target position:"+target.getAdapterPosition()+",source type:"+source.getItemViewType()
                +",target type:"+target.getItemViewType());
        // The adapter moves its data first, and returning true then tells ItemTouchHelper the move
        // took place.
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Example: a dX of -150 on a 600 px wide item gives alpha 1 - 150/600 = 0.75, so the
            // item fades the same way whichever direction it slides.
            float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else if(actionState == ItemTouchHelper.ACTION_STATE_DRAG){
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            // mIsCleared is inherited; when it is set, this frame keeps the current alpha and
            // resets the flag, otherwise the dragged item is drawn at 0.75 alpha.
            if (!mIsCleared) {
                viewHolder.itemView.setAlpha(0.75f);
            } else {
                mIsCleared = false;
            }
        }else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
