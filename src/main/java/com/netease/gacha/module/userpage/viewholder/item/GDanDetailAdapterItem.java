/*
 * Wraps a CollectPostModel as a recycler item and chooses its view type from state, shield flag,
 * type, picture data and orientation, returning the model as the data to bind.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.model.CollectPostModel;

public class GDanDetailAdapterItem implements RecyclerItem {
    CollectPostModel model;
    public GDanDetailAdapterItem(CollectPostModel model) {
        this.model = model;
    }

    /**
     * 根据type类型返回每一项所对应的item布局
     */
    @Override
    public int getViewType() {
        // 41 is kept whenever a branch below does not set the type, which happens only for
        // vertical items.
        int viewtype = 41;
        // If the state is 1 or the shield flag is 1, a vertical item gets 41 and a horizontal one
        // gets 29, whatever its type.
        if(model.getState() == 1||model.getShield() ==1)
        {
            if(model.isVertical())
            {
                viewtype = 41;
            }
            else
            {
                viewtype = 29;
            }
        }
        else
        {
            // Type 1 gives 40 when vertical and 28 otherwise.
            if (model.getType() ==1) {
                if(model.isVertical()){
                    viewtype = 40;
                }else{
                    viewtype = 28;
                }
            }
            else if(model.getType() ==0)
            {
                // For type 0, when the pics length is above 2, a horizontal item gets 29 and a
                // vertical one keeps 41. Otherwise a vertical item gets 41 and a horizontal one
                // gets 28.
                if(model.getPics()!=null&&model.getPics().length()>2){
                    if(!model.isVertical())
                    {
                        viewtype = 29;
                    }

                }else{
                    if(model.isVertical())
                    {
                        viewtype = 41;
                    }else{
                        viewtype = 28;
                    }
                }
            }
            else
            {
                // Any other type gives 29 when horizontal and keeps 41 when vertical.
                if(!model.isVertical()){
                    viewtype = 29;
                }
            }
        }
        return viewtype;
    }

    public int getId() {
        return model.hashCode();
    }

    @Override
    public Object getDataModel() {
        return model;
    }
}
