/*
 * Binds one GdanSubModel to a row with a title, a subtitle built from a type label and a count,
 * and a cover image sized to the full screen width. The click listener is set once in inflate and
 * reads the model field that refresh last stored, opening GDanDetailActivity for its id.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.GdanSubModel;
import com.netease.gacha.module.userpage.activity.GDanDetailActivity;
import com.netease.gacha.network.ImageLoader;

@LayoutId(layoutId = R.layout.item_sub_pic)
public class SubPicViewHolder extends BaseViewHolder {
    private GdanSubModel mGdanModel;
    private TextView mTitle;
    private SimpleDraweeView mPic;
    private TextView mSubTitle;
    /**
     * Both sizes are read once, when the class loads. The height keeps a 750:372 ratio, so a 1080
     * pixel wide screen gives 1080 / 750 * 372 = 535.68, cut to 535.
     */
    private static final int IMAGE_WIDTH = ScreenUtil.screenWidth;
    private static final int IMAGE_HEIGHT = (int) (ScreenUtil.screenWidth / 750.0f * 372);

    public SubPicViewHolder(View v) {
        super(v);
    }

    @Override
    public void inflate() {
        mTitle = (TextView) view.findViewById(R.id.tv_sub_title);
        mSubTitle = (TextView) view.findViewById(R.id.tv_sub_subtitle);
        mPic = (SimpleDraweeView) view.findViewById(R.id.sdv_sub_pic);
        mPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Long.parseLong throws on a non-numeric id, and a tap before any model is bound
                // throws too; the catch turns any such tap into a no-op.
                try {
                    GDanDetailActivity.start(view.getContext(), Long.parseLong(mGdanModel.getId()));
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void refresh(RecyclerItem item) {
        mGdanModel = (GdanSubModel) item.getDataModel();
        // A null model leaves the row's views as the previous bind left them.
        if(mGdanModel != null){
            mTitle.setText(mGdanModel.getName());
            // Types 1, 2 and 3 select the type_atricle, type_ikon and type_cos labels; any other
            // type keeps the type_all label.
            String Str = ResourceUtil.getString(R.string.type_all);
            if(mGdanModel.getType() == 1){
                Str = ResourceUtil.getString(R.string.type_atricle);
            }else if(mGdanModel.getType() == 3){
                Str = ResourceUtil.getString(R.string.type_cos);
            }else if(mGdanModel.getType() == 2){
                Str = ResourceUtil.getString(R.string.type_ikon);
            }
            mSubTitle.setText(StringUtil.formatString(R.string.subject_sub_title,Str,mGdanModel.getNum()));
            // Loads the cover as a webp thumbnail at the precomputed full-width size.
            ImageLoader.setWebpThumbnail(mPic,mGdanModel.getCover(),IMAGE_WIDTH,IMAGE_HEIGHT,30);
        }
    }
}
