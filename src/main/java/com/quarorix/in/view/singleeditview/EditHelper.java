/*
 * Abstract base that holds the shared state of one product edit: the owning SingleEditView, the
 * gallery item, its bitmap size and the running save task. loadItem decodes on the AsyncExecutor
 * and posts back to the main thread, where onBitmapLoaded runs and ready turns true; a result for
 * an item that has since been replaced is dropped. EditActionTask calls a subclass's saveResult in
 * the background and buildItems on the main thread. composeBitmap, saveBitmap and createThumbnail
 * are helpers for writing files.
 */
package com.quarorix.in.view.singleeditview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quarorix.in.entity.QuarorixGalleryItem;
import com.quarorix.in.slideview.ImageViewTouch;
import com.quarorix.in.util.AsyncExecutor;
import com.quarorix.in.util.BitmapUtil;

import java.util.ArrayList;

/**
 * What differs between the products edited in a SingleEditView: how the photo is loaded and shown,
 * and what the finished edit saves (files) and hands back (items). Loading and saving run off the
 * main thread.
 */
public abstract class EditHelper {
	/** The longer side of the thumbnail saved next to an edit. */
	static final int THUMB_SIZE = 300;

	public enum EditType {
		Tshirt, Pshell, Calendar
	}

	/**
	 * The outcome of performAction.
	 */
	public interface EditAction {
		void onFailure();

		void onCancel();

		void onSuccess(ArrayList<QuarorixGalleryItem> list);
	}

	/**
	 * Package-private so the subclasses in this package read and set them directly; bitmapWidth
	 * and bitmapHeight are filled in by onBitmapLoaded.
	 */
	SingleEditView view;
	QuarorixGalleryItem item;
	EditActionTask actionTask;
	int bitmapWidth, bitmapHeight;
	EditType type;
	/**
	 * False from the moment a load starts until its bitmap has been shown; isReady exposes it.
	 */
	private boolean ready;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	EditHelper(SingleEditView view, QuarorixGalleryItem item, EditType type) {
		this.view = view;
		this.item = item;
		this.type = type;
	}

	/** Decodes the photo for editing; runs off the main thread. */
	abstract Bitmap loadBitmap(String localPath);

	abstract ImageViewTouch createTouchView(Context context);

	/** Shows the decoded photo; runs on the main thread. */
	abstract void onBitmapLoaded(Bitmap bitmap);

	/** The view has its size: lay out the background and the edit area. */
	abstract void onReady();

	abstract void performAction(EditAction action, Object... params);

	/** Writes the edit's files; runs off the main thread. */
	abstract void saveResult(Bitmap result, Bitmap bgBitmap);

	/** The items the finished edit hands back (may be null). */
	abstract ArrayList<QuarorixGalleryItem> buildItems(Object... params);

	/**
	 * Starts loading the photo, once the view is laid out.
	 */
	void start() {
		loadItem(item);
	}

	boolean isReady() {
		return ready;
	}

	void loadItem(final QuarorixGalleryItem newItem) {
		item = newItem;
		// Cleared first, so isReady reports false while the new photo decodes.
		ready = false;
		AsyncExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadBitmap(newItem.getFilePath());
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// newItem != item catches a later loadItem call that replaced the item
						// while this one decoded. The stale bitmap is then dropped and ready stays
						// false for the newer load. A null bitmap also leaves ready false.
						if (bitmap == null || newItem != item) {
							Log.e("EditHelper", "cannot load " + newItem.getFilePath());
							return;
						}
						onBitmapLoaded(bitmap);
						ready = true;
					}
				});
			}
		});
	}

	/**
	 * A width x height bitmap: filled with bgColor when fill is set, the edit bitmap drawn into
	 * editRect (null: at its own size at the edit area's offset inside the background), then the
	 * background drawn over it into bgRect (null: the whole bitmap).
	 */
	Bitmap composeBitmap(int width, int height, boolean fill, int bgColor, Bitmap edit, RectF editRect,
						 Bitmap bg, RectF bgRect) {
		// Example: for a 1000x1200 output with editRect null, the edit bitmap is drawn at the
		// view's edit padding, say 150,200. bg is then stretched over the whole 1000x1200, so only
		// its transparent parts let the photo show through.
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		// Turns on anti-aliasing and bitmap filtering for every draw on this canvas, since each
		// draw passes a null Paint.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		if (fill) {
			canvas.drawColor(bgColor);
		}
		if (edit != null) {
			if (editRect == null) {
				canvas.drawBitmap(edit, view.getEditPaddingLeft(), view.getEditPaddingTop(), null);
			} else {
				canvas.drawBitmap(edit, null, editRect, null);
			}
		}
		if (bg != null) {
			canvas.drawBitmap(bg, null, bgRect == null ? new RectF(0, 0, width, height) : bgRect, null);
		}
		return out;
	}

	void saveBitmap(Bitmap bitmap, String path, boolean recycle) {
		BitmapUtil.saveBitmap(bitmap, path);
		// Only with recycle set is the bitmap released; otherwise the caller still owns it and
		// must recycle it later.
		if (recycle) {
			bitmap.recycle();
		}
	}

	/**
	 * Saves a small copy of the bitmap as the item's thumbnail (lomo path + ".thumbman") and
	 * returns it.
	 */
	Bitmap createThumbnail(Bitmap bitmap) {
		// Only ever shrinks, so the longer side is at most THUMB_SIZE. Example: 1500x1000 gives
		// scale 0.2 and a 300x200 thumbnail, while 200x100 keeps scale 1. Math.max(1, ...) keeps a
		// very thin bitmap from rounding to zero.
		float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		Bitmap thumb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		new Canvas(thumb).drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, w, h), null);
		BitmapUtil.saveBitmap(thumb, item.getLomoPath() + ".thumbman");
		// The returned thumbnail is a new bitmap that the caller must recycle; the source is left
		// as it was.
		return thumb;
	}

	/**
	 * Saves the edit off the main thread (params: the result bitmap, then the background), then
	 * reports the items on the main thread.
	 */
	class EditActionTask extends AsyncTask<Bitmap, Void, Boolean> {
		/**
		 * Null means the save runs but nothing is reported.
		 */
		private final EditAction action;

		EditActionTask(EditAction action) {
			this.action = action;
		}

		@Override
		protected Boolean doInBackground(Bitmap... bitmaps) {
			try {
				// A missing second bitmap is passed on as null. An empty array throws inside the
				// try and ends as a failure.
				saveResult(bitmaps[0], bitmaps.length > 1 ? bitmaps[1] : null);
				return true;
			} catch (Exception e) {
				Log.e("EditHelper", "save error: " + e);
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			if (action == null) {
				return;
			}
			if (ok) {
				// buildItems runs on the main thread after saveResult has written the files, so it
				// can read them.
				action.onSuccess(buildItems());
			} else {
				action.onFailure();
			}
		}

		@Override
		protected void onCancelled() {
			// Runs instead of onPostExecute once the task has been cancelled.
			if (action != null) {
				action.onCancel();
			}
		}
	}
}
