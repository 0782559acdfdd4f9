/*
 * A ViewPager that adds a white tab row at its top and can size itself from a width-to-height
 * ratio. Together with registered ScrollEdgeListener objects, it decides whether a horizontal drag
 * belongs to it or to an enclosing sliding drawer. Gestures are identified by their down time:
 * onInterceptTouchEvent records it, canScroll and acceptTouch pass it to the listeners, and
 * consumesScroll answers only for the gesture this pager saw go down. SlidingTabLayout and
 * PageIndicator children are added as decor views, and replacing the adapter rebuilds the tabs and
 * resets the indicators.
 */
package com.netease.gacha.common.view.viewpagerforslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.netease.gacha.common.util.ColorStateListFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 自适应ViewPager
 */
public class ViewPagerForSlider extends ViewPagerWithIndicator implements MySlidingDrawer.TouchFilter, ScrollEdgeListener
{

	/**
	 * Height as a fraction of width; 0 turns ratio sizing off.
	 */
	private float ratio;

	public void setRatio(float ratio)
	{
		// Negative values clamp to 0.
		this.ratio = Math.max(0, ratio);
		this.requestLayout();
	}

	public void addScrollListener(ScrollEdgeListener l)
	{
		// Duplicates are skipped, so each listener is asked once per query.
		if(!scrollListeners.contains(l))
			scrollListeners.add(l);
	}

	private List<ScrollEdgeListener> scrollListeners = new ArrayList<ScrollEdgeListener>();

	public ViewPagerForSlider(Context context)
	{
		super(context);
		registerInternalListener();
	}

	public ViewPagerForSlider(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		registerInternalListener();
	}

	private SlidingTabLayout tabs;

