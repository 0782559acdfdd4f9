/*
 * A title bar widget: a RelativeLayout that inflates one bar layout, holds it as its child, and
 * lets callers fill three slots, left, center title and right, each backed by a FrameLayout
 * container. The left and right slots switch between a built-in image, built-in text or a caller's
 * view. The image and text setters re-attach their built-in view only after a container clear has
 * detached it, and then fix the container's height to the shared icon size. The title slot toggles
 * between the built-in title text and a container for a custom view. Every setter uses views
 * looked up once in initViews.
 */
package com.netease.gacha.common.view.navigationbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;

public class NavigationBar extends RelativeLayout {

	
	/** 两侧icon的大小**/
	private static final int iconSize = ResourceUtil.getDimen(R.dimen.navigationbar_icon_size);
	/** 所有的元素的左右内间距 **/
	private static final int viewMargin = ResourceUtil.getDimen(R.dimen.view_margin);
	
	/** 底层包含bar的底层的布局容器 **/
	private RelativeLayout barLayout;
	
	/** 左边的按钮容器 **/
	private FrameLayout leftContainer;
	/** 中间显示的标题容器 **/
	private FrameLayout centerContainer;
	/** 右边的按钮容器 **/
	private FrameLayout rightContainer;
	/** 显示标题的text，textview **/
	private TextView  titleText;
	/** 显示标题的view，texview或者其它view **/
	private FrameLayout titleViewContainer;
	/** 左边显示的按钮文字 TextView **/
	private TextView leftText;
	/** 左边显示的按钮图片 ImageView **/
	private ImageView leftImage;
	/** 右边显示的按钮文字 TextView **/
	private TextView rightText;
	/** 右边显示的按钮图片 ImageView **/
	private ImageView rightImage;
	/** 底部的分隔线 **/
	private View sepLine;
	
	
	
	public NavigationBar(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflated with no root, so the layout's own root layout_ attributes are not applied; the
		// explicit MATCH_PARENT params passed to addView below size it instead.
		barLayout = (RelativeLayout) inflater.inflate(R.layout.view_navigation_bar, null);
		
		titleText = (TextView) barLayout.findViewById(R.id.nav_title);
	    rightContainer = (FrameLayout) barLayout.findViewById(R.id.nav_right_container);
		rightText = (TextView) barLayout.findViewById(R.id.nav_right_text);
		rightImage = (ImageView) barLayout.findViewById(R.id.nav_right_img);
		leftContainer = (FrameLayout) barLayout.findViewById(R.id.nav_left_container);
		centerContainer = (FrameLayout) barLayout.findViewById(R.id.nav_center_container);
		titleViewContainer = (FrameLayout) barLayout.findViewById(R.id.nav_titleView_container);
		leftImage = (ImageView)barLayout.findViewById(R.id.nav_left_img);
		leftText = (TextView) barLayout.findViewById(R.id.nav_left_text);
		
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
		        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		sepLine = barLayout.findViewById(R.id.nav_sep_line);
		// Uses the addView(View, LayoutParams) overload, which does not pass through the
		// addView(View, int) override below, so barLayout is attached to this bar itself rather
		// than into itself.
		this.addView(barLayout,p);
	}
	
	/**
	 * ViewGroup.addView(View) forwards here with index -1, so children added that way land in
	 * barLayout; while barLayout is still null the child is dropped rather than added to this
	 * view.
	 */
	@Override
	public void addView(View child, int index) {
	    // 子view都加到内部的bar布局中
	    if (barLayout != null) {
	        barLayout.addView(child,index);
	    }
	}
	
