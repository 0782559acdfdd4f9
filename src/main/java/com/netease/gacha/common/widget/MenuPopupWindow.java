/*
 * Shows a full-screen popup whose inflated layout holds a clickable mask and a ListView of text
 * menu rows. Either constructor inflates the layout, sizes the ListView, makes the mask dismiss
 * the window and wraps everything in a PopupWindow that is MATCH_PARENT both ways. The create
 * factory uses the eight-argument form with left and right margins of one row height. Callers fill
 * rows with addItems, attach a click listener, then call a show method. The private adapter reads
 * the shared items list on each getView, and the last row hides its divider.
 */
package com.netease.gacha.common.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ViewCacheUtil;

import java.util.ArrayList;
import java.util.Collections;

public class MenuPopupWindow {

	/**
	 * Fixed row height in pixels, converted once from 49dp when the class loads; create also
	 * reuses it as the list's left and right margin.
	 */
	public static final int itemHeight = ScreenUtil.dpToPx(49.0F);

	private Context context;

	private PopupWindow popupWindow;

	private ArrayList<String> items;

	private ListView listView;

	/**
	 * Sizes the ListView with the given width and height but no margins, and turns off its
	 * over-scroll effect, which the eight-argument constructor leaves at its default.
	 */
	public MenuPopupWindow(Context context, int width, int height, int gravity) {

		this.context = context;

		items = new ArrayList<String>();

		LinearLayout contentLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.popupwindow_menu_center, null);
		contentLayout.setGravity(gravity);

		listView = (ListView) contentLayout.findViewById(R.id.lv_content);

		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		listView.setAdapter(new MenuAdapter());

		// The cast holds only while lv_content sits directly inside a LinearLayout; the existing
		// params are changed in place so other attributes from the layout file are kept.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		listView.setLayoutParams(layoutParams);

		contentLayout.findViewById(R.id.ll_mask).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// An empty BitmapDrawable gives the window a non-null background, which PopupWindow uses
		// when handling outside touches and the back key.
		popupWindow = new PopupWindow(contentLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * 创建一个默认样式的MenuPopupWindow
	 * 
	 * @param context
	 *            The PopupWindow's host context
	 * @return a new MenuPopupWindow instance
	 */
	public static MenuPopupWindow create(Context context) {
		// Example: on a screen with density 3.0, itemHeight is 147px, so the list spans the screen
		// width minus 147px on each side, wraps its height and is centred.
		return new MenuPopupWindow(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight, 0, itemHeight, 0, Gravity.CENTER);
	}

	public MenuPopupWindow(Context context, int width, int height, int marginLeft, int marginTop, int marginRight, int marginBottom, int gravity) {

		this.context = context;

		items = new ArrayList<String>();

		LinearLayout contentLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.popupwindow_menu_center, null);
		contentLayout.setGravity(gravity);

		listView = (ListView) contentLayout.findViewById(R.id.lv_content);
		listView.setAdapter(new MenuAdapter());

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		listView.setLayoutParams(layoutParams);

		contentLayout.findViewById(R.id.ll_mask).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// 变成全屏
		popupWindow = new PopupWindow(contentLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/**
	 * Appends in array order without removing earlier entries, and duplicates are kept;
	 * MenuAdapter reads this same list, so the rows follow it.
	 */
	public void addItems(String[] items) {
		Collections.addAll(this.items, items);
	}

	public void clearItems() {
		items.clear();
	}

	/**
	 * @param anchor
	 *            显示在anchor的底部
	 * @param xoff
	 *            x水平偏移量
	 * @param yoff
	 *            y竖直偏移量
	 */
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		// Focus and outside-touch are switched on after showing, and update() applies them to the
		// window already on screen.
		popupWindow.showAsDropDown(anchor, xoff, yoff);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	public void showAtLocation(View parent) {
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	public void setAnimationStyle(int animationStyle) {
		popupWindow.setAnimationStyle(animationStyle);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		popupWindow.setOnDismissListener(listener);
	}

	/**
	 * Replaces the built-in MenuAdapter, after which addItems and clearItems no longer affect the
	 * rows shown.
	 */
	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	private final class MenuAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return getItemText(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * Throws IndexOutOfBoundsException for a position outside the items list.
		 */
		public String getItemText(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows skip inflation; the ViewCacheUtil lookups below return the title and
			// divider for that row view.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_popupwindow_menu, null);
			}

			String item = items.get(position);

			TextView tvTitle = (TextView) ViewCacheUtil.findViewCached(convertView, R.id.tv_title);

			View divider = ViewCacheUtil.findViewCached(convertView, R.id.v_divider);

			// With three items, position 2 hides its divider while positions 0 and 1 show it; the
			// else branch resets recycled rows that were last in an earlier pass.
			if (position == getCount() - 1) {
				divider.setVisibility(View.GONE);
			} else {
				divider.setVisibility(View.VISIBLE);
			}

			tvTitle.setText(item);

			return convertView;
		}
	}
}
