/*
 * Anonymous-topic row with no media area. It adds only its layout id; inflate and refresh defer to
 * the shared base binding of title, status, counts and barrage lines.
 */
package com.netease.gacha.module.topic.viewholder;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.item_anonymous_no_media)
public class AnonymousTopicNoMediaViewHolder extends AnonymousTopicBaseViewHolder {
	public AnonymousTopicNoMediaViewHolder(View view) {
		super(view);
	}

	@Override
	public void inflate() {
		super.inflate();
	}

	@Override
	public void refresh(RecyclerItem item) {
		super.refresh(item);
	}

}
