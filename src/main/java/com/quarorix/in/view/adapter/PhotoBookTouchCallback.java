/*
 * Connects ItemTouchHelper gestures on the photo book list to PhotoBookAdapter. Each drag step
 * calls moveItem with adapter positions, and a swipe calls removeItem. Selection changes play
 * start and end drag animations. The too-small mark is hidden while an item is dragged and is
 * restored in clearView from the wasTooSmall field set in onSelectedChanged.
 */
package com.quarorix.in.view.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quarorix.in.R;

public class PhotoBookTouchCallback extends ItemTouchHelper.Callback {
	private PhotoBookAdapter adapter;
	private int backgroundColor = 0x00ffffff;

	private int dragColor = Color.parseColor("#00ededed");

	Handler handler = new Handler();

	public PhotoBookTouchCallback(PhotoBookAdapter myadapter) {
		adapter = myadapter;
	}

	@Override
	public boolean isLongPressDragEnabled() {
		// A long press starts no drag, so drags must be begun through the helper's startDrag.
		return false;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// Grids may drag in all four directions and other layouts only vertically; the swipe flags
		// are 0.
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.LEFT
					| ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN, 0);
		} else {
			return makeMovementFlags(ItemTouchHelper.UP
					| ItemTouchHelper.DOWN, 0);
		}

	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
		int mFrom = source.getAdapterPosition();
		int mTo = target.getAdapterPosition();
		// This returns true even when moveItem ignores a target outside the data range.
		adapter.moveItem(mFrom, mTo);
		return true;// true支持移动，false反之
	}

	// 滑动删除
	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
		int position = viewHolder.getAdapterPosition();
		adapter.removeItem(position);
	}

	// Swipe drawing is suppressed.
	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) {
			super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
		}
	}

	/**
	 * Set when a drag or swipe begins and read in clearView to restore the mark.
	 */
	boolean wasTooSmall;

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		super.onSelectedChanged(viewHolder, actionState);
		// The idle state means the selection ended and viewHolder may be null, so only active
		// states touch the view.
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
			View view = viewHolder.itemView.findViewById(R.id.iv_too_small);
			if (view != null) {
				wasTooSmall = view.getVisibility() == View.VISIBLE;
				if (wasTooSmall)
					view.setVisibility(View.GONE);
			}
			Animation anim = AnimationUtils.loadAnimation(viewHolder.itemView.getContext(), R.anim.lofterin_photo_book_start_drag);
			viewHolder.itemView.startAnimation(anim);
		}
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		Animation anim = AnimationUtils.loadAnimation(viewHolder.itemView.getContext(), R.anim.lofterin_photo_book_end_drag);
		viewHolder.itemView.startAnimation(anim);

		View view = viewHolder.itemView.findViewById(R.id.iv_too_small);
		if (view != null && wasTooSmall)
			view.setVisibility(View.VISIBLE);
		super.clearView(recyclerView, viewHolder);
	}
}
