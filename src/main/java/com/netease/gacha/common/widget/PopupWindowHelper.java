/*
 * Wraps an Android PopupWindow around an inflated layout that pairs a mask view with a
 * FrameLayout, into which callers put their own views through addContentView. The constructors
 * choose the layout and where the content sits: a bottom layout, a top or bottom strip, or a box
 * placed by gravity with an optional transparent mask. Each constructor makes the mask dismiss the
 * window only while dismissOnMaskClick is true. The five-argument showAtLocation rewrites that
 * flag on every call, so the latest such call decides whether tapping the mask closes the popup.
 */
package com.netease.gacha.common.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;

public class PopupWindowHelper {

	/**
	 * 点击弹出蒙板时是否dismiss掉当前的弹窗
	 */
	private boolean dismissOnMaskClick = true;

	private Context context;

	private FrameLayout contentView;

	private PopupWindow popupWindow;

	/**
	 * Uses popupwindow_view_bottom, where content_view keeps the size and position given in the
	 * layout file; this constructor does not change them.
	 */
	public PopupWindowHelper(Context context) {
		this.context = context;

		RelativeLayout contentLayout = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.popupwindow_view_bottom, null);

		contentView = (FrameLayout) contentLayout.findViewById(R.id.content_view);

		contentLayout.findViewById(R.id.ll_mask).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dismissOnMaskClick) {
					dismiss();
				}
			}
		});

		// 变成全屏
		popupWindow = new PopupWindow(contentLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Content spans the full width, wraps its height and is placed by the given gravity.
	 */
	public PopupWindowHelper(Context context, int gravity, boolean darkMask) {
		this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity, darkMask);
	}

	/**
	 * 弹出的内容布局靠顶部或者底部
	 * 
	 * @param context
	 * @param top
	 */
	public PopupWindowHelper(Context context, boolean top) {

		// When top is false, both the layout and the content frame use BOTTOM gravity; when true,
		// NO_GRAVITY leaves the content at the layout's default start. The window wraps its height
		// instead of filling the screen, and outside touches stay off until a show method turns
		// them on.
		this.context = context;

		LinearLayout contentLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.popupwindow_view_center, null);
		if (top) {
			contentLayout.setGravity(Gravity.NO_GRAVITY);
		} else {
			contentLayout.setGravity(Gravity.BOTTOM);
		}

		contentView = (FrameLayout) contentLayout.findViewById(R.id.content_view);

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		if (top) {
			layoutParams.gravity = Gravity.NO_GRAVITY;
		} else {
			layoutParams.gravity = Gravity.BOTTOM;
		}
		contentView.setLayoutParams(layoutParams);

		contentLayout.findViewById(R.id.ll_mask).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dismissOnMaskClick) {
					dismiss();
				}
			}
		});

		popupWindow = new PopupWindow(contentLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
	}

	/**
	 * Width and height are applied to the content frame, and gravity is used twice: for the outer
	 * layout and as the frame's own layout gravity.
	 */
	public PopupWindowHelper(Context context, int width, int height, int gravity, boolean darkMask) {

		this.context = context;

		LinearLayout contentLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.popupwindow_view_center, null);
		contentLayout.setGravity(gravity);

		// maskLayout is assigned only by this constructor; the other constructors leave it null.
		maskLayout = (LinearLayout) contentLayout.findViewById(R.id.ll_mask);

		contentView = (FrameLayout) contentLayout.findViewById(R.id.content_view);

		// 不需要暗色蒙板时，蒙板背景设为透明
		if (darkMask == false) {
			maskLayout.setBackgroundColor(ResourceUtil.getColor(R.color.transparent));
		}
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		layoutParams.gravity = gravity;
		contentView.setLayoutParams(layoutParams);

		contentLayout.findViewById(R.id.ll_mask).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dismissOnMaskClick) {
					dismiss();
				}
			}
		});

		// 变成全屏
		popupWindow = new PopupWindow(contentLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	private LinearLayout maskLayout;

	public void addContentView(View v, FrameLayout.LayoutParams params) {
		contentView.addView(v, params);
	}

	/**
	 * Leaves dismissOnMaskClick alone, so mask taps still follow the value from the last
	 * showAtLocation, or its initial true.
	 */
	public void showAsDropDown(View anchor, int xOff, int yOff) {
		popupWindow.showAsDropDown(anchor, xOff, yOff);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	public void show(View v) {
		showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	public void showAtLocation(View v, int gravity, int paramX, int paramY) {
		showAtLocation(v, gravity, paramX, paramY, true);
	}

	/**
	 * Passing false stops outside touches from dismissing and makes the mask listener ignore taps,
	 * so only dismiss() closes the popup; focus stays on either way, and update() applies the
	 * flags to the window already shown.
	 */
	public void showAtLocation(View v, int gravity, int paramX, int paramY, boolean dismissOnMaskClick) {
		popupWindow.showAtLocation(v, gravity, paramX, paramY);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(dismissOnMaskClick);
		this.dismissOnMaskClick = dismissOnMaskClick;
		popupWindow.update();
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		popupWindow.setOnDismissListener(listener);
	}
}
