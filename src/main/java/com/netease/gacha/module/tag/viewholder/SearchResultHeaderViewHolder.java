/*
 * Blank header row in tag search results whose height is set from each bound item.
 */
package com.netease.gacha.module.tag.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.item_tag_search_header)
public class SearchResultHeaderViewHolder extends BaseViewHolder {
	protected LinearLayout mLayout;

	public SearchResultHeaderViewHolder(View view) {
		super(view);
	}

	@Override
	public void inflate() {
		mLayout = (LinearLayout) view.findViewById(R.id.layout_blank);
		// The header fills its parent in both directions until refresh overrides the height.
		RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mLayout.setLayoutParams(layoutParams);
	}

	@Override
	public void refresh(RecyclerItem item) {
		// The item's data model must be an Integer and is taken as the new height. It is written
		// into the existing params, which are then reapplied so the layout picks up the change.
		ViewGroup.LayoutParams layoutParams = mLayout.getLayoutParams();
		layoutParams.height = (Integer) item.getDataModel();
		mLayout.setLayoutParams(layoutParams);
	}
}
