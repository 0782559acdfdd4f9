/*
 * Walks the views a RecyclerView's layout manager currently holds and unregisters from the default
 * EventBus each BaseViewHolder whose isBindEvent() is true. This stops holders that are bound to
 * events from receiving them once the list's owner is destroyed.
 */
package com.netease.gacha.common.util.tagseditor;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;

import de.greenrobot.event.EventBus;

public class EventBusUnregisterHelper {
    public static void unregisterEventBusForViews(RecyclerView rvView){
        if(rvView!=null&& rvView.getLayoutManager()!=null){
            int childCount= rvView.getLayoutManager().getChildCount();
            for (int i=0;i<childCount;i++){
                View view= rvView.getLayoutManager().getChildAt(i);
                // Holders of other types are skipped, so only BaseViewHolder instances are
                // unregistered.
                if(rvView.getChildViewHolder(view) instanceof BaseViewHolder){
                    BaseViewHolder vh= (BaseViewHolder) rvView.getChildViewHolder(view);
                    if(vh.isBindEvent()){
                        Logger.logVerbose("onDestroy 解除"+vh+"EventBus绑定");
                        EventBus.getDefault().unregister(vh);
                    }
                }
            }
        }
    }
}
