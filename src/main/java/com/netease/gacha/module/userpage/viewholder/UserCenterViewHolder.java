/*
 * Binds one button of the user-center grid: refresh sets the text and icon from the
 * UserCenterModel, posts the button's red-dot view on the EventBus with a type picked from the
 * icon, and installs the click handler. Clicks in default mode open the login screen; otherwise
 * dispatchClickEvent uses the icon resource itself as the key that decides which screen opens.
 * Buttons with a visible red dot hide it on click; the subscribe and followers buttons also post
 * an event saying the unread state is gone, while the print button stores it in the user database.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mytopic.activity.MyTopicActivity;
import com.netease.gacha.module.publish.activity.DraftsActivity;
import com.netease.gacha.module.userpage.model.EventUserCenterDotView;
import com.netease.gacha.module.userpage.activity.MyAttentionListBaseActivity;
import com.netease.gacha.module.userpage.activity.MyFansListActivity;
import com.netease.gacha.module.userpage.activity.MyGBillActivity;
import com.netease.gacha.module.userpage.activity.MySeriesActivity;
import com.netease.gacha.module.userpage.activity.MySubscribeActivity;
import com.netease.gacha.module.userpage.model.MyFansUnreadDotEventModel;
import com.netease.gacha.module.userpage.model.UnreadDotEventModel;
import com.netease.gacha.module.userpage.model.UserCenterModel;
import com.netease.inpin.InpinPageLauncher;

import de.greenrobot.event.EventBus;

/**
 * [个人中心]列表视图- 主要用于启动个人中心界面,个人中心的按钮是同一个列表视图实现的,根据数据模型不同，显示不同图标和名称
 * @see UserCenterModel
 */
@LayoutId(layoutId = R.layout.view_center_text_img)
public class UserCenterViewHolder extends BaseViewHolder {
    /**
     * Model of the bound button; the click handler reads its image resource when tapped.
     */
    private UserCenterModel model;
    /**
     * Red-dot badge; each refresh hands this view to EventBus subscribers together with its dot
     * type.
     */
    private TextView redDot;
    private TextView tvName;
    private ImageView icon;

    public UserCenterViewHolder(View view) {
        super(view);
        // Keeps RecyclerView from reusing this holder, so the red-dot view posted on the bus stays
        // tied to a single button.
        setIsRecyclable(false);
    }

    @Override
    public void inflate() {
        redDot = (TextView) view.findViewById(R.id.tv_red_dot);
        tvName = (TextView) view.findViewById(R.id.tv_center_name);
        icon = (ImageView) view.findViewById(R.id.img_center_icon);
    }

    @Override
    public void refresh(RecyclerItem item) {
        model = (UserCenterModel) item.getDataModel();

        // -1 marks a model without text; the label is hidden in that case.
        if (model.getTxtRes() != -1){
            tvName.setText(model.getTxtRes());
        } else {
            tvName.setVisibility(View.GONE);
        }

        // -1 marks a model without an icon; the icon view is hidden in that case.
        if (model.getImgRes() != -1) {
            icon.setImageResource(model.getImgRes());
        } else {
            icon.setVisibility(View.GONE);
        }

        /* 根据按钮的图片标记按钮对应的红点类型 */
        int dotType = -1;
        // The subscribe, followme, gdan and print icons map to types 0, 4, 5 and 6; any other
        // button posts -1.
        if (model.getImgRes() == R.drawable.icon_center_subscribe){
            dotType = 0;
        }else if (model.getImgRes() == R.drawable.icon_usercenter_followme){
            dotType = 4;
        }else if (model.getImgRes() == R.drawable.icon_usercenter_gdan){
            dotType = 5;
        } else if (model.getImgRes() == R.drawable.ic_usercenter_print){
            dotType = 6;
        }

        // Posted on every refresh, so subscribers receive the badge view and its type each time
        // the button is bound.
        EventBus.getDefault().post(new EventUserCenterDotView(redDot, dotType));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In default mode the target screen is not opened; the login screen starts and a
                // login-trigger event is tracked instead.
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.start(UserCenterViewHolder.this.view.getContext());
                    TrackUtil.trackEventByIds(R.string.track_login_trigger,R.string.track_login_category,R.string.track_login_vist_usercenter);
                } else {
                    dispatchClickEvent(model.getImgRes());
                }
            }
        });
    }

    /**
     * Uses the icon resource as the button key: some cases launch their screen through a helper,
     * others only build an intent that is started once after the switch; an unknown icon does
     * nothing.
     */
    public void dispatchClickEvent(int imgRes) {
        Intent intent = null;
        switch (imgRes) {
            case R.drawable.icon_usercenter_mytopic:
                TrackUtil.trackEventByIds(R.string.track_eventId_mytopic, R.string.track_category_userpage,
                        R.string.track_userpage_click_my_topic);
                MyTopicActivity.launch(view.getContext());
                break;
            case R.drawable.icon_usercenter_myfollow:
                TrackUtil.trackEventByIds(R.string.track_eventId_my_favourite, R.string.track_category_userpage,
                        R.string.track_userpage_view_my_favourite);
                intent = new Intent(view.getContext(), MyAttentionListBaseActivity.class);
                break;
            case R.drawable.icon_center_subscribe:
                TrackUtil.trackEventByIds(R.string.track_eventId_my_subscribe, R.string.track_category_userpage,
                        R.string.track_blank);

                // Posts UnreadDotEventModel(false) and hides the badge only while it is showing,
                // so later clicks post nothing.
                if (redDot.getVisibility() == View.VISIBLE) {
                    EventBus.getDefault().post(new UnreadDotEventModel(false));
                    redDot.setVisibility(View.GONE);
                }

                intent = new Intent(view.getContext(), MySubscribeActivity.class);
                break;
            case R.drawable.icon_usercenter_gdan:
                TrackUtil.trackEventByIds(R.string.track_eventId_my_gdan, R.string.track_category_userpage,
                        R.string.track_blank);
                MyGBillActivity.start(view.getContext());
                break;
            case R.drawable.icon_center_series:
                TrackUtil.trackEventByIds(R.string.track_eventId_my_series, R.string.track_category_userpage,
                        R.string.track_blank);
                intent = new Intent(view.getContext(), MySeriesActivity.class);
                break;
            case R.drawable.icon_usercenter_followme:
                intent = new Intent(view.getContext(), MyFansListActivity.class);
                if (redDot.getVisibility() == View.VISIBLE) {
                    redDot.setVisibility(View.GONE);
                    EventBus.getDefault().post(new MyFansUnreadDotEventModel(false));
                }
                TrackUtil.trackEventByIds(R.string.track_eventId_my_fans, R.string.track_category_userpage,
                        R.string.track_blank_line);
                break;
            case R.drawable.ic_usercenter_print:
                // For this button the read state goes to the user database instead of the event
                // bus.
                if (redDot.getVisibility() == View.VISIBLE) {
                    SessionCache.getUserDb().setPrintRead(true);
                    redDot.setVisibility(View.GONE);
                }
                InpinPageLauncher.launch(view.getContext());
                break;
            case R.drawable.ic_usercenter_draft:
                DraftsActivity.start(view.getContext());
                break;
            default:
                break;
        }
        // Reached with an intent only by the cases that built one; helper-launched screens leave
        // it null.
        if (intent != null) {
            view.getContext().startActivity(intent);
        }
    }
}
