/*
 * Extends ViewPager with an optional page Indicator and an endless-loop mode for adapters that
 * implement LoopPagerAdapter. In loop mode, an adapter with n > 1 real items is paged as n + 2
 * positions: position 0 stands for the last real item and n + 1 for the first. The pager starts at
 * 1, and whenever scrolling goes idle on an edge position, it jumps without animation to the
 * matching real position. One internal listener converts pager positions into real positions for
 * the indicator and the single user listener, and a data set observer keeps the indicator count
 * current.
 */
package com.netease.gacha.common.view.viewpagerforslider;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.netease.gacha.module.message.view.viewpagerforslider.Indicator;

/**
 * 可以显示page index的viewpager，以及处理loop机制
 *
 */
public class ViewPagerWithIndicator extends ViewPager
{

	class internalPageListener extends ViewPager.SimpleOnPageChangeListener
	{
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
			int realPos = toRealPosition(position);
			if (userPageChangeListener != null)
			{
				userPageChangeListener.onPageScrolled(realPos, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position)
		{
			// Stored so that updateIndicator can restore the selection after the data set changes.
			indicatorPosition = toRealPosition(position);
			if (indicator != null)
			{
				indicator.setCurrentItem(indicatorPosition);
			}
			if (userPageChangeListener != null)
			{
				userPageChangeListener.onPageSelected(indicatorPosition);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state)
		{
			if (state == ViewPager.SCROLL_STATE_IDLE)
			{
				// Loop jumps wait for idle so they do not interrupt a running scroll.
				jumpIfAtLoopEdge();
			}

			if (userPageChangeListener != null)
			{
				userPageChangeListener.onPageScrollStateChanged(state);
			}
		}
	}


	/**
	 * The only listener ViewPager itself holds; identity with it decides the routing in
	 * setOnPageChangeListener.
	 */
	private OnPageChangeListener internalPageListener;

	private int indicatorPosition = 0;
	private Indicator indicator;
	private OnPageChangeListener userPageChangeListener;
	private PagerAdapter observedAdapter;
	private boolean observerRegistered;
	/**
	 * When true, the indicator becomes INVISIBLE for one real item or none.
	 */
	private boolean hideIndicatorWhenUnnecessary;
	/**
	 * Page count seen at the last adapter set or data change, used to detect growth past one item.
	 */
	private int lastCount;
	/**
	 * 当前是否loop adapter
	 */
	private boolean loopEnabled;

	private DataSetObserver dataSetObserver = new DataSetObserver()
	{

		@Override
		public void onChanged()
		{
			int newCount = getCount();
			// Example: a loop adapter growing from 1 to 3 items needs the 5-position layout and a
			// start at position 1, so the adapter is set again instead.
			if (loopEnabled && lastCount <= 1 && newCount > 1)
			{
				// 需要更新adapter, 以重新应用loop机制
				setAdapter(getAdapter());
			}
			else
			{
				super.onChanged();
				updateIndicator();
				lastCount = newCount;
			}
		}

	};

	private void updateIndicator()
	{
		if (indicator != null)
		{
			int realCount = getRealCount();
			indicator.setTotalItems(realCount);
			indicator.setCurrentItem(indicatorPosition);
			// INVISIBLE keeps the indicator's space in the layout.
			indicator.setVisibility(hideIndicatorWhenUnnecessary && realCount <= 1 ? View.INVISIBLE : View.VISIBLE);
		}
	}

	public ViewPagerWithIndicator(Context context)
	{
		super(context);
		registerInternalListener();
	}

	public ViewPagerWithIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		registerInternalListener();
	}

	private void registerInternalListener()
	{
		internalPageListener = new internalPageListener();
		// Passes the internal listener, which the override routes to ViewPager.
		setOnPageChangeListener(internalPageListener);
	}


	public void setIndicator(Indicator indicator)
	{
		this.indicator = indicator;
		// Syncs the new indicator with the current count and position right away.
		updateIndicator();
	}

	public void setHideIndicatorWhenUnnecessary(boolean value)
	{
		hideIndicatorWhenUnnecessary = value;
	}

	@Override
	public void setAdapter(PagerAdapter adapter)
	{
		super.setAdapter(adapter);
		loopEnabled = adapter != null && adapter instanceof LoopPagerAdapter;
		// The old adapter is unregistered before observedAdapter is replaced; otherwise its
		// registration could no longer be removed.
		unregisterAdapterObserver();
		observedAdapter = adapter;
		registerAdapterObserver();
		updateIndicator();
		if (loopEnabled)
		{
			// 无限循环的情况下，设定恰当的位置为开始位置
			setCurrentItem(1);
		}
		// Recorded after any change of start position.
		lastCount = getCount();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Observer registration follows attachment, so a detached pager ignores data changes until
		// it is reattached.
		unregisterAdapterObserver();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		registerAdapterObserver();
	}

