/*
 * Placeholder row standing in for a circle's profile header. refresh() makes its inner view as
 * tall as the circle's fake height and makes a tap anywhere on the row open CircleDetailsActivity
 * for the bound circle. That same fake height is what the blank and error rows take away from the
 * screen height.
 */
package com.netease.gacha.module.mycircles.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.circlemanage.activity.CircleDetailsActivity;

@LayoutId(layoutId = R.layout.item_fake_mycircle_profile)
public class FakeCircleProfileViewHolder extends BaseViewHolder {
    private CircleModel mCircleModel;
    private View mV_fake_mycircle_profile;

    public FakeCircleProfileViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void inflate() {
        mV_fake_mycircle_profile = view.findViewById(R.id.v_fake_mycircle_profile);
    }

    @Override
    public void refresh(RecyclerItem item) {
        // The listener reads the field at tap time rather than a captured local, so a recycled
        // holder always opens the circle it was bound to last.
        mCircleModel = (CircleModel) item.getDataModel();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleDetailsActivity.start(view.getContext(), mCircleModel);
            }
        });
        // Full width, with a height equal to the circle's fake height. The
        // blank and error holders subtract this same value, so their heights add up to the screen.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCircleModel.getFakeHeight());
        mV_fake_mycircle_profile.setLayoutParams(layoutParams);
    }
}
