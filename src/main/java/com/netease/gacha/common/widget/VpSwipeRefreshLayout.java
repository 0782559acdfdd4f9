/*
 * Extends SwipeRefreshLayout so sideways swipes go to child views while vertical pulls still reach
 * the refresh gesture. onInterceptTouchEvent records the down point. Once a move strays sideways
 * past the touch slop and further than it moves vertically, the layout stops intercepting until
 * the gesture ends. forceShowRefreshing reaches the parent's private spinner view and refresh
 * method by reflection.
 */
package com.netease.gacha.common.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 可以嵌套ViewPager的SwipeRefreshLayout：
 * 在onInterceptTouchEvent中判断滑动方向，横向滑动超过TouchSlop时不拦截事件，交给内部的ViewPager处理
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

	private float downY;

	private float downX;

	private boolean isDragging;

	private final int touchSlop;

	public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			downX = ev.getX();
			isDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isDragging) {
				return false;
			} else {
				final float yDiff = Math.abs(ev.getY() - downY);
				final float xDiff = Math.abs(ev.getX() - downX);
				// Example: with a slop of 16px, a move of 20px across and 5px down sets isDragging
				// and leaves the gesture to the child; 20px across and 30px down falls through to
				// the parent.
				if (xDiff > touchSlop && xDiff > yDiff) {
					isDragging = true;
					return false;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isDragging = false;
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * 通过反射强制显示刷新的动画
	 */
	public void forceShowRefreshing() {
		try {
			// Any reflection failure, such as a field or method not found in the support library
			// class, is caught and printed instead of being thrown.
			Field mCircleViewField = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
			mCircleViewField.setAccessible(true);

			View mCircleView = (View) mCircleViewField.get(this);
			mCircleView.setVisibility(View.VISIBLE);

			Method setRefreshingMethod = SwipeRefreshLayout.class.getDeclaredMethod("setRefreshing", boolean.class, boolean.class);
			setRefreshingMethod.setAccessible(true);
			setRefreshingMethod.invoke(this, true, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
