/*
 * Shows a collection a favourite belongs to, with its cover thumbnail, name and item count, and
 * opens that collection's detail screen on tap. refresh stores the FavouriteModel that the click
 * handler later reads.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.dynamic.model.FavouriteModel;
import com.netease.gacha.module.userpage.activity.GDanDetailActivity;
import com.netease.gacha.network.ImageUrlBuilder;

@LayoutId(layoutId = R.layout.item_favourite_detail_g_dan_belong)
public class FavouriteDetailGDanBelongViewHolder extends BaseViewHolder {
    private SimpleDraweeView mSdv_cover;
    private TextView mTv_name;
    private TextView mTv_num;
    private FavouriteModel mFavouriteModel;

    public FavouriteDetailGDanBelongViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        mSdv_cover = (SimpleDraweeView) view.findViewById(R.id.sdv_cover);
        mTv_name = (TextView) view.findViewById(R.id.tv_name);
        mTv_num = (TextView) view.findViewById(R.id.tv_num);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is held as a string and parsed to long here; a non-numeric id makes
                // parseLong throw NumberFormatException.
                GDanDetailActivity.start(v.getContext(), Long.parseLong(mFavouriteModel.getId()));
            }
        });
    }

    @Override
    public void refresh(RecyclerItem dataModel) {
        mFavouriteModel = (FavouriteModel) dataModel.getDataModel();
        // Requests a thumbnail sized 106 by 79dp, converted to pixels.
        Uri uri = ImageUrlBuilder.getThumbnailUri(mFavouriteModel.getCover(), ScreenUtil.dpToPx(106), ScreenUtil.dpToPx(79), 100);
        mSdv_cover.setImageURI(uri);
        mTv_name.setText(mFavouriteModel.getName());
        // The item count is inserted into the g_dan_item_count format string.
        mTv_num.setText(StringUtil.formatString(R.string.g_dan_item_count,mFavouriteModel.getNum()));
    }
}
