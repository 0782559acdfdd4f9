/*
 * Base holder for post-detail items. refresh stores the bound CirclePostModel, and the
 * subscription and delete-failure callbacks are left empty, so subclasses override only what they
 * use. onDeleteSuccess closes the hosting screen.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.app.Activity;
import android.view.View;

import com.netease.gacha.common.callback.SubscribeSerialListener;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.model.CirclePostModel;

public class PostDetailBaseViewHolder extends BaseViewHolder implements SubscribeSerialListener {
    protected CirclePostModel mCirclePostModel;
    
    public PostDetailBaseViewHolder(View baseView) {
        super(baseView);
    }
    
    @Override
    public void inflate() {
        
    }
    
    @Override
    public void refresh(RecyclerItem item) {
        mCirclePostModel = (CirclePostModel) item.getDataModel();
    }
    
    /**
     * Casts the view's context to Activity, so this holder must be shown inside an Activity
     * context.
     */
    public void onDeleteSuccess() {
        ((Activity) view.getContext()).finish();
    }
    
    public void onDeleteFail() {
        
    }
    
    @Override
    public void onRequestSubcribeSerialSucess(boolean result) {
    }
    
    @Override
    public void onRequestSubcribeSerialFail() {
    }
}
