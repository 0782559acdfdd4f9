/*
 * A layout that shows a background image scaled to fit and, inside it, a touch view where the user
 * moves a photo. The constructor picks an edit helper by type; on the first pre-draw the layout
 * fixes its size, computes the background's scale, margins and edit padding, then calls the
 * helper's onReady and start. The helper builds the on-screen parts through showBackground and
 * updateEditLayout, so the touch view and the setters that forward to it are usable only after
 * that.
 */
package com.quarorix.in.view.singleeditview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarorix.in.R;
import com.quarorix.in.entity.QuarorixGalleryItem;
import com.quarorix.in.slideview.ImageViewTouch;
import com.quarorix.in.slideview.TshirtTouchView;
import com.quarorix.in.view.EditCenterLineView;

public class SingleEditView extends RelativeLayout {

	EditHelper helper;
	ImageViewTouch touchView;
	ImageView gridImage;
	EditCenterLineView centerLine;
	private boolean touched;
	RelativeLayout editContainer;
	ImageView bgView;

	/**
	 * Left, top, right and bottom margins of the background image in this layout, in setMargins
	 * order.
	 */
	protected int[] bgMargins;
	private Bitmap bgBitmap;
	public RelativeLayout.LayoutParams paddedLayoutParams, normalLayoutParams;
	private int[] rawPadding;
	/**
	 * Raw padding multiplied by the background's scale, in the same order as bgMargins; it insets
	 * the edit box from the background's edges.
	 */
	protected int[] editPadding;
	protected int bgImgWidth, bgImgHeight;

	float scale;
	private float topRatio, widthRatio, heightRatio;
	private boolean borderEnabled = true;
	private boolean lineEnabled = true;

	protected void onReady() {
		//for sub class
	}

	protected void onBitmapLoaded(Bitmap bitmap) {
		//for sub class
	}

	protected void onAfterLayout() {

	}

	protected void onEditStart() {

	}

	/**
	 * Replaces the current layout params' size with fixed pixels; assumes those params are
	 * RelativeLayout.LayoutParams.
	 */
	protected void setLayoutSize(int width, int height) {
		RelativeLayout.LayoutParams lp = (LayoutParams) getLayoutParams();
		lp.width = width;
		lp.height = height;
		setLayoutParams(lp);
	}

	/**
	 * Tshirt, Pshell and Calendar each map to their helper; any other type throws.
	 */
	private EditHelper createHelper(final EditHelper.EditType type, QuarorixGalleryItem item) {
		EditHelper h;
		switch (type) {
			case Tshirt:
				h = new TshirtEditView(this, item);
				break;
			case Pshell:
				h = new PshellEditView(this, item);
				break;
			case Calendar:
				h = new CalendarEditView(this, item);
				break;
			default:
				throw new NullPointerException("no match helper");
		}
		return h;
	}

