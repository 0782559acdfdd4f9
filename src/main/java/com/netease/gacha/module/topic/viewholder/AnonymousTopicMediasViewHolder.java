/*
 * Anonymous-topic row that shows two or three square image thumbnails below the shared binding.
 * With exactly two images the third cell's container is hidden; with more it is shown and the
 * first three are loaded. The requested thumbnail size depends on which layout is in use.
 */
package com.netease.gacha.module.topic.viewholder;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.squareview.SquareDraweeView;
import com.netease.gacha.common.view.squareview.SquareFrameLayout;
import com.netease.gacha.module.mycircles.model.ImageInfoModel;
import com.netease.gacha.network.ImageLoader;

import java.util.List;

@LayoutId(layoutId = R.layout.item_anonymous_medias)
public class AnonymousTopicMediasViewHolder extends AnonymousTopicBaseViewHolder {
	/**
	 * Cell widths are the screen width minus fixed dp margins, split in two or three; e.g. at 1080
	 * px with 54dp as 162 px, (1080 - 162) / 2 = 459 px.
	 */
	private static final int DOUBLE_WIDTH=(ScreenUtil.screenWidth-ScreenUtil.dpToPx(54.0F))/2;
	private static final int THREE_WIDTH=(ScreenUtil.screenWidth-ScreenUtil.dpToPx(57.0F))/3;
	private SquareDraweeView mSdvThreeMedia0;
	private SquareDraweeView mSdvThreeMedia1;
	private SquareDraweeView mSdvThreeMedia2;
	private SquareFrameLayout mSfMedia3;

	public AnonymousTopicMediasViewHolder(View view) {
		super(view);
	}

	@Override
	public void inflate() {
		super.inflate();
		mSfMedia3=(SquareFrameLayout) view.findViewById(R.id.sf_media_2);
		mSdvThreeMedia0=(SquareDraweeView) view.findViewById(R.id.sdv_three_media0);
		mSdvThreeMedia1=(SquareDraweeView) view.findViewById(R.id.sdv_three_media1);
		mSdvThreeMedia2=(SquareDraweeView) view.findViewById(R.id.sdv_three_media2);
	}
	@Override
	public void refresh(RecyclerItem item) {
		super.refresh(item);
		// Uses the model stored by super.refresh; with fewer than two images neither branch runs,
		// and the cells keep earlier thumbnails.
		List<ImageInfoModel> imageInfoModels=anonymousTopicModel.getImgInfos();
		if(imageInfoModels.size()==2){
			mSfMedia3.setVisibility(View.GONE);
			ImageLoader.setWebpThumbnail(mSdvThreeMedia0, imageInfoModels.get(0).getImageId(), DOUBLE_WIDTH, DOUBLE_WIDTH, 30);
			ImageLoader.setWebpThumbnail(mSdvThreeMedia1, imageInfoModels.get(1).getImageId(), DOUBLE_WIDTH, DOUBLE_WIDTH, 30);
		}else if(imageInfoModels.size()>2){
			mSfMedia3.setVisibility(View.VISIBLE);
			ImageLoader.setWebpThumbnail(mSdvThreeMedia0, imageInfoModels.get(0).getImageId(), THREE_WIDTH, THREE_WIDTH, 30);
			ImageLoader.setWebpThumbnail(mSdvThreeMedia1, imageInfoModels.get(1).getImageId(), THREE_WIDTH, THREE_WIDTH, 30);
			ImageLoader.setWebpThumbnail(mSdvThreeMedia2, imageInfoModels.get(2).getImageId(), THREE_WIDTH, THREE_WIDTH, 30);
		}
	}

}
