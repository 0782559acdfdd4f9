/*
 * Renders the "see more" footer row of an info flow, where the bound data model is an Integer type
 * code. refresh stores that code and uses it to choose the title, which divider shows and whether
 * horizontal margins are cleared. The click listener, set once in inflate, reads the stored code
 * at tap time to pick the screen to open, so a recycled holder follows its current item.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.activity.DiscoveryHotCOSActivity;
import com.netease.gacha.module.discovery.activity.DiscoveryHotImagesActivity;
import com.netease.gacha.module.discovery.viewholder.item.InfoFlowMoreBottomViewHolderItem;
import com.netease.gacha.module.userpage.activity.MyAttentionListBaseActivity;

/**
 * 信息流中"查看更多"的item
 * 1：插图； 2：cos； 3：微博好友
 */
@LayoutId(layoutId = R.layout.item_discovery_bottom)
public class InfoFlowMoreBottomViewHolder extends BaseViewHolder {
  private RelativeLayout mRlFlowMore;
  private TextView content;
  private LinearLayout mLlMoreCosInsert;
  private View bottonLine;
  LinearLayout topLine;
  /**
   * Stays -1 until the first refresh. -1 matches no case, so a tap before binding opens nothing.
   */
  private int mType = -1;

  public InfoFlowMoreBottomViewHolder(View view) {
    super(view);
  }

  @Override
  public void inflate() {
    mRlFlowMore = (RelativeLayout) view.findViewById(R.id.rl_flowmore);
    content = (TextView) view.findViewById(R.id.tv_center);
    mLlMoreCosInsert = (LinearLayout) view.findViewById(R.id.ll_more_cosinsert);
    bottonLine = view.findViewById(R.id.v_divider_bottom);
    topLine = (LinearLayout) view.findViewById(R.id.v_divider_top);

    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A code outside the three known types falls out of the switch and the tap has no effect.
        switch (mType) {
          case InfoFlowMoreBottomViewHolderItem.HOT_COS_MORE:
            DiscoveryHotCOSActivity.start(v.getContext());
            return;
          case InfoFlowMoreBottomViewHolderItem.HOT_INSERT_MORE:
            DiscoveryHotImagesActivity.start(v.getContext());
            return;
          case InfoFlowMoreBottomViewHolderItem.WEIBO_FRIEND_MORE:  // 跳转到微博好友列表
            MyAttentionListBaseActivity.start(v.getContext(), 1);
            TrackUtil.trackEventByIds(R.string.track_eventId_weibo_friends, R.string.track_category_homepage, R.string.track_fllow_more_weibo_friends);
            return;
        }
      }
    });
  }

  @Override
  public void refresh(RecyclerItem item) {
    // The data model must be an Integer. Any other type throws ClassCastException, and null throws
    // a NullPointerException on unboxing.
    mType = ((Integer) item.getDataModel()).intValue();
    content.setText(getTitleString(mType));

    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null); //设置软件绘制

    // The bottom divider shows only for the cos type and the top divider only for the
    // Weibo-friends type. Every other code hides both.
    bottonLine.setVisibility(mType == InfoFlowMoreBottomViewHolderItem.HOT_COS_MORE ? View.VISIBLE : View.GONE);
    topLine.setVisibility(mType == InfoFlowMoreBottomViewHolderItem.WEIBO_FRIEND_MORE ? View.VISIBLE : View.GONE);
    // The cast assumes the row's parent is a LinearLayout. Other parent types throw
    // ClassCastException.
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlFlowMore.getLayoutParams();
    // Only WEIBO_FRIEND_MORE clears the horizontal margins. Other types leave the existing params untouched.
    if (mType == InfoFlowMoreBottomViewHolderItem.WEIBO_FRIEND_MORE) {
      params.leftMargin = 0;
      params.rightMargin = 0;
      mRlFlowMore.setLayoutParams(params);
    }
  }

  /**
   * Maps each of the three type codes to its string resource. Any other code returns the empty
   * default, leaving the row untitled.
   */
  private String getTitleString(int type) {
    String title = "";
    switch (type) {
      case InfoFlowMoreBottomViewHolderItem.HOT_INSERT_MORE:
        title = ResourceUtil.getString(R.string.discovery_hot_illustration_more);
        break;
      case InfoFlowMoreBottomViewHolderItem.HOT_COS_MORE:
        title = ResourceUtil.getString(R.string.discovery_hot_cos_more);
        break;
      case InfoFlowMoreBottomViewHolderItem.WEIBO_FRIEND_MORE:
        title = ResourceUtil.getString(R.string.more_weibofriend);
        break;
    }
    return title;
  }
}
