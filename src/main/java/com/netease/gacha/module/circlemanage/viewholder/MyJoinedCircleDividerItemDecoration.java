/*
 * Puts a divider under rows of the joined-circles list: getItemOffsets reserves a bottom gap for
 * it and onDraw paints it before the item views are drawn. Both look up each view's adapter
 * position and, for rows that have a following item, leave out the divider when the row's view
 * type is 0 or 2.
 */
package com.netease.gacha.module.circlemanage.viewholder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.gacha.R;

public class MyJoinedCircleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public MyJoinedCircleDividerItemDecoration(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.divider_series_article_listview);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();

        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = parent.getAdapter();
        int itemCount = adapter.getItemCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int dataIndex = parent.getChildAdapterPosition(child);
            int nextIndex = dataIndex + 1;
            // Example with 5 items: position 2 of type 1 has next index 3, which is at most 4, so
            // a divider is drawn; type 0 or 2 skips it. At position 4 the next index is 5, the
            // type test is not run and the divider is drawn.
            if (nextIndex <= itemCount - 1) {
                int currentType = dataIndex >= 0 ? adapter.getItemViewType(dataIndex) : -1;
                int nextType = nextIndex >= 0 ? adapter.getItemViewType(nextIndex) : -1;
                //当前项类型为0或2，或已到最后一项时，不加分割线
                if (currentType == 0 || currentType == 2 || nextIndex == itemCount)
                    continue;
            }

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int dataIndex = parent.getChildAdapterPosition(view);
        int nextIndex = dataIndex + 1;
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = parent.getAdapter();
        int itemCount = adapter.getItemCount();
        if (nextIndex <= itemCount - 1) {
            int currentType = dataIndex >= 0 ? adapter.getItemViewType(dataIndex) : -1;
            int nextType = nextIndex >= 0 ? adapter.getItemViewType(nextIndex) : -1;

            //当前项类型为0或2，或已到最后一项时，不加分割线
            if (currentType != 0 && currentType != 2 && nextIndex != itemCount)
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            else outRect.setEmpty();
        }
    }
}
