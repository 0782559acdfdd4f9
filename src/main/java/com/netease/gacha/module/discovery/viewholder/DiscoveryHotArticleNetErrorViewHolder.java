/*
 * Shows a full-screen network error placeholder in a list, with a retry button that asks for the
 * hot article list to reload. The item's type string picks which reload event the button posts on
 * the default EventBus.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.TypeModel;
import com.netease.gacha.module.discovery.model.EventRefreshDiscoveryHotArticleModel;
import com.netease.gacha.module.discovery.model.EventRefreshDiscoveryWeekHotArticleModel;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_common_net_error)
public class DiscoveryHotArticleNetErrorViewHolder extends BaseViewHolder {

    private LinearLayout mLlCommonNetError;
    private Button mBtnRequestError;

    public DiscoveryHotArticleNetErrorViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mLlCommonNetError = (LinearLayout) view.findViewById(R.id.ll_common_net_error);
        mBtnRequestError = (Button) view.findViewById(R.id.btn_request_error);

    }

    @Override
    public void refresh(RecyclerItem item) {
        final TypeModel typeModel = (TypeModel) item.getDataModel();
        // Sized to the screen width and content height on every bind so the placeholder fills the
        // visible area.
        ViewGroup.LayoutParams layoutParams = mLlCommonNetError.getLayoutParams();
        layoutParams.width = ScreenUtil.screenWidth;
        layoutParams.height = ScreenUtil.contentHeight;
        mLlCommonNetError.setLayoutParams(layoutParams);

        mBtnRequestError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type "week" posts the weekly hot article refresh; any other type posts the
                // general hot article refresh.
                if(typeModel.getType().equals("week")){
                    EventBus.getDefault().post(new EventRefreshDiscoveryWeekHotArticleModel());
                }else{
                    EventBus.getDefault().post(new EventRefreshDiscoveryHotArticleModel());
                }
            }
        });
    }
}