	private void registerAdapterObserver()
	{
		// observerRegistered prevents double registration across adapter swaps and attach/detach
		// cycles.
		if (observedAdapter != null && !observerRegistered)
		{
			observerRegistered = true;
			observedAdapter.registerDataSetObserver(dataSetObserver);
		}
	}

	private void unregisterAdapterObserver()
	{
		if (observedAdapter != null && observerRegistered)
		{
			observerRegistered = false;
			observedAdapter.unregisterDataSetObserver(dataSetObserver);
		}
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener)
	{
		// 只有内置listener会交给父类，其他listener单独保存，不覆盖内置listener
		if (listener == internalPageListener)
		{
			super.setOnPageChangeListener(listener);
		}
		else
		{
			// Only one user listener is kept; a later call replaces the earlier one, including the
			// one installed by SlidingTabLayout.setViewPager.
			userPageChangeListener = listener;
		}
	}

	private boolean jumpIfAtLoopEdge()
	{
		if (loopEnabled)
		{
			int pos = getCurrentItem();
			int count = getRealCount();
			if (count > 1)
			{
				// Example: with 3 real items, settling on position 0 jumps to 3, the last real
				// item, and settling on 4 jumps to 1; the false argument means no animation.
				if (pos == 0)
				{
					// 到头了
					beforeLoopJump();
					setCurrentItem(count, false);
					afterLoopJump();
					return true;
				}
				else if (pos == count + 1)
				{
					// 到尾了
					beforeLoopJump();
					setCurrentItem(1, false);
					afterLoopJump();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Brackets the non-animated jump so the adapter knows the page change is a loop jump.
	 */
	private void beforeLoopJump()
	{
		PagerAdapter adapter = getAdapter();
		if (adapter != null && loopEnabled)
		{
			((LoopPagerAdapter) adapter).beginLoopJump();
		}
	}

	private void afterLoopJump()
	{
		PagerAdapter adapter = getAdapter();
		if (adapter != null && loopEnabled)
		{
			((LoopPagerAdapter) adapter).endLoopJump();
		}
	}

	private int getCount()
	{
		PagerAdapter adapter = getAdapter();
		if (adapter == null)
		{
			return 0;
		}
		else
		{
			// In loop mode the count includes the two edge copies.
			return loopEnabled ? getLoopCount((LoopPagerAdapter) adapter) : adapter.getCount();
		}
	}

	private int getRealCount()
	{
		PagerAdapter adapter = getAdapter();
		if (adapter == null)
		{
			return 0;
		}
		else
		{
			return loopEnabled ? ((LoopPagerAdapter) adapter).getRealCount() : adapter.getCount();
		}
	}

	private int toRealPosition(int position)
	{
		PagerAdapter adapter = getAdapter();
		return loopEnabled ? wrapPosition(((LoopPagerAdapter) adapter), position) : position;
	}

	public static int getLoopCount(LoopPagerAdapter adapter)
	{
		// Example: 3 real items give 5 positions, while 0 or 1 item gets no extra positions.
		int count = adapter == null ? 0 : adapter.getRealCount();
		if (count > 1)
		{
			count = count + 2;
		}
		return count;
	}

	public static int wrapPosition(LoopPagerAdapter adapter, int position)
	{
		if (adapter != null)
		{
			int count = adapter.getRealCount();
			if (count > 1)
			{
				// Example with 3 real items: positions 0, 1, 2, 3, 4 map to 2, 0, 1, 2, 0.
				if (position == 0)
				{
					position = count - 1;
				}
				else if (position == count + 1)
				{
					position = 0;
				}
				else
				{
					position -= 1;
				}
			}
		}
		return position;
	}

	/**
	 * Implemented by adapters that want loop mode; its getRealCount excludes the edge copies.
	 */
	public static interface LoopPagerAdapter
	{
		/**
		 * 返回真实的内容数目
		 */
		int getRealCount();

		/**
		 * 让adapter捕获到loopjump的开始
		 */
		void beginLoopJump();

		/**
		 * 让adapter知道loopjump结束了
		 */
		void endLoopJump();
	}

}
