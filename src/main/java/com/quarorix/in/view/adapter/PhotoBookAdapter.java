/*
 * Lays out a photo book editing grid over a list of gallery items, with three header positions
 * before the items and one footer after them. Positions 0 and 1 use an empty head layout whose
 * click calls the AddClickListener; every other position uses the content layout with a
 * PhBookThumbailView. A bound item shows its thumbnail from BitmapLoader's cache, or starts a load
 * whose BitmapLoadCallback applies the result only if the holder still shows that item's path.
 * moveItem and removeItem take adapter positions and subtract getHeaderCount() to get list
 * indices, and clicking an item opens the crop screen.
 */
package com.quarorix.in.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.quarorix.in.R;
import com.quarorix.in.activity.QuarorixInApp;
import com.quarorix.in.activity.PhBookListActivity;
import com.quarorix.in.activity.PhbookCropActivity;
import com.quarorix.in.entity.QuarorixGalleryItem;
import com.quarorix.in.common.BitmapLoader;
import com.quarorix.in.util.DisplayUtils;
import com.quarorix.in.view.PhBookThumbailView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.WeakHashMap;

public class PhotoBookAdapter extends RecyclerView.Adapter {
	/**
	 * Edge of the square thumbnail, set to 34/75 of the screen width; a screen 750 px wide gives
	 * 340.
	 */
	public static final int thumbSize = (int) (DisplayUtils.getScreenWidth() * 34 / 75f);
	Bitmap currentBitmap;
	AddClickListener listener;
	private WeakHashMap<String, Bitmap> bitmapCache = new WeakHashMap<>();
	private Context context;
	private ArrayList<QuarorixGalleryItem> items;
	BitmapLoader bitmapLoader;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindViewHolder((PhotoViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return newViewHolder(parent, viewType);
	}

	public class PhotoViewHolder extends RecyclerView.ViewHolder {
		PhBookThumbailView thumbnail;
		View tooSmallMark;

		public PhotoViewHolder(View v, int type) {
			super(v);
			// Only content holders look up their views; head holders leave thumbnail and
			// tooSmallMark null.
			if (type == 1) {
				thumbnail = (PhBookThumbailView) v.findViewById(R.id.iv_user_bmp);
				tooSmallMark = v.findViewById(R.id.iv_too_small);
			}
		}
	}

	public PhotoBookAdapter(Context context, ArrayList<QuarorixGalleryItem> myDataset, AddClickListener listener) {
		this.context = context;
		items = myDataset;
		this.listener = listener;
		bitmapLoader = BitmapLoader.create(QuarorixInApp.getInstance().getApplication());

	}

	// Refreshes the item at the given data index.
	public void refreshItem(int position) {
		notifyItemChanged(position + getHeaderCount());
	}

	public PhotoViewHolder newViewHolder(ViewGroup parent,
	                                               int viewType) {
		PhotoViewHolder viewholder = null;
		if (viewType == 0) {
			viewholder = new PhotoViewHolder(LayoutInflater.from(context)
					.inflate(R.layout.lofterin_photobook_empty_head, parent, false),viewType);
		} else {
			viewholder = new PhotoViewHolder(LayoutInflater.from(context)
					.inflate(R.layout.lofterin_photobook_content_item, parent, false),viewType);

		}
		Log.d("tag","create viewholder");
		return viewholder;
	}

	public void bindViewHolder(final PhotoViewHolder holder,
	                                 final int position) {
		// Positions 0 and 1 are head layouts. Position 2 has the content layout but lies before
		// getHeaderCount(), so the header or footer branch below clears it.
		if (position < 2) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onAddClick();
				}
			});
		} else {
			currentBitmap = null;
			if (position >= getHeaderCount() && position <= getLastItemIndex()) {
				if (items.get(position-getHeaderCount())!=null){
					QuarorixGalleryItem item = items.get(position-getHeaderCount());
					String path = null;
					boolean isCrop = false;
					// The crop file is used only when both it and the last crop matrix exist;
					// otherwise http items use the lomo path and local items the file path.
					// onLoaded repeats this choice, so the two must stay in step.
					if (TextUtils.isEmpty(item.getCropFilePath()) || item.getLastCropMatrix() == null) {
						if (item.getFilePath().startsWith("http")) {
							path = item.getLomoPath();
						} else {
							path = item.getFilePath();
						}
					} else {
						isCrop = true;
						path = item.getCropFilePath();
					}
					int width = item.getWidth();
					int height = item.getHeight();

					// The decode size scales the original so that 1360 px maps to thumbSize, then
					// doubles it. With thumbSize 340 the scale is 4, so a 4000 x 3000 item asks
					// for 2000 x 1500. Cropped files are asked for as a thumbSize square instead.
					float scale = 1360.0F / thumbSize;
					int targetwidth = DisplayUtils.round(width / scale) * 2;
					int targetheight = DisplayUtils.round(height / scale) * 2;




					if (isCrop) {
						targetheight = thumbSize;
						targetwidth = thumbSize;
					}

					currentBitmap = bitmapLoader.getBitmap(path,targetheight, targetwidth);

					if (currentBitmap != null){
						holder.thumbnail.setImage(currentBitmap,item.getOrientation(),width,height,item.getLastCropMatrix());
					}else{
						holder.thumbnail.setImage(null, 0, 0, 0, null);
						bitmapLoader.loadBitmap(context, path, targetheight, targetwidth, new BitmapLoadCallback(holder,item.getOrientation(),width,height,item.getLastCropMatrix()),false,0);
					}
				}

				// Items under 1360 px on both sides get the too-small mark; one side at 1360 or
				// more is enough to hide it.
				if(items.get(position-getHeaderCount()).getHeight()<1360&&
						items.get(position-getHeaderCount()).getWidth()<1360){//show too small mark
					holder.tooSmallMark.setVisibility(View.VISIBLE);
				}else {
					holder.tooSmallMark.setVisibility(View.GONE);
				}
				holder.itemView.setOnClickListener(new CropClickListener(holder));
			} else {//header or footer
				currentBitmap = null;
				holder.tooSmallMark.setVisibility(View.GONE);
				holder.itemView.setOnClickListener(null);
				holder.thumbnail.setImage(null, 0, 0, 0, null);
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(thumbSize, thumbSize);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			holder.thumbnail.setLayoutParams(params);
		}
	}

	class CropClickListener implements View.OnClickListener {
		PhotoViewHolder viewHolder;

		public CropClickListener(PhotoViewHolder holder) {
			viewHolder = holder;
		}

		@Override
		public void onClick(View v) {
			// The index is read at click time, so it reflects moves made after binding. The whole
			// list goes with it, and the context must be a PhBookListActivity, whose cropIndex and
			// cropStarted record the pending request 101.
			int curIndex = viewHolder.getAdapterPosition() - getHeaderCount();
			Intent intent = new Intent(context, PhbookCropActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("galleryList", items);
			intent.putExtras(bundle);
			intent.putExtra("curIndex", curIndex);
			((PhBookListActivity)context).cropIndex = curIndex;
			((PhBookListActivity)context).cropStarted = true;
			((PhBookListActivity)context).startActivityForResult(intent, 101);
		}
	}

	class BitmapLoadCallback implements BitmapLoader.LoadCallback {
		PhotoViewHolder holder;
		int width;
		int height;
		int orientation;
		float[] matrix;
		public BitmapLoadCallback(PhotoViewHolder myholder,int myorientation,int w,int h, float[] m) {
			width = w;
			height = h;
			holder = myholder;
			matrix = m;
			orientation = myorientation;
		}

		@Override
		public void onLoaded(Object bitmap, String path) {
			// The holder may have been recycled or moved during the load, so its current layout
			// position decides what it shows; outside the data range it is cleared.
			if (holder.getLayoutPosition() < getHeaderCount()
					||holder.getLayoutPosition()>getLastItemIndex()) {
				currentBitmap = null;
				holder.tooSmallMark.setVisibility(View.GONE);
				holder.itemView.setOnClickListener(null);
				holder.thumbnail.setImage(null, 0, 0, 0, null);
			}else{
				QuarorixGalleryItem item = items.get(holder.getLayoutPosition() - getHeaderCount());
				String pathNow =null;
				if(!TextUtils.isEmpty(item.getCropFilePath()) && item.getLastCropMatrix() != null){
					pathNow = item.getCropFilePath();
				}else if (item.getFilePath().startsWith("http")) {
					pathNow = item.getLomoPath();
				}else{
					pathNow = item.getFilePath();
				}
				// The bitmap is applied only if it was loaded for the path this item would choose
				// now, which drops results meant for the holder's earlier item. The fade is
				// started unless one is still running.
				if(path.equals(pathNow)){
					Bitmap bmp = (Bitmap) bitmap;
					holder.thumbnail.setImage(bmp,orientation, width, height, matrix);
					Animation anim = holder.thumbnail.getAnimation();
					if (anim == null) {
						anim = AnimationUtils
								.loadAnimation(QuarorixInApp.getInstance().getApplication(), R.anim.lofterin_photofade);
						holder.thumbnail.startAnimation(anim);
					} else {
						if (anim.hasEnded()) {
							holder.thumbnail.startAnimation(anim);
						}
					}
				}
			}
		}

		@Override
		public void onLoadFailed(int errorTag,String path) {
			holder.thumbnail.setImage(null, orientation, 0, 0, null);
		}

		@Override
		public boolean isCancelled() {
			// Loads are never cancelled from here; stale results are filtered out in onLoaded.
			return false;
		}
	}


	@Override
	public int getItemViewType(int position) {
		if (position < 2) {
			return 0;
		} else {
			return 1;
		}

	}

	/**
	 * Ignored unless the target is a data position. The item moves there by adjacent swaps so the
	 * others shift by one; for example, 3 to 5 swaps list indices 0-1 and then 1-2, matching
	 * notifyItemMoved.
	 */
	public void moveItem(int mFrom, int mTo) {
		if (mTo >= getHeaderCount() && mTo <= getLastItemIndex()) {
			if (mFrom < mTo) {
				for (int i = mFrom - getHeaderCount(); i < mTo - getHeaderCount(); i++) {
					Collections.swap(items, i, i + 1);
				}
			} else {
				for (int i = mFrom - getHeaderCount(); i > mTo - getHeaderCount(); i--) {
					Collections.swap(items, i, i - 1);
				}
			}
			notifyItemMoved(mFrom, mTo);
			Log.d("recyclerAdapter", "onMove from" + mFrom + "to" + mTo);
		}
	}

	// Removes the item at the given adapter position, as moveItem takes them.
	public void removeItem(int position) {
		items.remove(position - getHeaderCount());
		notifyItemRemoved(position);
	}

	// Data items plus three leading and one trailing placeholder.
	@Override
	public int getItemCount() {
		return  items.size()+2+1+1;
	}

	public int getHeaderCount() {
		return 3;
	}
	/**
	 * Adapter position of the last data item, one before the footer: 4 items give 8 positions,
	 * with data at 3 to 6.
	 */
	public int getLastItemIndex(){
		return getItemCount()-1-1;
	}

	public interface AddClickListener {
		void onAddClick();
	}
}