	/**
	 * 是否显示返回按钮，true显示，false不显示
	 * @param show
	 */
	public void setShowBackButton(boolean show){
		// Only toggles the image's visibility; the left container, its click listener and leftText
		// are left as they are.
		leftImage.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * 设置中间布局垂直居中，并设置左右间距
	 */
	public void setCenterContainerGravity() {
		// Replaces the center container's params entirely, so any earlier rules on it are lost; it
		// fills the width minus viewMargin on each side.
		RelativeLayout.LayoutParams paramTitle = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramTitle.addRule(RelativeLayout.CENTER_VERTICAL);
		paramTitle.setMargins(viewMargin, 0, viewMargin, 0);
		
		centerContainer.setLayoutParams(paramTitle);
	}
	
	public void setLeftButtonClick(View.OnClickListener listener){
		leftContainer.setOnClickListener(listener);
	}
	
	public void setRightButtonClick(View.OnClickListener listener){
		rightContainer.setOnClickListener(listener);
	}

	public void setTitleClick(View.OnClickListener listener){
		titleText.setOnClickListener(listener);
	}
	
	public void setLeftView(View view) {
		// Clearing also detaches the built-in leftImage and leftText; the image and text setters
		// detect that through getParent() and re-add their view. A null view therefore leaves the
		// left slot empty.
		if (leftContainer.getChildCount() > 0) {
			leftContainer.removeAllViews();
		}
		if (view != null) {
			android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			RelativeLayout.LayoutParams paramLeft = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			paramLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			paramLeft.addRule(RelativeLayout.CENTER_VERTICAL);

			leftContainer.setLayoutParams(paramLeft);

			leftContainer.addView(view, lp);
		}
	}

//	 ****************LeftImage/LeftContainer********************************
	/**
	 * 设置左边显示的为图片
	 * @param drawable
	 */
	public void setLeftImageDrawable(Drawable drawable) {
		
		// Re-adds leftImage only if an earlier clear removed it, either from setLeftView or from
		// setLeftTextString after leftText was detached; otherwise the current children are kept
		// as they are.
		if(leftImage.getParent() == null){
			leftContainer.removeAllViews();
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_VERTICAL;
			lp.setMargins(viewMargin, 0, viewMargin, 0);
			leftContainer.addView(leftImage, lp);
		}
		
		// Height is pinned to iconSize, unlike setLeftView which uses WRAP_CONTENT, so switching
		// back from a custom view restores the fixed icon height.
		RelativeLayout.LayoutParams paramLeft = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, iconSize);
		paramLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		paramLeft.addRule(RelativeLayout.CENTER_VERTICAL);

		leftContainer.setLayoutParams(paramLeft);

		// Text and image share the slot; hiding the text keeps a still-attached leftText from
		// showing beside the image.
		leftText.setVisibility(View.GONE);
		leftImage.setVisibility(View.VISIBLE);
		leftImage.setImageDrawable(drawable);
	}
	
	/**
	 * 设置左边显示的为图片
	 * @param drawableId
	 */
	public void setLeftImageResource(int drawableId) {
		
		// Same flow as setLeftImageDrawable, differing only in loading the image from a resource
		// id.
		if(leftImage.getParent() == null){
			leftContainer.removeAllViews();
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_VERTICAL;
			lp.setMargins(viewMargin, 0, viewMargin, 0);
			leftContainer.addView(leftImage, lp);
		}
		
		RelativeLayout.LayoutParams paramLeft = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, iconSize);
		paramLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		paramLeft.addRule(RelativeLayout.CENTER_VERTICAL);

		leftContainer.setLayoutParams(paramLeft);

