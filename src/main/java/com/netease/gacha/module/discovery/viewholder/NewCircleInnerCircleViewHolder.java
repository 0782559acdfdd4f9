/*
 * Binds one circle in a horizontal strip: a square thumbnail, the circle's name and its formatted
 * creation time. A tap opens the circle screen for the model bound at that moment. The parent
 * strip sets the model's last-item flag, which this holder reads to add right-hand spacing.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.TimeUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryCircleModel;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;

@LayoutId(layoutId = R.layout.item_discovery_new_circle_inner_circle)
public class NewCircleInnerCircleViewHolder extends BaseViewHolder {

  private SimpleDraweeView mSdv_circle_image;
  private TextView mTv_create_time;
  private TextView mTv_name;
  /**
   * Computed once at class load. For example, a 1080 px wide screen at density 3 gives (1080 -
   * 210) / 3 = 290 px per side.
   */
  private final static int IMAGE_WIDTH = (ScreenUtil.screenWidth - ScreenUtil.dpToPx(70)) / 3;
  /**
   * Set on every refresh and read by the click listener, so a tap uses the most recently bound
   * circle's id.
   */
  private DiscoveryCircleModel mDiscoveryCircleModel;

  public NewCircleInnerCircleViewHolder(View view) {
    super(view);
  }

  @Override
  public void inflate() {
    mSdv_circle_image = (SimpleDraweeView) view.findViewById(R.id.sdv_circle_image);
    mTv_create_time = (TextView) view.findViewById(R.id.tv_create_time);
    mTv_name = (TextView) view.findViewById(R.id.tv_name);
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MyCircleActivity.start(v.getContext(), mDiscoveryCircleModel.getId());
      }
    });
  }

  @Override
  public void refresh(RecyclerItem item) {
    mDiscoveryCircleModel = (DiscoveryCircleModel) item.getDataModel();
    // Adapter position 0 gets 10 dp on the left only, and this check wins even if that item is
    // also flagged last. A flagged last item gets 25 dp left and 10 dp right, and the rest get 25
    // dp left.
    RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(IMAGE_WIDTH, IMAGE_WIDTH);
    if(getAdapterPosition() == 0)
      l.setMargins(ScreenUtil.dpToPx(10), 0, 0, 0);
    else if(mDiscoveryCircleModel.isLastItem())
      l.setMargins(ScreenUtil.dpToPx(25), 0, ScreenUtil.dpToPx(10), 0);
    else
      l.setMargins(ScreenUtil.dpToPx(25), 0, 0, 0);

    mSdv_circle_image.setLayoutParams(l);
    // The thumbnail is requested at the same square pixel size it is displayed at.
    Uri uri = ImageUrlBuilder.getThumbnailUri(mDiscoveryCircleModel.getImageID(), IMAGE_WIDTH,
        IMAGE_WIDTH, 30);
    mSdv_circle_image.setImageURI(uri);
    mTv_name.setText(mDiscoveryCircleModel.getName());
    // The creation time is formatted by TimeUtil and inserted into the created-time string
    // resource.
    mTv_create_time.setText(StringUtil.getFormattedString(R.string.discovery_circle_created_time, new Object[]{TimeUtil.formatDate(mDiscoveryCircleModel.getCreateTime())}));
  }
}