	public SingleEditView(Context context, EditHelper.EditType type, QuarorixGalleryItem item, Bitmap bgBitmap, int srcWidth
			, int srcHeight, int[] rawPadding, float top, float widthRatio, float heightRatio) {
		super(context);
		this.srcHeight = srcHeight;
		this.srcWidth = srcWidth;
		this.rawPadding = rawPadding;
		topRatio = top;
		this.widthRatio = widthRatio;
		this.heightRatio = heightRatio;

		this.bgBitmap = bgBitmap;
		helper = createHelper(type, item);
		bgView = new ImageView(getContext());
		// Layout values need the real size, so setup waits for the first pre-draw; the listener
		// removes itself so it runs once, and returning false cancels that frame so it is drawn
		// again with the new views.
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				getViewTreeObserver().removeOnPreDrawListener(this);
				setLayoutSize(getWidth(), getHeight());
				computeLayout(getMeasuredHeight(), getMeasuredWidth());
				helper.onReady();
				helper.start();

				return false;
			}
		});
	}

	/**
	 * Fits the source size into the height and width shares of the view. Example: eh 1000, ew 600,
	 * ratios 0.8 and 0.9 and a 500 by 1000 source give scale min(800/1000, 540/500) = 0.8 and a
	 * 400 by 800 background; with the view 600 by 1000 and topRatio 0.1 every margin is 100, and
	 * raw padding of 50 becomes 40.
	 */
	public void computeLayout(int eh, int ew) {

		int displayHeight = (int) (eh * heightRatio);
		int displayWidth = (int) (ew * widthRatio);

		scale = Math.min((float) displayHeight / srcHeight, (float) displayWidth / srcWidth);
		bgImgWidth = (int) (srcWidth * scale);
		bgImgHeight = (int) (srcHeight * scale);
		bgMargins = new int[4];
		bgMargins[0] = bgMargins[2] = (getWidth() - bgImgWidth) / 2;
		bgMargins[1] = (int) (eh * topRatio);
		// The bottom margin is whatever height remains below the background.
		bgMargins[3] = getHeight() - bgImgHeight - bgMargins[1];

		editPadding = new int[4];
		for (int i = 0; i < 4; i++) {
			editPadding[i] = (int) (rawPadding[i] * scale);
		}

	}

	void showBackground() {
		RelativeLayout.LayoutParams params = new LayoutParams(bgImgWidth, bgImgHeight);
		params.setMargins(bgMargins[0], bgMargins[1], bgMargins[2], bgMargins[3]);
		bgView.setImageBitmap(bgBitmap);
		bgView.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(bgView, params);
	}

	/**
	 * Builds the edit container inside the background, inset by the padding. paddedLayoutParams
	 * keeps the same box height but moves it down by 87 times the scale, since the top margin
	 * grows and the bottom margin shrinks by that amount.
	 */
	void updateEditLayout() {
		int w = getWidth();
		final int l = bgMargins[0] + editPadding[0];
		final int r = bgMargins[2] + editPadding[2];
		final int t = editPadding[1] + bgMargins[1];
		final int b = editPadding[3] + bgMargins[3];

		setupEditView(l, t, r, b);
		int marginSide = (int) (87.0F * scale);

		paddedLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		paddedLayoutParams.setMargins(l, t + marginSide, r, b - marginSide);

	}

	private void setupEditView(int l, int t, int r, int b) {
		editContainer = new RelativeLayout(getContext());
		normalLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		normalLayoutParams.setMargins(l, t, r, b);
		editContainer.setLayoutParams(normalLayoutParams);

		touchView = helper.createTouchView(getContext());

		RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		touchView.setEnableRotate(true);
		// The grid shows only while a finger is down and borders are enabled; the center line
		// follows the finger state when lines are enabled.
		touchView.setOnFingerDownLisener(new ImageViewTouch.OnFingerDownListener() {
			@Override
			public void onFingerDown(boolean isDown) {
				if (borderEnabled && isDown) {
					gridImage.setVisibility(View.VISIBLE);
				} else {
					gridImage.setVisibility(View.INVISIBLE);
				}
				if (lineEnabled) {
					centerLine.setShowLine(isDown);
				}
			}

			@Override
			public void onFingerTouch() {
				touched = true;
				SingleEditView.this.onEditStart();
			}

			@Override
			public void onRectChanged(RectF oldRect, RectF newRect) {
				if (lineEnabled) {
					centerLine.updateRects(oldRect, newRect);
				}
			}
		});

		// Children stack in the order added, so the grid and the center line draw over the photo.
		editContainer.addView(touchView, params);
		gridImage = new ImageView(getContext());
		gridImage.setScaleType(ImageView.ScaleType.FIT_XY);
		gridImage.setImageDrawable(getResources().getDrawable(R.drawable.lofterin_tshirt_gridview));
		gridImage.setVisibility(INVISIBLE);
		editContainer.addView(gridImage, params);
		centerLine = new EditCenterLineView(getContext());

		editContainer.addView(centerLine, params);
		addView(editContainer);
	}


	public void performAction(EditHelper.EditAction action, Object... params) {
		helper.performAction(action, params);
	}

	public boolean isReady() {
		return helper.isReady();
	}

	public boolean isTouched() {
		return touched;
	}

	/**
	 * Assumes the touch view's drawable is a BitmapDrawable.
	 */
	public Bitmap getBitmap() {
		return ((BitmapDrawable) touchView.getBitmap()).getBitmap();
	}

	public void setBgResource(int resId) {
		bgView.setImageResource(resId);
	}

	private int srcHeight, srcWidth;

	/**
	 * Status 0 uses the unshifted box and any other value the shifted one; both exist only after
	 * updateEditLayout.
	 */
	public void setTshirtParams(int status) {

		if (status == 0) {
			editContainer.setLayoutParams(normalLayoutParams);

		} else {
			editContainer.setLayoutParams(paddedLayoutParams);
		}
	}

	public int getBgImgHeight() {
		return bgImgHeight;
	}

	public int getBgImgWidth() {
		return bgImgWidth;
	}

	public int getEditPaddingLeft() {
		return editPadding[0];
	}

	public int getEditPaddingTop() {
		return editPadding[1];
	}

	public Bitmap getBgBitmap() {
		return bgBitmap;
	}

	/**
	 * Every touch on the whole layout goes to the touch view, so drags outside the edit box still
	 * move the photo.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return touchView.onTouch(this, event);
	}

	public void setEditDrawable(Drawable drawable, boolean restore, boolean doZoom) {
		touchView.setEditDrawable(drawable, restore, doZoom);
	}

	public void resetEdit() {
		touchView.reset();
	}

	public Matrix getDisplayMatrix() {
		return touchView.getImageViewMatrix();
	}

	public void setDisplayMatrix(Matrix matrix) {
		touchView.setImageMatrix(matrix);
	}

	public int getEditImageWidth() {
		return touchView.getWidth();
	}

	public int getEditImageHeight() {
		return touchView.getHeight();
	}

	/**
	 * Height of the edit box: background height minus top and bottom padding, valid only after
	 * computeLayout.
	 */
	public int getEditHeight() {
		return bgImgHeight - editPadding[1] - editPadding[3];
	}

	public int getEditWidth() {
		return bgImgWidth - editPadding[0] - editPadding[2];
	}

	/**
	 * Only a TshirtTouchView has a raw matrix; any other touch view makes this throw.
	 */
	public Matrix getRawDisplayMatrix() {
		if (touchView instanceof TshirtTouchView) {
			return ((TshirtTouchView) touchView).getRawImageViewMatrix();
		} else {
			throw new NullPointerException("null");
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setMinZoom(float zoom) {
		touchView.minZoom = zoom;
	}

	/**
	 * Has no effect unless the touch view is a TshirtTouchView.
	 */
	public void setCropRect(int l, int t, int r, int b) {
		if (touchView instanceof TshirtTouchView) {
			((TshirtTouchView) touchView).setCropRect(l, t, r, b);
		}
	}

	public void setBorderEnable(boolean b) {
		this.borderEnabled = b;
	}

	public void setLineEnable(boolean b) {
		this.lineEnabled = b;
	}

	public void setLomoWidth(int width) {
		touchView.setEditWidth(width);
	}

	public void setLomoHeight(int height) {
		touchView.setEditHeight(height);
	}

	public void setMinLomoWidth(int width) {
		touchView.setMinEditWidth(width);
	}

	public void setMinLomoHeight(int height) {
		touchView.setMinEditHeight(height);
	}

	public void setLastCropMatrix(float[] values) {
		touchView.setLastCropMatrix(values);
	}

	public void clearLastCropMatrix() {
		setLastCropMatrix(null);
	}

	public void loadItem(QuarorixGalleryItem item) {
		helper.loadItem(item);
	}

	public ImageViewTouch getTouchView() {
		return touchView;
	}

	/**
	 * Copies the current display matrix into a new 9-value array.
	 */
	public float[] getMatrixValue() {
		float[] values = new float[9];
		getDisplayMatrix().getValues(values);
		return values;
	}
}
