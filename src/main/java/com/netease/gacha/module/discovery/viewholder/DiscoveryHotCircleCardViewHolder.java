/*
 * Binds one hot circle card with an avatar, name, member count and join button. The button either
 * opens the circle or sends a join request, depending on the joined flag and the app's default
 * mode, while a tap anywhere else on the card always opens the circle. A successful join updates
 * the model and the button in place and posts an event asking for the circle list to be refreshed.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.squareview.SquareDraweeView;
import com.netease.gacha.module.base.request.AddCirclesRequest;
import com.netease.gacha.module.discovery.model.HotCircleModel;
import com.netease.gacha.module.mainpage.model.EventRefreshCircleList;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;
import com.netease.gacha.network.ImageLoader;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_discovery_hot_circle_card)
public class DiscoveryHotCircleCardViewHolder extends BaseViewHolder {

    /**
     * Cards are square and this many pixels wide: a third of what is left after 92dp is taken off
     * the screen width. For example, a 1080-pixel screen where 92dp is 276 pixels gives 268. Being
     * static, it is computed once from the screen width when the class loads.
     */
    private static final int IMAGE_WIDTH = (ScreenUtil.screenWidth - ScreenUtil.dpToPx(92)) / 3;

    private SquareDraweeView mSdvCircleAvatar;
    private TextView mTvCircleName;
    private TextView mTvMemberCount;
    private LinearLayout mLlJoinCircle;
    private ImageView mIvJoin;
    private TextView mTvJoin;

    /**
     * The model of the current bind; the click handlers and the join callback read this field, not
     * a captured copy.
     */
    private HotCircleModel mHotCircleModel;

    private void bindViews() {
        mSdvCircleAvatar = (SquareDraweeView) view.findViewById(R.id.sdv_circle_avatar);
        mTvCircleName = (TextView) view.findViewById(R.id.tv_circle_name);
        mTvMemberCount = (TextView) view.findViewById(R.id.tv_member_count);
        mLlJoinCircle = (LinearLayout) view.findViewById(R.id.ll_join_circle);
        mIvJoin = (ImageView) view.findViewById(R.id.iv_join);
        mTvJoin = (TextView) view.findViewById(R.id.tv_join);
    }


    public DiscoveryHotCircleCardViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        bindViews();
    }

    @Override
    public void refresh(RecyclerItem item) {
        mHotCircleModel = (HotCircleModel) item.getDataModel();

        ImageLoader.setThumbnail(mSdvCircleAvatar, mHotCircleModel.getCirclePic(), IMAGE_WIDTH, IMAGE_WIDTH, 30);

        mTvCircleName.setText(mHotCircleModel.getCircleName());
        // The member count is inserted into the string resource template.
        mTvMemberCount.setText(StringUtil.getFormattedString(R.string.discovery_hot_circle_member_count, new Object[]{mHotCircleModel.getAllCount()}));

        // Button state is drawn from the model's joined flag on every bind, since the holder may
        // last have shown another circle.
        refreshJoinStatus(mHotCircleModel.isHasJoined());

        mLlJoinCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joined users and default mode both open the circle page and log a click event;
                // only a user outside default mode who has not joined sends the join request,
                // tracked as a join.
                if (mHotCircleModel.isHasJoined() || AppSettings.isDefaultMode()) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_discovery_click_hot_circle, R.string.track_category_discover,R.string.track_hot_circle_click);
                    MyCircleActivity.start(view.getContext(), mHotCircleModel.getCircleId());
                } else {
                    TrackUtil.trackEventByIds(R.string.track_eventId_discovery_click_hot_circle, R.string.track_category_discover,R.string.track_hot_circle_join);
                    requestJoinCircle();
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackUtil.trackEventByIds(R.string.track_eventId_discovery_click_hot_circle, R.string.track_category_discover,R.string.track_hot_circle_click);
                MyCircleActivity.start(view.getContext(), mHotCircleModel.getCircleId());
            }
        });

    }

    private void refreshJoinStatus(boolean hasJoined) {
        // In default mode the button always shows the filled "enter" style, matching the click
        // handler, which opens the circle in that mode.
        if (hasJoined || AppSettings.isDefaultMode()) {
            mLlJoinCircle.setBackgroundDrawable(ResourceUtil
                    .getDrawable(R.drawable.selector_button_fill_green_common));
            mTvJoin.setTextColor(ResourceUtil.getColor(R.color.white));
            mTvJoin.setText(R.string.discovery_enter_hot_circle);
            mIvJoin.setVisibility(View.GONE);
        } else {
            mLlJoinCircle.setBackgroundDrawable(ResourceUtil
                    .getDrawable(R.drawable.selector_common_pressed));
            mTvJoin.setTextColor(ResourceUtil.getColor(R.color.text_green_3c));
            mTvJoin.setText(R.string.discovery_join_hot_circle);
            mIvJoin.setVisibility(View.VISIBLE);
        }
    }

    private void requestJoinCircle() {
        // Requests joining just this one circle.
        String[] mSubscribeCircleIds = new String[]{mHotCircleModel.getCircleId()};
        AddCirclesRequest mAddSubcribe = new AddCirclesRequest(mSubscribeCircleIds);
        mAddSubcribe.send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The model flag is set as well, so a rebind of the same model keeps the joined
                // look.
                mHotCircleModel.setHasJoined(true);
                refreshJoinStatus(true);
                //刷新圈子列表
                EventRefreshCircleList eventRefreshCircleList = new EventRefreshCircleList();
                eventRefreshCircleList.setIsForceRefreshCircleList(true);
                EventBus.getDefault().post(eventRefreshCircleList);
            }

            @Override
            public void onError(int errorCode, String message) {
                // On failure only a toast is shown; the model and the button stay unjoined, so the
                // user can tap again.
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }
}
