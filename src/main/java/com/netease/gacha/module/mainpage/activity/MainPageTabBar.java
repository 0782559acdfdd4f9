/*
 * Controls a bottom bar of five radio-button tabs and three badge views, all looked up in a root
 * view. initViews tags each button with a Pair of its index and title and registers this object as
 * its click listener. onClick unchecks the previous tab, checks the clicked one and reports the
 * index and title to the listener. selectTab moves the check the same way without notifying
 * anyone. Badge methods show or hide the message count, subscribe and circle dots, and some of
 * them consult stored settings and session data. initViews must run before selectTab or any badge
 * call.
 */
package com.netease.gacha.module.mainpage.activity;

import android.util.Pair;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;

import java.util.ArrayList;

public class MainPageTabBar implements View.OnClickListener{
	
	private View rootView;
	private View selectedTab;
	private OnTabSelectedListener listener;
	private boolean tabEnabled;
	private ArrayList<RadioButton> tabButtons = new ArrayList<RadioButton>();
	private TextView msgBadge;
	private TextView subscribeBadge;
	private TextView myCircleBadge;
	
	/**
	 * Leaves every view unset, so initViews must be called before using the bar. initViews does
	 * not store rootView, so getRootView stays null and getRootHeight returns 0.
	 */
	public MainPageTabBar() {
	}
	
	public MainPageTabBar(View rootView) {
		this.rootView = rootView;
		initViews(rootView);
	}
	
	/**
	 * @return rootview
	 */
	public View getRootView() {
		return rootView;
	}
	
	/**
	 * 获取根节点高度
	 * @return 根节点高度
	 */
	public int getRootHeight() {
		if (rootView != null) {
			// Before layout the view reports a height of 0.
			return rootView.getHeight();
		}
		return 0;
	}

	public boolean isTabEnabled() {
		return tabEnabled;
	}

	public void setTabEnabled(boolean tabEnabled) {
		this.tabEnabled = tabEnabled;
	}

	public void setOnTabSelectedListener(OnTabSelectedListener listener) {
		this.listener = listener;
	}
	
	
	/**
	 * Does not call the listener. position follows the tabIds order in initViews, and a value
	 * outside 0 to 4 throws from the list lookup.
	 */
	public void selectTab(int position) {
		if (selectedTab != null) {
			setTabChecked(selectedTab, false);
		}
		setTabChecked(tabButtons.get(position), true);
		selectedTab = tabButtons.get(position);
	}
	
	public void setMessageBadgeCount(int msgCount) {
		msgBadge.setVisibility(msgCount > 0 ? View.VISIBLE : View.GONE);
		// Example: 150 shows "99+" and 7 shows "7". A count of 0 hides the badge but still sets
		// its text to "0".
		String text = msgCount > 99 ? "99+" : (msgCount + "");
		msgBadge.setText(text);
	}
	
	public void initViews(View rootView) {
		// This order sets the indexes sent to the listener and used by selectTab. It matches
		// tabTitles and the page order in MainPageViewPager.
		int[] tabIds = new int[] {
				R.id.mycircle,
				R.id.discovery,
				R.id.topic,
				R.id.message,
				R.id.setting,
		};
		String[] tabTitles = new String[] {
				rootView.getResources().getString(R.string.mainpage_tab_my_circle),
				rootView.getResources().getString(R.string.mainpage_tab_discovery),
				rootView.getResources().getString(R.string.mainpage_tab_topic),
				rootView.getResources().getString(R.string.mainpage_tab_message),
				rootView.getResources().getString(R.string.mainpage_tab_my_center)
		};

		msgBadge = (TextView) rootView.findViewById(R.id.txt_tab_msg_popo);
		subscribeBadge = (TextView) rootView.findViewById(R.id.txt_tab_subscribe_popo);
		myCircleBadge = (TextView) rootView.findViewById(R.id.txt_tab_mycirlce_popo);

		for (int i = 0; i < tabIds.length; i++) {
			RadioButton tabButton = (RadioButton) rootView.findViewById(tabIds[i]);
			tabButtons.add(tabButton);
			tabButton.setOnClickListener(this);
			// onClick reads this Pair back to report the tab's index and title.
			tabButton.setTag(new Pair<Integer, String>(Integer.valueOf(i), tabTitles[i]));
		}		
		// The first tab is treated as selected, though its checked state is not changed here.
		selectedTab = tabButtons.get(0);
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		// Views without a tag are ignored, so only buttons set up in initViews switch tabs.
		if (tag != null) {
			if (selectedTab != null) {
				setTabChecked(selectedTab, false);
			}
			setTabChecked(v, true);
			selectedTab = v;
			Pair<Integer, String> pair = (Pair<Integer, String>) tag;
			if (listener != null) {
				listener.onTabSelected(pair.first, pair.second);
			}
		}
	}
	
	protected void setTabChecked(View item, boolean checked) {
		if (item instanceof RadioButton) {
			((RadioButton) item).setChecked(checked);
		}
	}
	
	public interface OnTabSelectedListener {
		void onTabSelected(int position, String tabTitle);
	}

	public void showSubscribeBadge(boolean isShow){
		// Acts only while the badge is GONE, so calls can show it but never hide it. Hiding goes
		// through the two hide methods below.
		if (subscribeBadge.getVisibility() == View.GONE){
			subscribeBadge.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	public void updateMyCircleBadge(boolean ifShow) {
		// A stored unread flag for the current account keeps the dot visible whatever ifShow says.
		if (AppSettings.isMyCircleUnreadDot(SessionCache.getAccountKey())) {
			myCircleBadge.setVisibility(View.VISIBLE);
		} else {
			myCircleBadge.setVisibility(ifShow ? View.VISIBLE : View.GONE);
		}
	}

	public void hideSubscribeBadgeIfRead(){
		// Hides the badge only when a user database exists and all three subscribe read flags are
		// true.
		if (subscribeBadge.getVisibility() == View.VISIBLE
				&& SessionCache.getUserDb() != null
				&& SessionCache.getUserDb().isSubscribeCircleRead()
				&& SessionCache.getUserDb().isSubscribeTagRead()
				&& SessionCache.getUserDb().isSubscribeUserRead()){
			subscribeBadge.setVisibility(View.GONE);
		}
	}

	public void hideSubscribeBadge(){
		if (subscribeBadge.getVisibility() == View.VISIBLE){
			subscribeBadge.setVisibility(View.GONE);
		}
	}
}
