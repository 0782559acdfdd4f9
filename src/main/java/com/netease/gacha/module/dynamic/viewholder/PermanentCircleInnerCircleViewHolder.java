/*
 * Binds one circle entry in the permanent-circle row. inflate looks up the child views once and
 * installs a click listener, and refresh later binds a CircleModel taken from the RecyclerItem.
 * The listener reads mCircleModel when the click happens, so it always opens the most recently
 * bound circle, and refresh must run before any click. refresh also sets margins by adapter
 * position and sizes the image as a square derived from the screen width.
 */
package com.netease.gacha.module.dynamic.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;
import com.netease.gacha.network.ImageUrlBuilder;

@LayoutId(layoutId = R.layout.item_permanent_circle_inner_circle)
public class PermanentCircleInnerCircleViewHolder extends BaseViewHolder {
    private LinearLayout mLl_content;
    private SimpleDraweeView mSdv_circle_image;
    private TextView mTv_circle_name;
    /**
     * Passed to AppSettings.setPageFrom on each click to record where the circle page was opened
     * from.
     */
    private String FROM_HOMEPAGE = "app1";
    /**
     * Written by refresh and read by the click listener, so a recycled holder opens whichever
     * circle it shows now.
     */
    private CircleModel mCircleModel;

    public PermanentCircleInnerCircleViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mLl_content = (LinearLayout) view.findViewById(R.id.ll_content);
        mSdv_circle_image = (SimpleDraweeView) view.findViewById(R.id.sdv_circle_image);
        mTv_circle_name = (TextView) view.findViewById(R.id.tv_circle_name);
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets the page origin before starting MyCircleActivity, so it is already
                        // in place when that activity starts.
                        AppSettings.setPageFrom(FROM_HOMEPAGE);
                        TrackUtil.trackEventByIds(R.string.track_eventId_click_permanent_circle, R.string.track_category_homepage, R.string.track_blank_line);
                        MyCircleActivity.start(v.getContext(), mCircleModel.getId());
                    }
                }
        );
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
        mCircleModel = (CircleModel) recyclerItem.getDataModel();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Position 0 gets a 13dp left margin and positions 1–4 get 15dp. Position 5 also gets a
        // 13dp right margin to close the row. Positions above 5 keep the fresh params' zero
        // margins.
        if (getAdapterPosition() == 0) {
            layoutParams.setMargins(ScreenUtil.dpToPx(13.0F), ScreenUtil.dpToPx(10.0F), 0, ScreenUtil.dpToPx(15.0F));
        } else if (getAdapterPosition() < 5) {
            layoutParams.setMargins(ScreenUtil.dpToPx(15.0F), ScreenUtil.dpToPx(10.0F), 0, ScreenUtil.dpToPx(15.0F));
        } else if (getAdapterPosition() == 5) {
            layoutParams.setMargins(ScreenUtil.dpToPx(15.0F), ScreenUtil.dpToPx(10.0F), ScreenUtil.dpToPx(13.0F), ScreenUtil.dpToPx(15.0F));
        }
        mLl_content.setLayoutParams(layoutParams);

        // Divides first and then doubles, so the remainder is dropped. For example, a 1080px-wide
        // screen with 58dp equal to 174px gives 1080 − 174 = 906, then 906 / 7 = 129, then 129 × 2
        // = 258px.
        int ivSize = (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(58.0F)) / 7 * 2;
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(ivSize, ivSize);
        mSdv_circle_image.setLayoutParams(ivParams);
        // The size and margins are applied even without a model. In that case the image and name
        // keep whatever an earlier bind set.
        if (null != mCircleModel) {
            Uri uri = ImageUrlBuilder.getScaledThumbnailUri(mCircleModel.getImageID(), ivSize, ivSize);
            mSdv_circle_image.setImageURI(uri);
            // Caps the name's width at the image width so the label never grows wider than its
            // picture.
            mTv_circle_name.setMaxWidth(ivSize);
            mTv_circle_name.setText(mCircleModel.getName());
        }
    }
}
