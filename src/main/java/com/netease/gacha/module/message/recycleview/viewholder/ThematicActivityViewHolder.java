/*
 * Renders a card for a thematic entry, either an activity (type 0) or a topic (type 3), and routes
 * taps on it. refresh loads a background thumbnail, sets the title and join count, and for
 * activities shows a countdown with a unit label chosen by searching the formatted end time. A
 * click does two independent things: it sends a visit request whose success adds one to the join
 * count, and, without waiting for it, navigates according to the model's directType. The model
 * field is shared between refresh and those callbacks, which read it when they run, not when they
 * were created.
 */
package com.netease.gacha.module.message.recycleview.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TimeUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.message.model.ThematicActivityModel;
import com.netease.gacha.module.message.request.ThematicActivityVisitRequest;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;
import com.netease.gacha.module.postdetail.activity.FollowPostActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.userpage.activity.GDanDetailActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.web.activity.WebActivity;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;
import com.netease.inpin.InpinPageLauncher;

@LayoutId(layoutId = R.layout.item_msg_thematicactivity)
public class ThematicActivityViewHolder extends BaseViewHolder {

    private LinearLayout llView;
    private SimpleDraweeView sdvBg;
    private TextView tvTitle;
    private TextView tvType;
    private TextView tvJoinNum;
    private TextView tvLeftTime;
    private TextView mTvTimeTips;
    private TextView mTvRightTime;
    private LinearLayout llTime;

    private ThematicActivityModel model;

    public ThematicActivityViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        llView = (LinearLayout) view.findViewById(R.id.ll_view);
        sdvBg = (SimpleDraweeView) view.findViewById(R.id.sdv_bg);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvType = (TextView) view.findViewById(R.id.tv_type);
        tvJoinNum = (TextView) view.findViewById(R.id.tv_joinnum);
        tvLeftTime = (TextView) view.findViewById(R.id.tv_timeleft);
        mTvTimeTips = (TextView) view.findViewById(R.id.tv_time_tips);
        mTvRightTime = (TextView) view.findViewById(R.id.tv_timeright);
        llTime = (LinearLayout) view.findViewById(R.id.ll_time);
    }

    @Override
    public void refresh(RecyclerItem item) {
        model = (ThematicActivityModel) item.getDataModel();
        // Width is the screen width less 13dp on each side and height is 190dp; for example, a
        // 1080 px screen at density 3 gives 1080 - 2 × 39 = 1002 by 570. The final 30 is passed
        // through unchanged.
        Uri uri = ImageUrlBuilder.getThumbnailUri(model.getImage(), ScreenUtil.getScreenWidth() - 2 * ScreenUtil.dpToPx(13.0F), ScreenUtil.dpToPx(190.0F), 30);
        sdvBg.setImageURI(uri);
        tvTitle.setText(model.getContent());

        // Every time view is set back to VISIBLE here because a recycled holder may still carry
        // INVISIBLE from the no-unit branch below or GONE from a type 3 item.
        if (model.getType() == 0) {//活动
            tvType.setText(ResourceUtil.getString(R.string.msg_thematic_typeact) + " ");
            llTime.setVisibility(View.VISIBLE);
            tvLeftTime.setVisibility(View.VISIBLE);
            mTvTimeTips.setVisibility(View.VISIBLE);
            tvLeftTime.setText(TimeUtil.formatTimeLeft(model.getEndTime()));

            String endString = TimeUtil.formatTime(model.getEndTime());
            String endMinute = ResourceUtil.getString(R.string.msg_activity_end_minute);
            String endHour = ResourceUtil.getString(R.string.msg_activity_end_hour);
            String endDay = ResourceUtil.getString(R.string.msg_activity_end_day);
            String end = ResourceUtil.getString(R.string.msg_activity_end);
            // The formatted end time is checked for the minute, hour and day unit strings in that
            // order, and the first one found becomes the label next to the countdown. If none is
            // found, the countdown and tip are made INVISIBLE, which keeps their space in the row,
            // and only the end string is shown.
            if (endString.contains(endMinute)) {
                mTvRightTime.setText(endMinute);
            } else if (endString.contains(endHour)) {
                mTvRightTime.setText(endHour);
            } else if (endString.contains(endDay)) {
                mTvRightTime.setText(endDay);
            } else {
                tvLeftTime.setVisibility(View.INVISIBLE);
                mTvTimeTips.setVisibility(View.INVISIBLE);
                mTvRightTime.setText(end);
            }
        } else if (model.getType() == 3) {//专题
            tvType.setText(ResourceUtil.getString(R.string.msg_thematic_typethe) + " ");
            llTime.setVisibility(View.GONE);
        }
        //模拟参与人数逻辑
        tvJoinNum.setText(model.getJoinNum() + "");
        // The listener is recreated on each refresh; the request and the navigation below both
        // read the model field when the tap happens.
        llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEventByIds(R.string.track_view_banner, R.string.track_category_message, R.string.track_click_banner);
                // The request sends the entry's id and type. On success the model's count goes up
                // by one and the view is updated, for example 41 becomes 42. On error nothing
                // changes.
                ThematicActivityVisitRequest request = new ThematicActivityVisitRequest(model.getId(), model.getType());
                request.send(new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The count is written back to the model, so a later rebind with the same
                        // model still shows the increment.
                        model.setJoinNum(model.getJoinNum() + 1);
                        tvJoinNum.setText(model.getJoinNum() + "");
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                });
                // directType values outside 0 to 6 match no case, so nothing opens, but the visit
                // request has already been sent.
                switch (model.getDirectType()) {
                    case 0://帖子链接
                        PostDetailAllActivity.start(v.getContext(), model.getDirect());
                        break;
                    case 1://个人主页
                        UserPageActivity.startUserPage(v.getContext(), model.getDirect());
                        break;
                    case 2://圈子
                        MyCircleActivity.start(v.getContext(), model.getDirect());
                        break;
                    case 3:
                        // direct must parse as a long here; a non-numeric string makes
                        // Long.valueOf throw NumberFormatException.
                        GDanDetailActivity.start(v.getContext(), Long.valueOf(model.getDirect()).longValue());
                        break;
                    case 4://web联接
                        //inpin 主页走单独的跳转
                        if (model.getDirect().contains("inpin/homepage")) {
                            if (AppSettings.isDefaultMode()) {
                                LoginActivity.showDialog(v.getContext());
                            } else {
                                InpinPageLauncher.launch(v.getContext());
                            }
                        } else {
                            WebActivity.start(v.getContext(), model.getDirect());
                        }
                        break;
                    case 5://置顶帖
                        // Opens the post through the sticky entry point with false as its third
                        // argument.
                        PostDetailAllActivity.startSticky(v.getContext(), model.getDirect(), false);
                        break;
                    case 6://话题关注
                        FollowPostActivity.start(v.getContext(), model.getDirect());
                        break;
                }
            }
        });
    }
}