	private void registerInternalListener()
	{

		// Paging touch slop, the distance a finger must move before onInterceptTouchEvent treats
		// the touch as movement.
		touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));

		LayoutParams params = new LayoutParams();
		params.height = 114;
		params.width = LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.TOP;

		tabs = new SlidingTabLayout(getContext());
		tabs.setBackgroundColor(Color.WHITE);
		tabs.setSelectedIndicatorColors(Color.RED);
		tabs.setTabViewTextColor(ColorStateListFactory.createColorStateList(Color.GRAY, Color.RED, Color.RED, Color.GRAY, Color.RED));
		// LayoutParams.MATCH_PARENT equals -1, which as an index appends the tabs as the last
		// child; the addView override then marks them as decor and binds them to this pager.
		addView(tabs, LayoutParams.MATCH_PARENT, params);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params)
	{

		// Foreign params are converted first so that the casts to ViewPager.LayoutParams below
		// succeed.
		if (!checkLayoutParams(params))
		{
			params = generateLayoutParams(params);
		}
		if (child instanceof SlidingTabLayout)
		{
			((ViewPager.LayoutParams) params).isDecor |= true;
			((SlidingTabLayout) child).setViewPager(this);
		}
		else if (child instanceof PageIndicator)
		{
			((ViewPager.LayoutParams) params).isDecor |= true;
			// Indicators also join the edge listeners, so canScroll and acceptTouch ask them too.
			addScrollListener((PageIndicator) child);
		}
		super.addView(child, index, params);
	}

	private boolean drawingDecor;

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		drawingDecor = false;

		super.dispatchDraw(canvas);

		drawingDecor = true;

		// 子视图绘制完成后，单独绘制pageIndicator
		final long drawingTime = getDrawingTime();
		final int N = getChildCount();
		// Runs after super.dispatchDraw, so each PageIndicator child paints over the pages and
		// tabs.
		for (int i = 0; i < N; i++)
		{
			final View child = getChildAt(i);
			if (child instanceof PageIndicator)
			{
				((PageIndicator) child).draw(this, canvas);
			}
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime)
	{
		boolean more = false;
		// Below API 16, any exception or error thrown while drawing a child is dropped, and that
		// child reports that no further drawing is needed.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
		{
			// API 16以下忽略绘制时抛出的异常
			try
			{
				more = super.drawChild(canvas, child, drawingTime);
			}
			catch (Exception e)
			{
			}
			catch (Error error)
			{
			}
		}
		else
		{
			more = super.drawChild(canvas, child, drawingTime);
		}
		return more;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (ratio > 0)
		{
			int width = getDefaultSize(0, widthMeasureSpec);
			// Example: a ratio of 0.5 and a width of 720px give an exact size of 720x360.
			int height = (int) (ratio * width);
			widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 在触发滚动操作时，先判定满足条件后再确认是viewpager发生滚动，还是上层的slidingDrawer
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y)
	{
		// ViewPager asks this before starting a drag; true means something inside handles the
		// horizontal scroll, so the pager does not drag.
		boolean can = super.canScroll(v, checkV, dx, x, y);
		if (!can)
		{
			// dx > 0, a finger moving right toward earlier pages, becomes checkV for the
			// listeners.
			return anyListenerConsumes(downTime, dx > 0);
		}
		return can;
	}

	private boolean anyListenerConsumes(long downTime, boolean checkV)
	{
		// Stops at the first listener that consumes the scroll.
		for (ScrollEdgeListener l : scrollListeners)
		{
			if (l.consumesScroll(downTime, checkV))
			{
				return true;
			}
		}
		return false;
	}

	private float downX;
	private float downY;
	private int touchSlop;
	private long downTime;

	/**
	 * 检测手指滑动了多少距离
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
				// Identifies the gesture; consumesScroll answers only for a matching down time.
				downTime = ev.getDownTime();
				downX = ev.getX();
				downY = ev.getY();
				break;

			case MotionEvent.ACTION_MOVE:
				final float x = ev.getX();
				final float dx = x - downX;
				final float y = ev.getY();
				final float dy = y - downY;
				final float xDiff = Math.abs(dx);
				final float yDiff = Math.abs(dy);

				// Movement beyond touchSlop on either axis counts.
				if ((xDiff > touchSlop) || (yDiff > touchSlop))
				{
					setDecorShown(false);
				}
		}
		boolean result = false;
		try
		{
			// An exception from ViewPager's handling is printed, and the event is then not
			// intercepted.
			result = super.onInterceptTouchEvent(ev);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		final int action = MotionEventCompat.getActionMasked(ev);

		// Always take care of the touch gesture being complete.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP)
		{
			setDecorShown(false);
		}
		else
		{
			setDecorShown(true);
		}
		boolean result = false;
		try
		{
			// Exceptions from ViewPager are dropped, and the event is reported as unhandled.
			result = super.onTouchEvent(ev);
		}
		catch (Exception e)
		{
		}
		return result;
	}

	@Override
	public boolean consumesScroll(long downTime, boolean checkV)
	{
		// A different down time means another gesture, which this pager does not consume.
		if (this.downTime == downTime)
		{
			int total = 0;
			PagerAdapter adapter = getAdapter();
			if (adapter != null)
			{
				total = adapter.getCount();

				// With zero or one page there is nothing to page through, so the scroll is not
				// consumed.
				if (total > 1)
				{
					int position = getCurrentItem();
					// 检查是否是第一页，且是否是向最右滑动，
					if (position == 0)
					{
						// The index is max(0, -edgeOffset), which is 0 for a zero or positive
						// edgeOffset.
						View child = getChildAt(Math.max(0, 0 - this.edgeOffset));
						if (child == null)
						{
							return true;
						}
						// Example: on the first page with the finger moving right (checkV true)
						// and that child at or right of the scroll position, there is no earlier
						// page, so the scroll is left to others.
						if (checkV && child.getLeft() >= getScrollX())
						{
							return false;
						}

					}
					// 第一页已在上面判定，这里仅判定最后一页
					else if (position == total - 1)
					{

						View child = getChildAt(getChildCount() - 1);
						if (child == null)
						{
							return true;
						}
						// On the last page, a leftward move (checkV false) with the last child at
						// or left of the scroll position has no later page, so it is not consumed.
						if (!checkV && child.getLeft() <= getScrollX())
						{
							return false;
						}
					}
					// Any other page, or an edge page moved inward, is consumed by this pager.
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 自身或者父节点是否可以处理手势， 只有在其上没有HScrollView, viewpager且自身viewpager满足拖动条件的情况下，才可以处理此手势。
	 */
	@Override
	public boolean acceptTouch(MotionEvent ev, boolean left)
	{
		// True only when neither a listener nor this pager would take the drag, which leaves it to
		// the caller.
		long downTime = ev.getDownTime();
		// 如果监听者或当前viewpager本身可以处理该拖动事件，则返回false
		return !anyListenerConsumes(downTime, left) && !consumesScroll(downTime, left);
	}

	private int edgeOffset;

	// 控制decor的其他回调记录
	private void setDecorShown(boolean showing)
	{
		setDecorAnimated(showing, true);
	}

	private void setDecorAnimated(boolean isMoving, boolean showDelayed)
	{
		// 不做任何处理
	}

	private Runnable hideDecorTask = new Runnable()
	{
		public void run()
		{
			// 不做任何处理
		}
	};

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		setDecorAnimated(true, false);
		// hideDecorTask runs 2000 ms after attachment, and onDetachedFromWindow removes it.
		this.postDelayed(hideDecorTask, 2000);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		setDecorShown(false);
		removeCallbacks(hideDecorTask);
		if (handler != null)
		{
			handler.removeCallbacks(autoScrollTask);
		}
	}

	// 自动轮播

	private Handler handler = new Handler();
	/**
	 * Advances one page and reposts itself after 3500 ms. It stops at the last page or when there
	 * are fewer than two pages, and it is removed on detach.
	 */
	private Runnable autoScrollTask = new Runnable()
	{
		public void run()
		{
			if (getAdapter() != null && getAdapter().getCount() > 1)
			{
				int currentItem = getCurrentItem();
				if (currentItem >= 0 && currentItem < getAdapter().getCount() - 1)
				{
					setCurrentItem(currentItem + 1);
					if (handler != null)
					{
						handler.postDelayed(autoScrollTask, 3500);
					}
				}
			}
		}
	};

	@Override
	public void setAdapter(PagerAdapter adapter)
	{

		PagerAdapter prevAdapter = getAdapter();
		super.setAdapter(adapter);
		// Setting the same adapter again, as the loop data observer does, skips the rebuild.
		if (prevAdapter != getAdapter())
		{
			int count = getChildCount();
			View v = null;
			for (int i = 0; i < count; i++)
			{
				v = getChildAt(i);
				// Tabs are rebuilt from the new adapter, and indicators are reset.
				if (v instanceof SlidingTabLayout)
				{
					((SlidingTabLayout) v).refreshTabs();
				}
				else if (v instanceof PageIndicator)
				{
					((PageIndicator) v).reset();
				}
			}
		}
	}

}
