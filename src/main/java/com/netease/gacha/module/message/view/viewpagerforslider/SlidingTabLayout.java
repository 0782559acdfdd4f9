package com.netease.gacha.module.message.view.viewpagerforslider;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.HandlerUtils;
import com.netease.gacha.common.util.TrackUtils;

import de.greenrobot.event.EventBus;

/**
 * To be used with ViewPager to provide a tab indicator component which give
 * constant feedback as to the user's scroll progress.
 * <p>
 * To use the component, simply add it to your view hierarchy. Then in your
 * {@link android.app.Activity} or {@link android.support.v4.app.Fragment} call
 * {@link #setViewPager(android.support.v4.view.ViewPager)} providing it the
 * ViewPager this layout is being used for.
 * <p>
 * The colors can be customized in two ways. The first and simplest is to
 * provide an array of colors via
 * {@link #setSelectedIndicatorColors(int...)}. The
 * alternative is via the {@link TabColorizer} interface which provides you
 * complete control over which color is used for any individual position.
 * <p>
 * The views used as tabs can be customized by calling
 * {@link #setCustomTabView(int, int)}, providing the layout ID of your custom
 * layout.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/**
	 * The strip is the only direct child of this scroll view, and it holds one view per tab.
	 */
	final SlidingTabStrip tabStrip;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private ViewPager viewPager;
	private int tabTextResId;
	private int tabLayoutResId;
	private int titleOffset;
	private boolean distributeEvenly = true;
	/**
	 * Loaded at construction, so AppContext must already supply a context when any instance is
	 * built.
	 */
	private ColorStateList tabTextColors = AppContext.getContext().getResources().getColorStateList(R.color.selector_message_slide);

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public void setCustomTabColorizer(TabColorizer tabColorizer) {
		tabStrip.setCustomTabColorizer(tabColorizer);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private SparseArray<String> contentDescriptions = new SparseArray<String>();

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// On touch-down, ancestors are told not to intercept, so a parent scroller cannot take
		// over the horizontal drag of the tabs.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Disable the Scroll Bar
		setHorizontalScrollBarEnabled(false);
		// Make sure that the Tab Strips fills this View
		setFillViewport(true);

		// 24dp in pixels. At density 2 this is 48px.
		titleOffset = (int) (24 * getResources().getDisplayMetrics().density);

		tabStrip = new SlidingTabStrip(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	}

	public void setDistributeEvenly(boolean distributeEvenly) {
		this.distributeEvenly = distributeEvenly;
		if (!distributeEvenly) {
			// Half of 16dp goes to the strip. At density 3 that is 48px, so spacing is 24px.
			int spacing = (int) (16 * getResources().getDisplayMetrics().density);
			tabStrip.setTabSpacing(spacing / 2);
		} else {
			tabStrip.setTabSpacing(0);
		}
	}

	public void setTabTitle(int position, String title) {
		// Positions at or above the tab count are ignored.
		if (tabStrip != null && tabStrip.getChildCount() - 1 >= position) {
			View child = tabStrip.getChildAt(position);
			TextView tab = TextView.class.isInstance(child) ? (TextView) child
					: (TextView) child.findViewById(tabTextResId);
			tab.setText(title);
		}
	}

	/**
	 * Sets the colors to be used for indicating the selected tab.
	 */
	public void setSelectedIndicatorColors(int... colors) {
		tabStrip.setSelectedIndicatorColors(colors);
	}

	/**
	 * Set the {@link ViewPager.OnPageChangeListener}. When using
	 * {@link SlidingTabLayout} you are required to set any
	 * {@link ViewPager.OnPageChangeListener} through this method. This is so
	 * that the layout can update it's scroll position correctly.
	 * 
	 * @see ViewPager#setOnPageChangeListener(ViewPager.OnPageChangeListener)
	 */
	public void setOnPageChangeListener(
			ViewPager.OnPageChangeListener listener) {
		// Called by the internal PageChangeListener after this layout has updated itself.
		this.pageChangeListener = listener;
	}

	/**
	 * Set the custom layout to be inflated for the tab views.
	 * 
	 * @param layoutResId
	 *            Layout id to be inflated
	 * @param textViewId
	 *            id of the {@link TextView} in the inflated view
	 */
	public void setCustomTabView(int layoutResId, int textViewId) {
		tabLayoutResId = layoutResId;
		tabTextResId = textViewId;
	}

	/**
	 * Sets the associated view pager. Note that the assumption here is that the
	 * pager content (number of tabs and tab titles) does not change after this
	 * call has been made.
	 */
	public void setViewPager(ViewPager viewPager) {
		// Old tabs are always cleared. Passing null leaves the strip empty, and the new pager's
		// single page-change listener is replaced by this layout's.
		tabStrip.removeAllViews();

		this.viewPager = viewPager;
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(new PageChangeListener());
			populateTabs();
		}
	}

	public void setTabViewTextColor(ColorStateList colors) {
		// Compared by reference. Passing the current instance does nothing.
		if (tabTextColors!=colors) {
			tabTextColors = colors;
			int count = tabStrip.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = tabStrip.getChildAt(i);
				TextView tab = null;
				// Custom layouts are searched for tabTextResId. Otherwise the child itself is used
				// if it is a TextView.
				if (tabLayoutResId!=0) {
					tab = (TextView) child.findViewById(tabTextResId);
				}
				if (tab==null) {
					if (TextView.class.isInstance(child)) {
						tab = (TextView) child;
					}
				}
				if (tab!=null) tab.setTextColor(colors);
			}
			invalidate();
		}
	}

    protected TextView createDefaultTabView(Context context) {

		// the tab content
		TextView textView = new TabTextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		if (tabTextColors!=null) textView.setTextColor(tabTextColors);
		textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));

		// setAllCaps exists only from API 14.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			textView.setAllCaps(true);
		}

		// 16dp horizontal padding. At density 2 this is 32px on each side.
		int padding = (int) (getResources().getDisplayMetrics().density * 16);
		textView.setPadding(padding, 0, padding, 0);

		return textView;
	}

	public void refreshTabs() {
		tabStrip.removeAllViews();
		populateTabs();
	}

	/**
	 * Requires viewPager to be set. A custom layout must contain tabTextResId, or a TextView root,
	 * so textView is non-null when the title is set.
	 */
	private void populateTabs() {
		final PagerAdapter adapter = viewPager.getAdapter();
		// A missing or empty adapter leaves the strip with no tabs.
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		final TabClickListener tabClickListener = new TabClickListener();

			for (int i = 0; i < adapter.getCount(); i++) {
				View tabView = null;
				TextView textView = null;
				TextView textPopoCount = null;

				if (tabLayoutResId != 0) {
					tabView = LayoutInflater.from(getContext()).inflate(
							tabLayoutResId, tabStrip, false);
					textView = (TextView) tabView.findViewById(tabTextResId);
					textPopoCount = (TextView) tabView.findViewById(R.id.txt_tab_msg_popo);
				}

				if (tabView == null) {
					tabView = createDefaultTabView(getContext());
				}

				// Only the fallback TextView gets tabTextColors here. A text view found in a
				// custom layout keeps its layout color.
				if (textView == null && TextView.class.isInstance(tabView)) {
					textView = (TextView) tabView;
					textView.setTextColor(tabTextColors);
				}

				// Width 0 with weight 1 splits the strip width equally between the tabs.
				if (distributeEvenly) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView
							.getLayoutParams();
					lp.width = 0;
					lp.weight = 1;
				}

				textView.setText(adapter.getPageTitle(i));
                tabView.setOnClickListener(tabClickListener);
				// Descriptions are read only while tabs are built. Later changes take effect after
				// refreshTabs or setViewPager.
				String desc = contentDescriptions.get(i, null);
				if (desc != null)
					tabView.setContentDescription(desc);

				tabStrip.addView(tabView);
				// Marks the pager's current page as the initially selected tab.
				if (i == viewPager.getCurrentItem()) {
					tabView.setSelected(true);
				}
			}

	}

	public void setContentDescription(int i, String desc) {
		contentDescriptions.put(i, desc);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// The pager first moves to the first tab with a visible badge, and the current item is
		// read after that move. The scroll is repeated after 500 ms in case tab positions are not
		// laid out yet.
		if (viewPager != null) {
			getPopulateTabStrip();
			scrollToTab(viewPager.getCurrentItem(), 0);
			scrollToTabLater(viewPager.getCurrentItem());
		}
	}

	public void scrollToTab(int tabIndex, int positionOffset) {
		final int tabStripChildCount = tabStrip.getChildCount();
		if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
			return;
		}
		View selectedChild = tabStrip.getChildAt(tabIndex);
		if (selectedChild != null) {
			// Example: a tab at left 300, offset 0, index 2 and titleOffset 48 scrolls to 252. Tab
			// 0 with no offset scrolls to its own left edge.
			int targetScrollX = selectedChild.getLeft() + positionOffset;
			if (tabIndex > 0 || positionOffset > 0) {
				// If we're not at the first child and are mid-scroll, make sure
				// we obey the offset
				targetScrollX -= titleOffset;
			}
			scrollTo(targetScrollX, 0);
		}
	}
	
	/**
	 * Expects every tab to contain R.id.txt_tab_msg_popo, which only custom tab layouts can
	 * supply. It picks the first of tabs 0–3 whose badge is visible, and tabs after index 3 are
	 * never chosen.
	 */
	public void getPopulateTabStrip(){
		int tabCount = tabStrip.getChildCount();
		for (int i = 0; i <= tabCount-1; i++) {
			TextView popoView=(TextView) tabStrip.getChildAt(i).findViewById(R.id.txt_tab_msg_popo);
			if (popoView == null) {
				continue;
			}
			switch (i){
				case 0:
					if(popoView.getVisibility()==View.VISIBLE){
						viewPager.setCurrentItem(i);
						return;
					}
					break;
				case 1:
					if(popoView.getVisibility()==View.VISIBLE){
						viewPager.setCurrentItem(i);
						return;
					}
					break;
				case 2:
					if(popoView.getVisibility()==View.VISIBLE){
						viewPager.setCurrentItem(i);
						return;
					}
					break;
				case 3:
					if(popoView.getVisibility()==View.VISIBLE){
						viewPager.setCurrentItem(i);
						return;
					}
					break;
			}
		}
	}

	public void scrollToTabLater(final int i){
		HandlerUtils.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollToTab(i, 0);
			}
		},500);
	}

	/**
	 * Posts the current counts as a PopoCountEvent and returns nothing.
	 */
	public void getMessagePopoCount(){
		int[] popolist = SessionCache.getUnreadCounts();
		EventBus.getDefault().post(new com.netease.gacha.module.message.event.PopoCountEvent(popolist));
	}

	private class TabClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Tabs are matched by identity because one listener is shared by all tabs.
			for (int i = 0; i < tabStrip.getChildCount(); i++) {
				if (v == tabStrip.getChildAt(i)) {
					viewPager.setCurrentItem(i);
					break;
				}
			}
		}
	}

	/**
	 * Allows complete control over the colors drawn in the tab layout. Set with
	 * {@link #setCustomTabColorizer(TabColorizer)}.
	 */
	public interface TabColorizer {

		/**
		 * @return return the color of the indicator used when {@code position}
		 *         is selected.
		 */
		int getIndicatorColor(int position);

	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		private int scrollState;

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			int tabStripChildCount = tabStrip.getChildCount();
			if ((tabStripChildCount == 0)|| (position < 0)
					|| (position >= tabStripChildCount)) {
				return;
			}

			tabStrip.onViewPagerPageChanged(position, positionOffset);

			View selectedTitle = tabStrip.getChildAt(position);
			// The scroll follows the drag in proportion to the tab width. Example: an offset of
			// 0.5 on a 200px tab adds 100px.
			int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle
					.getWidth()) : 0;
			scrollToTab(position, extraOffset);

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Kept so onPageSelected can tell whether a drag or settle is in progress.
			scrollState = state;

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			scrollToTabLater(position);
			// Page 2 resets no count.
			switch (position) {
				case 0:
					TrackUtils.trackEvent(R.string.track_eventId_view_comment, R.string.track_category_message, R.string.track_message_click_comment);
					/* 回复置0 */
					com.netease.gacha.module.message.event.ResetReplyCountEvent eventB = new com.netease.gacha.module.message.event.ResetReplyCountEvent();
					EventBus.getDefault().post(eventB);
					break;
				case 1:
					/* 赞置0 */
					com.netease.gacha.module.message.event.ResetLikeCountEvent eventC = new com.netease.gacha.module.message.event.ResetLikeCountEvent();
					EventBus.getDefault().post(eventC);
					break;
				case 3:
					/* 关注置0 */
					com.netease.gacha.module.message.event.ResetFollowCountEvent eventD = new com.netease.gacha.module.message.event.ResetFollowCountEvent();
					EventBus.getDefault().post(eventD);
					break;
				default:
					break;
			}
			// While scrolling, onPageScrolled keeps the indicator and scroll in step. When idle,
			// they are snapped here instead.
			if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
				tabStrip.onViewPagerPageChanged(position, 0f);
				scrollToTab(position, 0);
			}
			// Exactly one tab, the selected page, is marked selected.
			for (int i = 0; i < tabStrip.getChildCount(); i++) {
				tabStrip.getChildAt(i).setSelected(position == i);
			}
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
		}

	}

	private static class TabTextView extends TextView {

		public TabTextView(Context context) {
			super(context);
		}

		@Override
		protected void dispatchSetSelected(boolean selected) {
			super.dispatchSetSelected(selected);
		}

	}
}
