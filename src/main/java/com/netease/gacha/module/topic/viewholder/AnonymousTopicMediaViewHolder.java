/*
 * Anonymous-topic row with one media area. After the shared binding, it shows the first image as a
 * thumbnail or, if there is none, the video cover with a play badge. The picture view is sized
 * once in inflate to a 16:9 box derived from PICWIDTH.
 */
package com.netease.gacha.module.topic.viewholder;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.model.ImageInfoModel;
import com.netease.gacha.module.postdetail.model.VideoModel;
import com.netease.gacha.network.ImageLoader;

@LayoutId(layoutId = R.layout.item_anonymous_media)
public class AnonymousTopicMediaViewHolder extends AnonymousTopicBaseViewHolder {
	/**
	 * Screen width minus 51dp; the height PICWIDTH / 16 * 9 truncates in integer division, e.g.
	 * 1029 px gives 1029/16 = 64, times 9 = 576 px.
	 */
	private static final int PICWIDTH = ScreenUtil.screenWidth- ScreenUtil.dpToPx(51.0F);
	private SimpleDraweeView mSdvPic;
	private ImageView mVideoPlay;

	public AnonymousTopicMediaViewHolder(View view) {
		super(view);
	}

	@Override
	public void inflate() {
		super.inflate();
		mSdvPic=(SimpleDraweeView) view.findViewById(R.id.sdv_pic);
		// 16:9 picture area
		mSdvPic.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,PICWIDTH / 16 * 9));
		mVideoPlay=(ImageView) view.findViewById(R.id.media_play);
	}
	@Override
	public void refresh(RecyclerItem item) {
		super.refresh(item);
		if(anonymousTopicModel!=null){
			// Hidden first so a recycled row does not keep the badge; images take priority over
			// video, and with neither the picture keeps its previous content.
			mVideoPlay.setVisibility(View.GONE);
			if(anonymousTopicModel.getImgInfos()!=null&&anonymousTopicModel.getImgInfos().size()>0){
				ImageInfoModel imageInfoModel=anonymousTopicModel.getImgInfos().get(0);
				ImageLoader.setWebpThumbnail(mSdvPic,imageInfoModel.getImageId(),PICWIDTH, PICWIDTH / 16 * 9,30);
			}else if(anonymousTopicModel.getVideo()!=null){
				VideoModel   videoModel=anonymousTopicModel.getVideo();
				mSdvPic.setImageURI(Uri.parse(videoModel.getVideoImgUrl()));
				mVideoPlay.setVisibility(View.VISIBLE);
			}
		}
	}

}
