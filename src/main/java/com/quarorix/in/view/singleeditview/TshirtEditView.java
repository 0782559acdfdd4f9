/*
 * Edit helper for the T-shirt: it decodes the photo at a bounded size, makes the whole edit area
 * the print area and hands the photo to the view. On the action, it takes the touch view's display
 * crop bitmap and the shirt background. It then writes the first as the item's .edit file in the
 * background, along with a thumbnail of a preview. buildItems then points the item at those files
 * and stores the display matrix, so reopening restores the placement.
 */
package com.quarorix.in.view.singleeditview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.quarorix.in.entity.QuarorixGalleryItem;
import com.quarorix.in.slideview.ImageViewTouch;
import com.quarorix.in.slideview.TshirtTouchView;
import com.quarorix.in.util.AsyncExecutor;
import com.quarorix.in.util.BitmapUtil;
import com.quarorix.in.util.FileUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * The T-shirt editor: the photo is placed freely inside the print area on the shirt. It saves the
 * photo as placed in the print area (transparent around it) for printing and a preview of the
 * shirt with it.
 */
class TshirtEditView extends EditHelper {

	TshirtEditView(SingleEditView view, QuarorixGalleryItem item) {
		super(view, item, EditType.Tshirt);
	}

	@Override
	Bitmap loadBitmap(String localPath) {
		return BitmapUtil.loadSampledBitmap(localPath, 1500);
	}

	@Override
	ImageViewTouch createTouchView(Context context) {
		return new TshirtTouchView(context);
	}

	@Override
	void onBitmapLoaded(Bitmap bitmap) {
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		// the print area is the whole edit area
		view.setCropRect(0, 0, view.getEditWidth(), view.getEditHeight());
		view.setLomoWidth(view.getEditWidth());
		view.setLomoHeight(view.getEditHeight());
		view.setEditDrawable(new BitmapDrawable(view.getResources(), bitmap), true, true);
		// A matrix stored by an earlier edit is reapplied, so the photo comes back where it was
		// placed.
		if (item.getLastCropMatrix() != null) {
			view.setLastCropMatrix(item.getLastCropMatrix());
		}
	}

	@Override
	void onReady() {
		view.showBackground();
		view.updateEditLayout();
	}

	@Override
	void performAction(EditAction action, Object... params) {
		actionTask = new EditActionTask(action);
		// Both bitmaps are taken on the main thread before the task starts; the task's first
		// parameter is the result and the second the background.
		AsyncExecutor.execute(actionTask, view.getTouchView().getDisplayCropBitmap(), view.getBgBitmap());
	}

	@Override
	void saveResult(Bitmap result, Bitmap bgBitmap) {
		// Not recycled here, because it is drawn onto the preview next.
		saveBitmap(result, item.getLomoPath() + ".edit", false);
		Bitmap preview = composeBitmap(view.getBgImgWidth(), view.getBgImgHeight(), true, Color.WHITE,
				null, null, bgBitmap, null);
		android.graphics.Canvas canvas = new android.graphics.Canvas(preview);
		canvas.drawBitmap(result, view.getEditPaddingLeft(), view.getEditPaddingTop(), null);
		result.recycle();
		Bitmap thumb = createThumbnail(preview);
		preview.recycle();
		// Every bitmap made here is recycled before returning; createThumbnail has already written
		// the thumbnail's file.
		thumb.recycle();
	}

	@Override
	ArrayList<QuarorixGalleryItem> buildItems(Object... params) {
		ArrayList<QuarorixGalleryItem> list = new ArrayList<QuarorixGalleryItem>();
		item.setWashNum(1);
		String croppedPath = item.getLomoPath() + ".edit";
		item.setCropFilePath(croppedPath);
		item.setThumbFilePath(item.getLomoPath() + ".thumbman");
		item.setUploadGroupImgId(item.getImgId());
		File file = new File(croppedPath);
		// The MD5 is taken only when the edit file exists; otherwise the item keeps its old value.
		if (file.exists()) {
			item.setMd5(FileUtil.getMd5(file));
		}
		float[] values = new float[9];
		view.getDisplayMatrix().getValues(values);
		// These nine matrix values are what onBitmapLoaded reapplies the next time this item is
		// edited.
		item.setLastCropMatrix(values);
		list.add(item);
		return list;
	}
}
