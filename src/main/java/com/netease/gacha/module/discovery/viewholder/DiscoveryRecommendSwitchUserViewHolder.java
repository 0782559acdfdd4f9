/*
 * Drives a switch control on a DaDa list card and a second control that opens PopularActivity. A
 * tap on the switch spins an icon while fetching the next list page, and the result is posted over
 * EventBus for another component to redraw. A fixed two-turn animation always plays and the
 * request starts with it; whichever finishes last publishes the result. mIsFirstAnimating,
 * mTempDaDaListModel and mIsFailed carry that state between the animation listener and the request
 * callback. refresh only stores the model whose last id becomes the request cursor.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.activity.PopularActivity;
import com.netease.gacha.module.discovery.model.EventSwitchDaDaList;
import com.netease.gacha.module.discovery.model.DaDaListModel;
import com.netease.gacha.module.discovery.request.DaDaListRequest;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_discovery_recommend_switch_user)

public class DiscoveryRecommendSwitchUserViewHolder extends BaseViewHolder {
    private LinearLayout mLlSwitchUser;
    private TextView mTvSwitchUser;
    private ImageView mIvSwitchUser;
    private LinearLayout mLlHotUserZone;
    private TextView mTvHotUserZone;
    private ImageView mIvHotUserZone;
    private DaDaListModel mDaDaListModel;
    /**
     * Plays two full turns (one repeat), about 2 seconds in all, and its start sends the request.
     */
    private Animation mFirstRotateAnimation;
    /**
     * Spins without end when the first animation finishes before the response; onSuccess or
     * onError clears it.
     */
    private Animation mSecondRotateAnimation;
    /**
     * True while the first animation runs; tells the request callback whether to publish now or
     * leave it to onAnimationEnd.
     */
    private boolean mIsFirstAnimating = false;
    /**
     * A result that arrived during the first animation, held until it ends; cleared after
     * publishing or on error.
     */
    private DaDaListModel mTempDaDaListModel;
    /**
     * Set by a failed request so that onAnimationEnd shows the failure toast instead of starting
     * the endless spin.
     */
    private boolean mIsFailed = false;

    private void bindViews() {
        mLlSwitchUser = (LinearLayout) view.findViewById(R.id.ll_switch_user);
        mTvSwitchUser = (TextView) view.findViewById(R.id.tv_switch_user);
        mIvSwitchUser = (ImageView) view.findViewById(R.id.iv_switch_user);

        mLlHotUserZone = (LinearLayout) view.findViewById(R.id.ll_hot_user_zone);
        mTvHotUserZone = (TextView) view.findViewById(R.id.tv_hot_user_zone);
        mIvHotUserZone = (ImageView) view.findViewById(R.id.iv_hot_user_zone);
    }

    public DiscoveryRecommendSwitchUserViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        bindViews();
        mFirstRotateAnimation = new RotateAnimation(0f, 360f, Animation
                .RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        mFirstRotateAnimation.setDuration(1000);
        mFirstRotateAnimation.setRepeatCount(1);

        mSecondRotateAnimation = new RotateAnimation(0f, 360f, Animation
                .RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        mSecondRotateAnimation.setDuration(1000);
        mSecondRotateAnimation.setRepeatCount(Animation.INFINITE);

        mFirstRotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The request starts together with the animation, using the bound model's last id
                // as cursor, so refresh must have run first.
                mIsFirstAnimating = true;
                requestNextDaDa(mDaDaListModel.getLastId());
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // There are three outcomes. A stashed result is published and the icon stopped, or
                // a failure shows a toast. Otherwise the endless spin covers the rest of the wait.
                mIsFirstAnimating = false;
                if (mTempDaDaListModel != null) {
                    EventSwitchDaDaList event = new EventSwitchDaDaList(mTempDaDaListModel);
                    EventBus.getDefault().post(event);
                    mIvSwitchUser.clearAnimation();
                    mTempDaDaListModel = null;
                } else if (mIsFailed) {
                    ToastUtil.showToast(R.string.discovery_hot_user_switch_fail);
                } else {
                    mIvSwitchUser.startAnimation(mSecondRotateAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Each tap tracks the event and starts the first animation, whose start sends a new
        // request.
        mLlSwitchUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEventByIds(R.string.track_eventId_discovery_hot_dada,
                        R.string.track_category_discover, R.string.track_hot_dada_switch);
                mIvSwitchUser.startAnimation(mFirstRotateAnimation);
            }
        });
        mLlHotUserZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEventByIds(R.string.track_eventId_discovery_hot_dada,
                        R.string.track_category_discover, R.string.track_hot_dada_click_zone);
                PopularActivity.launch(v.getContext(), 2);
            }
        });
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
        // Only stores the model; no view here changes per bind.
        mDaDaListModel = (DaDaListModel) recyclerItem.getDataModel();
    }

    private void requestNextDaDa(String uid) {
        // Reset so that an earlier failure cannot cut short this attempt's spin.
        mIsFailed = false;
        new DaDaListRequest(uid).send(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                DaDaListModel daDaListModel = (DaDaListModel) object;
                // Outside the first animation, idle or in the endless spin, the result is
                // published and the spin stopped at once. Inside it, the result waits for
                // onAnimationEnd.
                if (!mIsFirstAnimating) {
                    EventSwitchDaDaList event = new EventSwitchDaDaList(daDaListModel);
                    EventBus.getDefault().post(event);
                    mIvSwitchUser.clearAnimation();
                } else {
                    mTempDaDaListModel = daDaListModel;
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                // Drops any stashed result. During the first animation the toast is left to
                // onAnimationEnd; otherwise the spin stops and the toast shows here.
                mTempDaDaListModel = null;
                mIsFailed = true;
                if (!mIsFirstAnimating) {
                    mIvSwitchUser.clearAnimation();
                    ToastUtil.showToast(R.string.discovery_hot_user_switch_fail);
                }
            }
        });
    }
}
