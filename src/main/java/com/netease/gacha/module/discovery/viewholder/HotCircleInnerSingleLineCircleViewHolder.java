/*
 * Binds one circle entry in a horizontal strip: a square thumbnail, the circle's name and a
 * member-count line. Tapping the row logs a tracking event and opens that circle's page. inflate
 * looks up the three child views and installs the click listener once. refresh then stores the
 * current DiscoveryCircleModel, which the listener reads at tap time, and resizes and reloads the
 * image, so refresh must follow inflate.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.resource.ResourceUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryCircleModel;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;
import com.netease.gacha.network.ImageUrlBuilder;

@LayoutId(layoutId = R.layout.item_discovery_hot_circle_inner_circle)
public class HotCircleInnerSingleLineCircleViewHolder extends BaseViewHolder {
	/**
	 * Side of the square thumbnail, in pixels: the screen width less 55dp, cut into sevenths with
	 * integer division, then doubled. For example, a 1080px screen at 3x density gives (1080 -
	 * 165) / 7 = 130, and 130 * 2 = 260px. Being static final, it is computed once when the class
	 * loads.
	 */
	private static final int IMAGE_WIDTH = (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(55.0F)) / 7 * 2;
	private SimpleDraweeView mSdv_circle_image;
	private TextView mTv_last_update;
	private TextView mTv_name;

	/**
	 * Set on each refresh and read by the click listener when tapped, so a tap always opens the
	 * circle bound last.
	 */
	private DiscoveryCircleModel mDiscoveryCircleModel;

	public HotCircleInnerSingleLineCircleViewHolder(View view) {
		super(view);

	}

	@Override
	public void inflate() {
		mSdv_circle_image = (SimpleDraweeView) view.findViewById(R.id.sdv_circle_image);
		mTv_last_update = (TextView) view.findViewById(R.id.tv_last_update);
		mTv_name = (TextView) view.findViewById(R.id.tv_name);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TrackUtil.trackEventByIds(R.string.track_eventId_click_promote_circle, R.string.track_category_discover, R.string.track_blank	);
				MyCircleActivity.start(view.getContext(), mDiscoveryCircleModel.getId());
			}
		});
	}

	@Override
	public void refresh(RecyclerItem item) {
		mDiscoveryCircleModel = (DiscoveryCircleModel) item.getDataModel();

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(IMAGE_WIDTH, IMAGE_WIDTH);
		// Every case uses a 15dp top and a 2dp bottom margin. Only the left and right margins
		// differ. Position 0 is tested first, so a single item that is both first and flagged last
		// gets the first-item margins and no right margin.
		if (getAdapterPosition() == 0) {
			layoutParams.setMargins(ScreenUtil.dpToPx(10.0F), ScreenUtil.dpToPx(15.0F), 0, ScreenUtil.dpToPx(2.0F));
		} else if (mDiscoveryCircleModel.isLastItem()) {
			layoutParams.setMargins(ScreenUtil.dpToPx(15.0F), ScreenUtil.dpToPx(15.0F), ScreenUtil.dpToPx(10.0F), ScreenUtil.dpToPx(2.0F));
		} else {
			layoutParams.setMargins(ScreenUtil.dpToPx(15.0F), ScreenUtil.dpToPx(15.0F), 0, ScreenUtil.dpToPx(2.0F));
		}
		mSdv_circle_image.setLayoutParams(layoutParams);
		// The thumbnail is requested at the same pixel square the view is given above.
		Uri uri = ImageUrlBuilder.getThumbnailUri(mDiscoveryCircleModel.getImageID(), IMAGE_WIDTH, IMAGE_WIDTH, 30);
		mSdv_circle_image.setImageURI(uri);
		mTv_last_update.setText(ResourceUtil.getFormattedString(R.string.discovery_circle_member_count, new Object[]{mDiscoveryCircleModel.getMemberCount()}));
		mTv_name.setText(mDiscoveryCircleModel.getName());

	}

}
