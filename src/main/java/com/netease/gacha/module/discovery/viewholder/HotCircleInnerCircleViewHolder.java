/*
 * Binds one circle tile in the hot-circle strip: a square cover sized so three tiles span the
 * screen, the circle name and a member-count line. Tapping a tile tracks a promote-circle event
 * and opens that circle by the id of the model stored in refresh.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryCircleModel;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;
import com.netease.gacha.network.ImageUrlBuilder;

@LayoutId(layoutId = R.layout.item_discovery_hot_circle_inner_circle)
public class HotCircleInnerCircleViewHolder extends BaseViewHolder
{
	/**
	 * Computed once at class initialisation. The 70 dp subtracted equals the insets of a
	 * three-tile row set in refresh: 10 dp left on the first tile, 25 dp on the next two, and 10
	 * dp right on the last. Example: 1080 px at 3 px per dp gives (1080 - 210) / 3 = 290 px per
	 * side, with integer division dropping any remainder.
	 */
	private static final int IMAGE_WIDTH = (ScreenUtil.screenWidth - ScreenUtil.dpToPx(70.0F)) / 3;
	private SimpleDraweeView mSdv_circle_image;
	private TextView mTv_last_update;
	private TextView mTv_name;
	private DiscoveryCircleModel mDiscoveryCircleModel;

	public HotCircleInnerCircleViewHolder(View view)
	{
		super(view);
	}

	@Override
	public void inflate()
	{
		mSdv_circle_image = (SimpleDraweeView) view.findViewById(R.id.sdv_circle_image);
		mTv_last_update = (TextView) view.findViewById(R.id.tv_last_update);
		mTv_name = (TextView) view.findViewById(R.id.tv_name);
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TrackUtil.trackEventByIds(R.string.track_eventId_click_promote_circle, R.string.track_category_discover, R.string.track_blank);
				MyCircleActivity.start(v.getContext(), mDiscoveryCircleModel.getId());
			}
		});
	}

	@Override
	public void refresh(RecyclerItem item)
	{
		mDiscoveryCircleModel = (DiscoveryCircleModel) item.getDataModel();

		// First item gets a left inset, last item a right inset
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(IMAGE_WIDTH, IMAGE_WIDTH);
		// Position 0 is tested first, so a strip with a single item gets only the left inset, not
		// the right one.
		if (this.getAdapterPosition() == 0)
			params.setMargins(ScreenUtil.dpToPx(10.0F), ScreenUtil.dpToPx(15.0F), 0, 0);
		else if (mDiscoveryCircleModel.isLastItem())
			params.setMargins(ScreenUtil.dpToPx(25.0F), ScreenUtil.dpToPx(15.0F), ScreenUtil.dpToPx(10.0F), 0);
		else
			params.setMargins(ScreenUtil.dpToPx(25.0F), ScreenUtil.dpToPx(15.0F), 0, 0);
		mSdv_circle_image.setLayoutParams(params);
		// The thumbnail is requested at the tile size, so the fetched image matches the square.
		Uri uri = ImageUrlBuilder.getThumbnailUri(mDiscoveryCircleModel.getImageID(), IMAGE_WIDTH, IMAGE_WIDTH, 30);
		mSdv_circle_image.setImageURI(uri);

		// The member count is formatted into the discovery_circle_member_count string resource.
		mTv_last_update.setText(StringUtil.getString(R.string.discovery_circle_member_count, mDiscoveryCircleModel.getMemberCount()));

		mTv_name.setText(mDiscoveryCircleModel.getName());
	}
}
