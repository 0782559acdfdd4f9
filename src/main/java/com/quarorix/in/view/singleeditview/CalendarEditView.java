/*
 * Edit helper for a calendar cover: loads the photo at a fixed sampled size, sets the edit box to
 * that size with a smaller minimum, and lets the user position the image. Actions crop what is
 * visible and write it beside the item's file with a ".calendarcover" suffix. The display matrix
 * is stored on the item and restored on the next load, so the image reopens where it was left.
 */
package com.quarorix.in.view.singleeditview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;

import com.quarorix.in.entity.QuarorixGalleryItem;
import com.quarorix.in.slideview.ImageViewTouch;
import com.quarorix.in.slideview.LomoTouchView;
import com.quarorix.in.util.AsyncExecutor;
import com.quarorix.in.util.BitmapUtil;
import com.quarorix.in.util.HardwareAccelUtil;

import java.util.ArrayList;

public class CalendarEditView extends EditHelper {
	public int minWidth = 1800;
	public int minHeight = 1054;

	public CalendarEditView(SingleEditView view, QuarorixGalleryItem item) {
		super(view, item, EditType.Calendar);
	}


	/**
	 * Samples the image from its path toward 2092 by 1225, the same size later set as the edit
	 * box.
	 */
	@Override
	Bitmap loadBitmap(String localPath) {
		return BitmapUtil.loadSampledBitmap(localPath, 2092, 1225);
	}

	@Override
	ImageViewTouch createTouchView(Context context) {
		return new LomoTouchView(context);
	}

	/**
	 * These setters reach the touch view, which exists only after updateEditLayout has run in
	 * onReady, so this must follow onReady.
	 */
	@Override
	void onBitmapLoaded(Bitmap bgBitmap) {
		view.setMinLomoWidth(minWidth);
		view.setMinLomoHeight(minHeight);
		view.setLomoHeight(1225);
		view.setLomoWidth(2092);

		// fall back to software rendering when the bitmap needs it
		if (HardwareAccelUtil.getInstance().needsSoftwareLayer(bgBitmap.getWidth(), bgBitmap.getHeight())) {
			Log.d("HW", "close HW Accelerate");
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		view.setEditDrawable(new BitmapDrawable(view.getResources(), bgBitmap), false, true);
		// Reapplying the stored matrix puts the image back where the user left it in an earlier
		// edit.
		if (item.getLastCropMatrix() != null) {
			view.setLastCropMatrix(item.getLastCropMatrix());
		}

		// Turns off the grid overlay and the center guide line shown while dragging.
		view.setBorderEnable(false);
		view.setLineEnable(false);

	}


	@Override
	void onReady() {
		view.showBackground();
		view.updateEditLayout();
	}

	public Bitmap getCroppedBitmap() {
		return view.getTouchView().getDisplayCropBitmap(false);
	}

	/**
	 * Crops on the calling thread, then hands the bitmap to the async task; extra args are
	 * ignored.
	 */
	@Override
	void performAction(EditAction action, Object... args) {
		actionTask = new EditActionTask(action);
		AsyncExecutor.execute(actionTask, getCroppedBitmap());
	}


	@Override
	void saveResult(Bitmap editBitmap, Bitmap bgBitmap) {
		saveBitmap(editBitmap, item.getLomoPath() + ".calendarcover", false);
		editBitmap.recycle();
	}


	/**
	 * Points the item at the saved cover file and stores the 9 display-matrix values for the next
	 * load; returns null rather than a list.
	 */
	@Override
	ArrayList<QuarorixGalleryItem> buildItems(Object... args) {
		item.setCropFilePath(item.getLomoPath() + ".calendarcover");
		float[] values = new float[9];
		view.getDisplayMatrix().getValues(values);
		item.setLastCropMatrix(values);
		return null;
	}

}
