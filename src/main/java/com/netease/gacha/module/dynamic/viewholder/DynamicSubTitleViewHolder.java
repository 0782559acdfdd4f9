/*
 * Renders a section subtitle row from a SubTitleModel. Only type 5 is handled: it hides the text
 * subtitle and shows a full-width banner image scaled to a fixed screen ratio.
 */
package com.netease.gacha.module.dynamic.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.base.model.SubTitleModel;

@LayoutId(layoutId = R.layout.item_dynamic_sub_title)
public class DynamicSubTitleViewHolder extends BaseViewHolder {
	private LinearLayout mLl_subtitle;
	private ImageView mIv_subtitle;
	private TextView mTv_subtitle;
	private LinearLayout mLl_image_subtitle;
	private ImageView mIv_subtitle_single_picture;
	/**
	 * Computed once when the class loads, from the screen width at that moment. Example: a width
	 * of 1080 gives 1080 / 750 * 170 = 244.8, truncated to 244.
	 */
	public static int DYNAMIC_HOT_FOLLOW_SUBTITLE_HEIGHT= (int) (ScreenUtil.screenWidth/750f*170);
	public DynamicSubTitleViewHolder(View view) {
		super(view);
	}

	@Override
	public void inflate() {
		mLl_subtitle=(LinearLayout) view.findViewById(R.id.ll_subtitle);
		mIv_subtitle=(ImageView) view.findViewById(R.id.iv_subtitle);
		mTv_subtitle=(TextView) view.findViewById(R.id.tv_subtitle);
		mLl_image_subtitle=(LinearLayout)view.findViewById(R.id.ll_image_subtitle);
		mIv_subtitle_single_picture=(ImageView) view.findViewById(R.id.iv_subtitle_single_picture);
	}

	@Override
	public void refresh(RecyclerItem item) {
		SubTitleModel subTitleModel = (SubTitleModel) item.getDataModel();
		// Types other than 5 change nothing, so a recycled row keeps whatever visibility an
		// earlier bind left.
		switch (subTitleModel.getType()) {
			case 5:
				mLl_subtitle.setVisibility(View.GONE);
				mLl_image_subtitle.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams subtitle_layoutParams =new LinearLayout.LayoutParams(ScreenUtil.screenWidth,DYNAMIC_HOT_FOLLOW_SUBTITLE_HEIGHT);
				mIv_subtitle_single_picture.setLayoutParams(subtitle_layoutParams);
				// FIT_XY stretches the drawable to exactly screen width by
				// DYNAMIC_HOT_FOLLOW_SUBTITLE_HEIGHT, ignoring its aspect ratio.
				mIv_subtitle_single_picture.setScaleType(ImageView.ScaleType.FIT_XY);
				mIv_subtitle_single_picture.setImageResource(R.drawable.bg_hot_follow_subtitle);
				break;

		}
	}
}
