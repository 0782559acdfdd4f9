package com.netease.gacha.module.message.recycleview.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.message.activity.MsgCommentActivity;
import com.netease.gacha.module.message.activity.MsgLetterActivity;
import com.netease.gacha.module.message.activity.MsgLikeActivity;
import com.netease.gacha.module.message.activity.MsgNotificationActivity;
import com.netease.gacha.module.message.model.MsgTypeModel;

@LayoutId(layoutId = R.layout.item_msg_comment_num)
public class MsgItemViewHolder extends BaseViewHolder{

    private ImageView iv_TypeImage;
    private ImageView iv_Arrow;
    private TextView tv_TypeName;
    private TextView tv_Num;
    private MsgTypeModel msgTypeModel;
    private View rl_ViewItem;
    private View mVDivider;

    public MsgItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        iv_TypeImage  = (ImageView) view.findViewById(R.id.imageleft);
        tv_TypeName = (TextView) view.findViewById(R.id.tv_typename);
        tv_Num = (TextView) view.findViewById(R.id.comment_num);
        rl_ViewItem  = view.findViewById(R.id.view_item);
        iv_Arrow = (ImageView) view.findViewById(R.id.arrow);
        mVDivider = view.findViewById(R.id.v_divider);
    }

    @Override
    public void refresh(RecyclerItem item) {
        msgTypeModel = (MsgTypeModel) item.getDataModel();
        if (msgTypeModel.getMsgType() == 0){
            iv_TypeImage.setImageDrawable(ResourceUtil.getDrawable(R.drawable.msg_item_comment));
            tv_TypeName.setText(ResourceUtil.getString(R.string.interact));
            mVDivider.setVisibility(View.VISIBLE);
        } else if (msgTypeModel.getMsgType() == 1) {
            iv_TypeImage.setImageDrawable(ResourceUtil.getDrawable(R.drawable.msg_item_like));
            tv_TypeName.setText(ResourceUtil.getString(R.string.like));
            mVDivider.setVisibility(View.VISIBLE);
        } else if (msgTypeModel.getMsgType() == 2) {
            iv_TypeImage.setImageDrawable(ResourceUtil.getDrawable(R.drawable.msg_item_chat));
            tv_TypeName.setText(ResourceUtil.getString(R.string.chat));
            mVDivider.setVisibility(View.VISIBLE);
        } else if (msgTypeModel.getMsgType() == 3) {
            iv_TypeImage.setImageDrawable(ResourceUtil.getDrawable(R.drawable.msg_item_notification));
            tv_TypeName.setText(ResourceUtil.getString(R.string.notification));
            mVDivider.setVisibility(View.GONE);
        }

        if (msgTypeModel.getMsgNumber() <= 0) {
            tv_Num.setVisibility(View.GONE);
            iv_Arrow.setVisibility(View.VISIBLE);
        } else if (msgTypeModel.getMsgNumber() > 0 && msgTypeModel.getMsgNumber() < 100) {
            tv_Num.setVisibility(View.VISIBLE);
            tv_Num.setText(msgTypeModel.getMsgNumber() + "");
            iv_Arrow.setVisibility(View.GONE);
        } else {
            tv_Num.setVisibility(View.VISIBLE);
            tv_Num.setText("99+");
            iv_Arrow.setVisibility(View.GONE);
        }
        rl_ViewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(v.getContext());
                    TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category, R.string.track_login_message);
                } else {
                    if (msgTypeModel.getMsgType() == 0) {
                        MsgCommentActivity.start(v.getContext());
                    } else if (msgTypeModel.getMsgType() == 1) {
                        MsgLikeActivity.start(v.getContext());
                    } else if (msgTypeModel.getMsgType() == 2) {
                        MsgLetterActivity.start(v.getContext());
                    } else if (msgTypeModel.getMsgType() == 3) {
                        MsgNotificationActivity.start(v.getContext());
                    }
                }
            }
        });
    }
}
