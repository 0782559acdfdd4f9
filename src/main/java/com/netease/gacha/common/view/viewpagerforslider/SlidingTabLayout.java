/*
 * Shows one tab per page of a ViewPager in a horizontally scrolling row and keeps that row in step
 * with the pager. setViewPager stores the pager, installs an InternalPageListener on it and builds
 * the tabs from the adapter's page titles, either by inflating a custom layout or by creating a
 * default TextView. Scroll and selection events from the pager move the inner strip, scroll the
 * row so the active tab stays in view and mark the selected tab. They are then forwarded to the
 * listener set through setOnPageChangeListener. Tab clicks work the other way: they change the
 * pager's current item and then reach the external click listener.
 */
package com.netease.gacha.common.view.viewpagerforslider;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView
{

	/**
	 * Supplies the indicator color for a tab position. Set with {@link #setCustomTabColorizer(TabColorizer)}.
	 */
	public interface TabColorizer
	{

		/**
		 * @return the color of the indicator used when {@code position} is selected.
		 */
		int getIndicatorColor(int position);
	}

	/**
	 * Left inset of 24dp in pixels, kept before the active tab when scrolling to any tab but the
	 * first; at density 2.0 it is 48px.
	 */
	private int titleOffset;

	public void setClickableEnabled(boolean flag)
	{
		clickableEnabled = flag;
	}

	/**
	 * When false, TabClickListener ignores taps, so neither the pager nor the external click
	 * listener sees them.
	 */
	private boolean clickableEnabled = true;

	/**
	 * Inner row that holds the tab views; it is the only child the constructor adds to this scroll
	 * view.
	 */
	private final SlidingTabStrip tabStrip;
	/**
	 * When true, tabs get width 0 and weight 1 so they share the row equally.
	 */
	private boolean distributeEvenly = true;

	private ViewPager viewPager;
	/**
	 * Receives the pager's events after this layout has handled them; the pager itself holds
	 * InternalPageListener.
	 */
	private ViewPager.OnPageChangeListener viewPagerPageChangeListener;

	/**
	 * Called after a tab click has changed the pager page; the clicked view carries its index as
	 * its tag.
	 */
	private OnClickListener tabClickListener;

	/**
	 * Accessibility descriptions keyed by tab position, applied only while tabs are being built.
	 */
	private SparseArray<String> contentDescriptions = new SparseArray<String>();
	private ColorStateList tabTextColors;

	/**
	 * Zero means no custom layout, so default TextView tabs are created.
	 */
	private int customTabLayoutId;
	private int customTabTitleId;

	private static class TabTextView extends TextView
	{

		public TabTextView(Context context)
		{
			super(context);
		}

		@Override
		protected void dispatchSetSelected(boolean selected)
		{
			super.dispatchSetSelected(selected);
		}
	}


	public SlidingTabLayout(Context context)
	{
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		// Disable the Scroll Bar
		setHorizontalScrollBarEnabled(false);
		// Make sure that the Tab Strips fills this View
		setFillViewport(true);

		DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
		titleOffset = (int) (24 * mDisplayMetrics.density);

		tabStrip = new SlidingTabStrip(context);

		// The strip fills this view, and with setFillViewport the row stretches to at least this
		// view's width.
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			ViewParent parent = getParent();
			if (parent != null)
			{
				// Asks ancestors not to intercept the rest of this gesture, so horizontal drags on
				// the tab row scroll the row instead of being taken by an enclosing view.
				parent.requestDisallowInterceptTouchEvent(true);
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		return super.onTouchEvent(ev);
	}

	/**
	 * Set the custom {@link TabColorizer} to be used.
	 * <p/>
	 * If you only require simple customisation then you can use {@link #setSelectedIndicatorColors(int...)}.
	 */
	public void setCustomTabColorizer(TabColorizer tabColorizer)
	{
		tabStrip.setCustomTabColorizer(tabColorizer);
	}

	public void setDistributeEvenly(boolean distributeEvenly)
	{
		this.distributeEvenly = distributeEvenly;
		if (!distributeEvenly)
		{
			DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
			// The value is halved before use, so tabs get 8dp of padding; at density 2.0 that is
			// 32px halved to 16px.
			int dp20 = (int) (16 * mDisplayMetrics.density);
			tabStrip.setTabPadding(dp20 / 2);
		}
		else
		{
			tabStrip.setTabPadding(0);
		}
	}

	public void setTabPadding(int padding)
	{
		tabStrip.setTabPadding(padding);
	}

	public void setTabTitle(int index, String title)
	{
		// Only an existing tab is changed; an index past the last child is ignored. The tab view
		// itself is cast to TextView, as default tabs are.
		if (tabStrip != null && tabStrip.getChildCount() - 1 >= index)
		{
			TextView titleView = (TextView) tabStrip.getChildAt(index);
			titleView.setText(title);
		}
	}

	public void setCustomTabTitle(int index, String title)
	{
		if (tabStrip != null && tabStrip.getChildCount() - 1 >= index)
		{
			View layout = tabStrip.getChildAt(index);
			// For tabs inflated through setCustomTabView, where the title is the child view with
			// customTabTitleId.
			TextView titleView = (TextView) layout.findViewById(customTabTitleId);
			titleView.setText(title);
		}
	}

	/**
	 * Sets the colors to be used for indicating the selected tab.
	 */
	public void setSelectedIndicatorColors(int... colors)
	{
		tabStrip.setSelectedIndicatorColors(colors);
	}

	/**
	 * Set the {@link ViewPager.OnPageChangeListener}. When using {@link SlidingTabLayout} you are required to set any {@link ViewPager.OnPageChangeListener} through this method. This is so that the
	 * layout can update it's scroll position correctly.
	 *
	 * @see ViewPager#setOnPageChangeListener(ViewPager.OnPageChangeListener)
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageListener)
	{
		viewPagerPageChangeListener = pageListener;
	}

	public void setOnTabClickListener(OnClickListener listener)
	{
		tabClickListener = listener;
	}

	/**
	 * 通过xml自定义tab样式
	 *
	 * @param layoutId 布局id
	 * @param titleId 标题的id
	 */
	public void setCustomTabView(int layoutId, int titleId)
	{
		// Takes effect the next time tabs are built by setViewPager or refreshTabs.
		customTabLayoutId = layoutId;
		customTabTitleId = titleId;
	}

	/**
	 * Set the {@link ViewPager} to use when populating the tabs. This is optional.
	 */
	public void setViewPager(ViewPager viewPager)
	{
		// First remove any existing views
		tabStrip.removeAllViews();

		// A null pager only clears the tabs.
		this.viewPager = viewPager;
		if (viewPager != null)
		{
			// Goes through the pager's own setOnPageChangeListener; on ViewPagerWithIndicator this
			// becomes its single forwarded user listener, which receives real (unlooped)
			// positions.
			viewPager.setOnPageChangeListener(new InternalPageListener());
			populateTabs();
		}
	}

	public void setTabViewTextColor(ColorStateList colors)
	{
		// Compared by reference, so passing the same instance again does nothing; a different
		// instance is applied to every existing tab and kept for tabs created later.
		if (tabTextColors != colors)
		{
			tabTextColors = colors;
			int tabcount = tabStrip.getChildCount();
			for (int i = 0; i < tabcount; ++i)
			{
				View vTabView = tabStrip.getChildAt(i);
				TextView tabview = null;
				if (customTabLayoutId != 0)
				{
					// Custom tabs take the color on their title child, and default tabs take it on
					// themselves because they are TextViews.
					tabview = (TextView) vTabView.findViewById(customTabTitleId);
				}
				if (null == tabview && TextView.class.isInstance(vTabView))
				{
					tabview = (TextView) vTabView;
				}
				if (tabview != null)
				{
					tabview.setTextColor(colors);
				}
			}
			invalidate();
		}
	}

	/**
	 * Create the default view to be used for a tab. This is called if a custom tab view is not set via {@link #setCustomTabView(int, int)}.
	 */
	protected TextView createTabView(Context context)
	{
		TextView textView = new TabTextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		if (tabTextColors != null)
		{
			textView.setTextColor(tabTextColors);
		}
		// The WRAP_CONTENT width is replaced with width 0 and weight 1 in populateTabs when tabs
		// are distributed evenly.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		textView.setLayoutParams(params);
		// All-caps titles on API 14 and above
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			textView.setAllCaps(true);
		}

		DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();

		// Horizontal padding of 16dp on each side; at density 3.0 that is 48px each.
		int dp20 = (int) (16 * mDisplayMetrics.density);
		textView.setPadding(dp20, 0, dp20, 0);

		return textView;
	}

	public void refreshTabs()
	{
		// Rebuilds all tabs from the current adapter, for example after the adapter changes;
		// viewPager must already be set.
		tabStrip.removeAllViews();
		populateTabs();
	}

	private void populateTabs()
	{
		final PagerAdapter adapter = viewPager.getAdapter();

		// No adapter, or an empty one, leaves the strip empty.
		if (null == adapter || adapter.getCount() == 0)
		{
			return;
		}
		// One listener instance is shared by every tab, and it finds the clicked tab by identity.
		final TabClickListener tabClickListener = new TabClickListener();

		for (int i = 0; i < adapter.getCount(); i++)
		{
			View tabView = null;
			TextView tabTitleView = null;
			if (customTabLayoutId != 0)
			{
				// tabStrip is passed only to supply layout params and the view is not attached
				// here; addView below attaches it.
				tabView = LayoutInflater.from(getContext()).inflate(customTabLayoutId, tabStrip, false);
				tabTitleView = (TextView) tabView.findViewById(customTabTitleId);
			}
			// Falls back to the default view when no custom layout is set.
			if (tabView == null)
			{
				tabView = createTabView(getContext());
			}
			if (tabTitleView == null && TextView.class.isInstance(tabView))
			{
				tabTitleView = (TextView) tabView;
			}

			if (distributeEvenly)
			{
				// Relies on the tab's layout params being LinearLayout params, as createTabView
				// sets them.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
				lp.width = 0;
				lp.weight = 1;
			}

			tabTitleView.setText(adapter.getPageTitle(i));
			tabView.setOnClickListener(tabClickListener);
			String desc = contentDescriptions.get(i, null);
			if (desc != null)
			{
				tabView.setContentDescription(desc);
			}

			tabStrip.addView(tabView);
			// Only the pager's current item starts selected; later changes are handled in
			// onPageSelected.
			if (i == viewPager.getCurrentItem())
			{
				tabView.setSelected(true);
			}
		}
	}

	public void setContentDescription(int i, String desc)
	{
		contentDescriptions.put(i, desc);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		if (viewPager != null)
		{
			// Once attached, the row scrolls to the current page's tab so that tab starts out
			// visible.
			scrollToTab(viewPager.getCurrentItem(), 0);
		}
	}

	private void scrollToTab(int tabIndex, int positionOffset)
	{
		final int tabStripChildCount = tabStrip.getChildCount();
		// Out-of-range indexes, such as before any tabs are built, are ignored.
		if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount)
		{
			return;
		}

		View v = tabStrip.getChildAt(tabIndex);
		if (v != null)
		{
			// Example: a tab left of 300px, an offset of 0 and a titleOffset of 48px give scrollX
			// 252; the first tab with no offset scrolls to its own left.
			int targetScrollX = v.getLeft() + positionOffset;
			if (tabIndex > 0 || positionOffset > 0)
			{
				// If we're not at the first child and are mid-scroll, make sure we obey
				// the offset
				targetScrollX -= titleOffset;
			}
			scrollTo(targetScrollX, 0);
		}

	}

	private class InternalPageListener implements ViewPager.OnPageChangeListener
	{
		/**
		 * Last state from onPageScrollStateChanged; it starts at 0, the value of
		 * SCROLL_STATE_IDLE.
		 */
		private int scrollState;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
			int tabStripChildCount = tabStrip.getChildCount();
			if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount)
			{
				return;
			}

			tabStrip.onViewPagerPageChanged(position, positionOffset);
			View v = tabStrip.getChildAt(position);
			// Converts the fraction of the page swipe into pixels of the current tab; an offset of
			// 0.5 on a 200px tab scrolls 100px past its left.
			int width = v != null ? (int) (positionOffset * v.getWidth()) : 0;
			scrollToTab(position, width);

			if (viewPagerPageChangeListener != null)
			{
				viewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state)
		{
			scrollState = state;
			if (viewPagerPageChangeListener != null)
			{
				viewPagerPageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position)
		{
			// While a drag or settle is running, onPageScrolled keeps the strip moving, so the
			// strip is snapped here only when the pager is idle.
			if (scrollState == ViewPager.SCROLL_STATE_IDLE)
			{
				tabStrip.onViewPagerPageChanged(position, 0f);
				scrollToTab(position, 0);
			}

			int tabCount = tabStrip.getChildCount();
			for (int i = 0; i < tabCount; i++)
			{
				View mView = tabStrip.getChildAt(i);
				// Exactly one tab, the one at position, ends up selected.
				mView.setSelected(position == i);
			}

			if (viewPagerPageChangeListener != null)
			{
				viewPagerPageChangeListener.onPageSelected(position);
			}
		}
	}

	private class TabClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if (!clickableEnabled)
			{
				return;
			}
			for (int i = 0; i < tabStrip.getChildCount(); i++)
			{
				// The position is found by identity among the strip's children.
				if (v == tabStrip.getChildAt(i))
				{
					viewPager.setCurrentItem(i);
					// The tag carries the index for the external listener, which is called only
					// after the page change.
					v.setTag(i);
					if (tabClickListener != null)
					{
						tabClickListener.onClick(v);
					}
					return;
				}
			}
		}
	}

}