		leftText.setVisibility(View.GONE);
		leftImage.setVisibility(View.VISIBLE);
		leftImage.setImageResource(drawableId);
	}
	
	/**
	 * 设置右边显示的为图片
	 * @param drawable
	 */
	public void setRightImageDrawable(Drawable drawable) {

		// Mirror of the left image setter for the right slot: re-attach rightImage only after a
		// clear, then pin the container to iconSize and align it to the parent's right edge.
		if(rightImage.getParent() == null){
			rightContainer.removeAllViews();
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_VERTICAL;
			lp.setMargins(viewMargin, 0, viewMargin, 0);
			rightContainer.addView(rightImage, lp);
		}
		
		RelativeLayout.LayoutParams paramRight = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, iconSize);
		paramRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramRight.addRule(RelativeLayout.CENTER_VERTICAL);
		
		rightContainer.setLayoutParams(paramRight);

		rightText.setVisibility(View.GONE);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setImageDrawable(drawable);
	}
	
	/**
	 * 设置右边显示的为图片
	 * @param drawableId
	 */
	public void setRightImageResource(int drawableId) {
		
		if(rightImage.getParent() == null){
			rightContainer.removeAllViews();
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_VERTICAL;
			lp.setMargins(viewMargin, 0, viewMargin, 0);
			rightContainer.addView(rightImage, lp);
		}
		
		RelativeLayout.LayoutParams paramRight = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, iconSize);
		paramRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramRight.addRule(RelativeLayout.CENTER_VERTICAL);
		
		rightContainer.setLayoutParams(paramRight);

		rightText.setVisibility(View.GONE);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setImageResource(drawableId);
	}
	
	/**
	 * 设置左边显示的为文字
	 * @param strId
	 */
	public void setLeftTextString(int strId) {
		setLeftTextString(ResourceUtil.getString(strId));
	}
	
	/**
	 * 设置左边显示的为文字
	 * @param text
	 */
	public void setLeftTextString(String text) {

		// If leftText was detached, this clear also removes leftImage, so a later image setter
		// finds leftImage detached and clears out the text in turn.
		if(leftText.getParent() == null){
			leftContainer.removeAllViews();
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_VERTICAL;
			lp.setMargins(viewMargin, 0, viewMargin, 0);
			leftContainer.addView(leftText,lp);
		}

		RelativeLayout.LayoutParams paramLeft = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, iconSize);
		paramLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		paramLeft.addRule(RelativeLayout.CENTER_VERTICAL);
		leftContainer.setLayoutParams(paramLeft);

		leftImage.setVisibility(View.GONE);
		leftText.setVisibility(View.VISIBLE);
		leftText.setText(text);
	}

	/**
	 * 设置文字
	 * @param strId
	 */
	public void setRightText(int strId) {
		setRightText(ResourceUtil.getString(strId));
	}

	/**
	 * Takes a color resource id and resolves it through ResourceUtil, unlike setTitleColor, which
	 * takes a color value directly.
	 */
	public void setRightTextColor(int res) {
		if (rightText != null) {
			rightText.setTextColor(ResourceUtil.getColor(res));
		}
	}
	
	/**
	 * 设置文字
	 * @param text
	 */
	public void setRightText(String text) {
		
		// Re-attaches rightText only when it is detached; a view added by setRightView stays in
		// the container alongside it.
		if(rightText.getParent() == null){
			rightContainer.removeAllViews();
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_VERTICAL;
			lp.setMargins(viewMargin, 0, viewMargin, 0);
			rightContainer.addView(rightText,lp);
		}

		RelativeLayout.LayoutParams paramRight = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, iconSize);
		paramRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramRight.addRule(RelativeLayout.CENTER_VERTICAL);
		rightContainer.setLayoutParams(paramRight);

		rightImage.setVisibility(View.GONE);
		rightText.setVisibility(View.VISIBLE);
		
		
		rightText.setText(text);
	}

	/**
	 * 在右边的容器中添加view
	 * @param view
	 */
	public void setRightView(View view) {
		// Does not clear the container first, so each call adds one more child; a null view
		// changes nothing, not even the container params.
		if (view != null) {
			android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams paramRight = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			paramRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			paramRight.addRule(RelativeLayout.CENTER_VERTICAL);
			rightContainer.setLayoutParams(paramRight);
			rightContainer.addView(view, lp);
		}
	}
	
	public FrameLayout getmRightViewContainer() {
		return rightContainer;
	}
	/**
	 * 是否设置右侧容器可用
	 * @param enable
	 */
	public void setRightViewEnable(boolean enable){
		// Only the container itself is disabled, so its click listener stops firing, while child
		// views keep their own enabled state.
		rightContainer.setEnabled(enable);
	}
	
	/*******************center title相关****************************/
	
	/**
	 * 设置标题view
	 * @param titleView
	 */
	public void setTitleView(View titleView) {

		// INVISIBLE rather than GONE, so the hidden titleText still takes up its layout space; a
		// null titleView leaves the center showing nothing.
		titleText.setVisibility(View.INVISIBLE);
		titleViewContainer.setVisibility(View.VISIBLE);
		titleViewContainer.removeAllViews();
		if (titleView != null) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			titleViewContainer.addView(titleView,lp);
		}
	}

	/**
	 * 设置标题的文字
	 * @param titleText
	 */
	public void setTitle(int titleText) {
		setTitle(ResourceUtil.getString(titleText));
	}
	
	/**
	 * 设置标题文字
	 * @param title
	 */
	public void setTitle(String title) {
		// Reverses setTitleView; the custom view stays attached, only invisible, until the next
		// setTitleView clears the container.
		titleText.setVisibility(View.VISIBLE);
		titleViewContainer.setVisibility(View.INVISIBLE);
		titleText.setText(title);
	}
	
	/**
	 * 设置标题文字颜色
	 * @param color
	 */
	public void setTitleColor(int color){
		titleText.setTextColor(color);
	}

	/**
	 * 设置标题文字样式
	 */
	public void setTitleTextStyle(int style) {
		// With a null typeface TextView picks the default typeface for the given style, e.g.
		// Typeface.BOLD, so any custom font on the title is replaced.
		titleText.setTypeface(null, style);
	}
	
	public void setBgColor(int color) {
		// Colors this outer layout, which sits behind barLayout.
		this.setBackgroundColor(color);
	}
	
	public void setSepLineVisible(boolean visible){
		// Hiding uses INVISIBLE, so the line's space is kept; nothing happens if the layout has no
		// nav_sep_line.
		if(sepLine != null)
			sepLine.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
}
