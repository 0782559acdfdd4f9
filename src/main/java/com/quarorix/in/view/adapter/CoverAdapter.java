/*
 * Backs a photo book preview list in which adapter position 0 is the cover and every later
 * position is a two-page spread. getItemViewType picks the layout and newViewHolder inflates it.
 * CoverViewHolder looks up only that layout's views, so bindViewHolder may touch cover views only
 * at position 0 and page views only elsewhere. The cover picture comes from coverItem, which
 * setCoverItem sets before a rebind. editCover and pickCover start the crop screen or the picker,
 * whose results go back to the host activity.
 */
package com.quarorix.in.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.in.R;
import com.quarorix.in.activity.QuarorixInApp;
import com.quarorix.in.activity.PhbookCropActivity;
import com.quarorix.in.entity.QuarorixGalleryItem;
import com.quarorix.in.picker.PickerActivity;
import com.quarorix.in.util.ActivityUtils;
import com.quarorix.in.util.BitmapUtil;

import java.util.ArrayList;

public class CoverAdapter extends RecyclerView.Adapter {
	Activity activity;
	ArrayList<QuarorixGalleryItem> items;
	/**
	 * Null until setCoverItem is called; while it is null, the cover row is left as inflated.
	 */
	QuarorixGalleryItem coverItem;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindViewHolder((CoverViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return newViewHolder(parent, viewType);
	}

	public class CoverViewHolder extends RecyclerView.ViewHolder {
		TextView pageNumber, rightPageNumber, coverLabel;
		ImageView addCoverButton, coverImage, background;
		int viewType;

		public CoverViewHolder(View v, int type) {
			super(v);
			viewType = type;
			bindViews(v);
		}

		/**
		 * Type 1 holders get only the page views and other types get only the cover views; the
		 * fields of the other group stay null.
		 */
		private void bindViews(View v) {
			if (viewType == 1) {
				pageNumber = (TextView) v.findViewById(R.id.page);
				rightPageNumber = (TextView) v.findViewById(R.id.page2);
				background = (ImageView) v.findViewById(R.id.bg_img_right);
			} else {
				addCoverButton = (ImageView) v.findViewById(R.id.iv_add_cover);
				coverImage = (ImageView) v.findViewById(R.id.iv_user_bmp);
				coverLabel = (TextView) v.findViewById(R.id.tv_cover);
			}
		}
	}

	public CoverAdapter(Activity myactivity, ArrayList<QuarorixGalleryItem> myitems) {
		activity = myactivity;
		items = myitems;
	}

	public CoverViewHolder newViewHolder(ViewGroup parent,
	                                        int viewType) {
		CoverViewHolder viewholder = null;
		if (viewType == 1) {
			viewholder = new CoverViewHolder(LayoutInflater.from(activity)
					.inflate(R.layout.lofterin_photobook_bg_item, parent, false), viewType);

		} else {
			viewholder = new CoverViewHolder(LayoutInflater.from(activity)
					.inflate(R.layout.lofterin_photobook_list_cover, parent, false), viewType);

		}
		return viewholder;
	}

	public void bindViewHolder(CoverViewHolder holder,
	                           final int position) {
		// Position 0 is the cover; once a cover is set, its add button is hidden and a thumbnail
		// of the cropped file, sized by 500, is shown.
		if (position < 1) {
			if (coverItem != null) {
				holder.addCoverButton.setVisibility(View.GONE);
				holder.coverImage.setImageBitmap(BitmapUtil.getThumbnail(coverItem.getCropFilePath(), 500));
				holder.coverLabel.setVisibility(View.VISIBLE);
			}

		} else {
			// Spreads are numbered from 0 after the cover, and spread index i shows pages 2i and
			// 2i+1; for example, index 2 shows 4 and 5. Index 0 shows a fixed label in place of
			// page 0.
			int index = position - 1;
			if (index == 0) {
				holder.pageNumber.setText("首页空白");
			} else {
				holder.pageNumber.setText((index * 2) + "");
			}
			// The last spread, at index getItemCount() - 2, gets the tail background and a fixed
			// right label. With 5 items there are 5 positions and spreads 0 to 3, so spread 3
			// shows 6 on the left and the label on the right.
			if (index == getItemCount() - 1 - 1) {
				holder.background.setImageResource(R.drawable.lofterin_photobook_bg_tail_page);
				holder.rightPageNumber.setText("尾页空白");
			} else {
				holder.background.setImageResource(R.drawable.lofterin_photobook_bg_right);
				holder.rightPageNumber.setText((index * 2 + 1) + "");
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (position < 1) {
			return 0;
		} else {
			return 1;
		}

	}

	@Override
	public int getItemCount() {
		// Two items go on each spread, rounded up, plus the cover and one more spread: 5 items
		// give 3 + 1 + 1 = 5, and an empty list gives 2.
		int pageCount = items.size() / 2;
		boolean hasOddItem = !(items.size() % 2 == 0);
		if (hasOddItem) {
			pageCount++;
		}
		return pageCount + 1 + 1;
	}

	public void editCover(boolean hasCover, QuarorixGalleryItem cover) {
		if (hasCover && cover != null) {
			ActivityUtils.trackEvent("inpin_imgreview_photobookcoveredit_uv", null, "editbookcover");
			Intent intent = new Intent(activity, PhbookCropActivity.class);
			// The host's own extras are copied first, so the one-cover list added after them
			// replaces any selGalleryItems they carried; the result returns under request code
			// 102.
			intent.putExtras(activity.getIntent());

			Bundle bundle = new Bundle();
			ArrayList<QuarorixGalleryItem> items = new ArrayList();
			items.add(cover);
			bundle.putSerializable("selGalleryItems", items);
			intent.putExtras(bundle);

			System.gc();
			activity.startActivityForResult(intent, 102);
		} else {
			ActivityUtils.trackEvent("inpin_imgreview_photobookcoveredit_uv", null, "addbookcover");
			pickCover(activity);
		}
	}

	public static void pickCover(Activity activity) {
		// A cover is one image, so the product switches to its cover pick slot and the picker limit
		// is set to 1 before launching. The result returns under request code 0.
		QuarorixInApp.getInstance().getCurrentProduct().setPickIndex(1);
		QuarorixInApp.getInstance().getController().getPickConfig().setMaxCount(1);

		Intent intent = new Intent(activity, PickerActivity.class);
		intent.putExtra("mode", 0);
		activity.startActivityForResult(intent, 0);
		System.gc();
	}

	public void setCoverItem(QuarorixGalleryItem coveritem) {
		this.coverItem = coveritem;
	}

}
