/*
 * Extends ViewPager with a page indicator and optional endless looping. When the adapter
 * implements LoopPagerAdapter, the pager adds a boundary page at each end and converts every
 * virtual position to a real one before the indicator and listeners see it. Once scrolling stops
 * on a boundary page, it jumps without animation to the matching real page. A data-set observer is
 * registered while an adapter is set and the view is attached. It refreshes the indicator, and it
 * rebuilds the pager when a looping adapter grows past one page.
 */
package com.netease.gacha.module.message.view.viewpagerforslider;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ViewPagerWithIndicator extends ViewPager {

	private Indicator indicator;
	private OnPageChangeListener pageChangeListener;
	/**
	 * A second listener slot, notified after pageChangeListener with the same real positions.
	 */
	private OnPageChangeListener customPageChangeListener;
	/**
	 * When true, the indicator turns INVISIBLE while there is at most one real page.
	 */
	private boolean hideIndicatorWhenUnnecessary;
	private PagerAdapter currentAdapter;
	/**
	 * Set by setAdapter when the adapter implements LoopPagerAdapter; it switches every count and
	 * position lookup to virtual-to-real translation.
	 */
	private boolean infiniteLoop;
	/**
	 * Stops the observer from being registered or unregistered twice, since attach, detach and
	 * adapter changes can each trigger these calls.
	 */
	private boolean observerRegistered;
	/**
	 * The virtual count seen at the last adapter set or change, used to detect a looping adapter
	 * that grows from one page to several.
	 */
	private int lastCount;
	/**
	 * The last selected real position, applied again to the indicator on every refresh.
	 */
	private int currentPosition = 0;

	/**
	 * Adapter that adds one extra page before and after the real pages so the pager can loop.
	 */
	public interface LoopPagerAdapter{
		public void onBeforeJump();
		public void onAfterJump();
		public int getRealCount();
	}

	public ViewPagerWithIndicator(Context context) {
		super(context);
		registerPageListener();
	}

	public ViewPagerWithIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		registerPageListener();
	}

	private void registerPageListener(){
		super.setOnPageChangeListener(internalPageListener);
	}

	public void setIndicator(Indicator indicator){
		this.indicator = indicator;
		updateIndicator();
	}

	public void setHideIndicatorWhenUnnecessary(boolean hideIndicatorWhenUnnecessary){
		this.hideIndicatorWhenUnnecessary = hideIndicatorWhenUnnecessary;
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		// instanceof is already false for null, so looping is off when no adapter is set.
		this.infiniteLoop = adapter != null && adapter instanceof LoopPagerAdapter;
		// Unregister from the old adapter before replacing the field, or the old adapter would
		// keep notifying this pager.
		unregisterObserver();
		this.currentAdapter = adapter;
		registerObserver();
		updateIndicator();
		// Virtual item 1 is the first real page, because item 0 is the leading boundary page.
		if (infiniteLoop) this.setCurrentItem(1);
		this.lastCount = getCount();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unregisterObserver();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerObserver();
	}

	private void registerObserver(){
		if (currentAdapter != null && !observerRegistered){
			observerRegistered = true;
			currentAdapter.registerDataSetObserver(dataSetObserver);
		}
	}

	private void unregisterObserver(){
		if (currentAdapter != null && observerRegistered){
			observerRegistered = false;
			currentAdapter.unregisterDataSetObserver(dataSetObserver);
		}
	}

	private DataSetObserver dataSetObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			int count = getCount();
			// With one real page there are no boundary pages, so growth past one resets the
			// adapter to add them and move to item 1. For example, lastCount 1 becoming 5 (3 real
			// pages plus 2) takes this branch.
			if (infiniteLoop && lastCount <= 1 && count > 1){
				setAdapter(getAdapter());
			}else{
				super.onChanged();
				updateIndicator();
				lastCount = count;
			}
		}
	};

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		// Only the internal listener reaches ViewPager; any other listener is stored and gets real
		// positions from it.
		if (listener == internalPageListener){
			super.setOnPageChangeListener(listener);
		}else{
			this.pageChangeListener = listener;
		}
	}

	public void setCustomPageChangeListener(OnPageChangeListener listener) {
		this.customPageChangeListener = listener;
	}

	private void updateIndicator(){
		if (indicator != null){
			int realCount = getRealCount();
			indicator.setTotalItems(realCount);
			indicator.setCurrentItem(currentPosition);
			indicator.setVisibility((hideIndicatorWhenUnnecessary && realCount <= 1) ? INVISIBLE : VISIBLE);
		}
	}

	private SimpleOnPageChangeListener internalPageListener = new SimpleOnPageChangeListener(){

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			position = toRealPosition(position);
			if (pageChangeListener != null){
				pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
			if (customPageChangeListener != null){
				customPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			position = toRealPosition(position);
			currentPosition = position;
			if (indicator != null){
				indicator.setCurrentItem(position);
			}
			if (pageChangeListener != null){
				pageChangeListener.onPageSelected(position);
			}
			if (customPageChangeListener != null){
				customPageChangeListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// The jump waits until the pager is idle, so the swap does not happen during a swipe.
			if (state == SCROLL_STATE_IDLE){
				jumpIfAtEdge();
			}
			if (pageChangeListener != null){
				pageChangeListener.onPageScrollStateChanged(state);
			}
			if (customPageChangeListener != null){
				customPageChangeListener.onPageScrollStateChanged(state);
			}
		}
	};

	/**
	 * When resting on one of the extra boundary pages, jumps without animation to the matching real page.
	 */
	private boolean jumpIfAtEdge(){
		boolean mt = false;
		if (infiniteLoop){
			int currentItem = getCurrentItem();
			int realCount = getRealCount();
			if (realCount > 1){
				// With 3 real pages (virtual 0 to 4), resting on 0 jumps to 3, the last real page,
				// and resting on 4 jumps to 1, the first. onBeforeJump and onAfterJump bracket
				// each jump for the adapter.
				if (currentItem == 0){
					onBeforeJump();
					setCurrentItem(realCount, false);
					onAfterJump();
					mt = true;
				}else if (currentItem == ++realCount){
					onBeforeJump();
					setCurrentItem(1, false);
					onAfterJump();
					mt = true;
				}
			}
		}
		return mt;
	}

	private void onBeforeJump(){
		PagerAdapter adapter = getAdapter();
		if (adapter != null && infiniteLoop){
			((LoopPagerAdapter)adapter).onBeforeJump();
		}
	}

	private void onAfterJump(){
		PagerAdapter adapter = getAdapter();
		if (adapter != null && infiniteLoop){
			((LoopPagerAdapter)adapter).onAfterJump();
		}
	}

	/**
	 * In loop mode this returns the virtual count, which includes both boundary pages when there
	 * is more than one real page.
	 */
	private int getCount(){
		PagerAdapter adapter = getAdapter();
		if (adapter == null){
			return 0;
		}else{
			return infiniteLoop ? computeVirtualCount((LoopPagerAdapter)adapter) : adapter.getCount();
		}
	}

	private int getRealCount(){
		PagerAdapter adapter = getAdapter();
		if (adapter == null){
			return 0;
		}else{
			return infiniteLoop ? ((LoopPagerAdapter)adapter).getRealCount() : adapter.getCount();
		}
	}

	private int toRealPosition(int position){
		PagerAdapter adapter = getAdapter();
		return (infiniteLoop) ? computeWrappedPosition((LoopPagerAdapter)adapter, position) : position;
	}

	public static int computeVirtualCount(LoopPagerAdapter adapter){
		if (adapter == null){
			return 0;
		}else {
			int count = adapter.getRealCount();
			// Boundary pages are added only above one real page; 0 or 1 real pages are shown as
			// they are.
			if (count > 1){
				count += 2;
			}
			return count;
		}
	}

	/**
	 * Maps a virtual position to a real one. With 3 real pages, virtual 0 gives 2, virtual 4 gives
	 * 0 and virtual 2 gives 1. With zero or one real page the position is returned unchanged.
	 */
	public static int computeWrappedPosition(LoopPagerAdapter adapter, int virtualPosition){
		if (adapter == null){
			return virtualPosition;
		}else {
			int count = adapter.getRealCount();
			if (count > 1){
				if (virtualPosition == 0){
					return (count - 1);
				}else if (virtualPosition == ++count){
					return 0;
				}else{
					return (virtualPosition-1);
				}
			}else{
				return virtualPosition;
			}
		}
	}
}
