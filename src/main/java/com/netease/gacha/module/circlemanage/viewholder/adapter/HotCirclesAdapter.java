/*
 * Shows hot circles as fixed-width cells holding an image and a name, and tapping a cell opens
 * that circle's page. Data arrives only through updateAdapter, which keeps the caller's list
 * reference and rebinds, so the count is 0 until it is called. AllCirclesAdapter passes it a list
 * it owns and refills in place.
 */
package com.netease.gacha.module.circlemanage.viewholder.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;

import java.util.List;

public class HotCirclesAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<CircleModel> mCircleModels;
    private LayoutInflater mLayoutInflater;

    public HotCirclesAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * The nRl_content cell is resized on every bind and also receives the click.
     */
    public static class HotCircleViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout nRl_content;
        private SimpleDraweeView mSdv_circle_image;
        private TextView mTv_name;

        public HotCircleViewHolder(View itemView) {
            super(itemView);
            nRl_content = (LinearLayout) itemView.findViewById(R.id.rl_content);
            mSdv_circle_image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_circle_image);
            mTv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotCircleViewHolder(mLayoutInflater.inflate(
                R.layout.item_hot_circle, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HotCircleViewHolder) {
            int screenWidth = ScreenUtil.getScreenWidth();
            // The division happens before the multiplication. A 1080px screen gives 1080/7 = 154,
            // times 2 = 308px, so about three and a half cells fit across.
            int cellWidth = screenWidth / 7 * 2;
            ((HotCircleViewHolder) viewHolder).nRl_content.setLayoutParams(new ViewGroup.LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            final CircleModel circle = mCircleModels.get(position);
            // Hot cells request a 114x114 thumbnail, larger than the 45x45 row image in the full
            // list.
            Uri uri = ImageUrlBuilder.getScaledThumbnailUri(circle.getImageID(), 114, 114);
            ((HotCircleViewHolder) viewHolder).mSdv_circle_image.setImageURI(uri);
            ((HotCircleViewHolder) viewHolder).mTv_name.setText(circle.getName());
            ((HotCircleViewHolder) viewHolder).nRl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyCircleActivity.start(mContext, circle.getId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Null before the first updateAdapter, so the count is 0 then.
        return mCircleModels != null ? mCircleModels.size() : 0;
    }

    public void updateAdapter(List<CircleModel> circleModels) {
        this.mCircleModels = circleModels;
        notifyDataSetChanged();
    }
}
