/*
 * Draws a divider drawable over a RecyclerView beneath every visible item except the one at
 * adapter position 0, spanning the list's width inside its padding.
 */
package com.netease.gacha.module.mycircles.viewholder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.gacha.R;

public class CircleDividerItemDecoration extends RecyclerView.ItemDecoration{

  private Drawable mDivider;

  public CircleDividerItemDecoration(Context context) {
    mDivider = context.getResources().getDrawable(R.drawable.divider_mycircle_post_listview);
  }
  private boolean isFirstItem = true;
  private int count = 0;

  @Override
  public void onDrawOver(Canvas c, RecyclerView parent,RecyclerView.State state) {
     int childCount = parent.getChildCount();
     for(int i=0; i < childCount; i++){
         // The check uses the adapter position, not the child index, so after scrolling the top
         // visible child still gets a divider unless it is the list's first item.
         if(parent.getChildAdapterPosition(parent.getChildAt(i)) == 0){    //第一项不画分割线
             continue;
         }
         int left = parent.getPaddingLeft();
         int right = parent.getWidth() - parent.getPaddingRight();
         View child = parent.getChildAt(i);
         RecyclerView.LayoutParams layoutParams =
                 (RecyclerView.LayoutParams)child.getLayoutParams();
         // The divider starts below the child's bottom margin and is as tall as the drawable's
         // intrinsic height. This class reserves no item offset, so the divider paints over
         // whatever lies beneath.
         int top = child.getBottom() + layoutParams.bottomMargin;
         int bottom = top + mDivider.getIntrinsicHeight();
         mDivider.setBounds(left, top, right, bottom);
         mDivider.draw(c);
         count++;
     }
  }
}
