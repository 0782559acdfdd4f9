/*
 * Recycler view holder for a network-error row. Its size comes from a CommonNetErrorModel, and its
 * retry button posts the model's event object on the default EventBus.
 */
package com.netease.gacha.module.base.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.base.model.CommonNetErrorModel;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_common_net_error)
public class CommonNetErrorViewHolder extends BaseViewHolder {
    private LinearLayout mLlCommonNetError;
    private Button mBtnRequestError;

    public CommonNetErrorViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mLlCommonNetError = (LinearLayout) view.findViewById(R.id.ll_common_net_error);
        mBtnRequestError = (Button) view.findViewById(R.id.btn_request_error);
    }

    @Override
    public void refresh(RecyclerItem data) {
        // Depends on inflate having run already, since it uses the views found there. The item
        // must also carry a CommonNetErrorModel, or the cast fails.
        final CommonNetErrorModel model = (CommonNetErrorModel) data.getDataModel();
        // The root container is resized to the model's width and height, so the error row can fill
        // whatever area the model specifies.
        ViewGroup.LayoutParams layoutParams = mLlCommonNetError.getLayoutParams();
        layoutParams.width = model.getWidth();
        layoutParams.height = model.getHeight();
        mLlCommonNetError.setLayoutParams(layoutParams);
        // Each bind replaces the previous listener, so a recycled holder posts only the event of
        // the model bound most recently.
        mBtnRequestError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(model.getEvent());
            }
        });
    }
}
