/*
 * Holds the visible circles from SessionCache as the data of a single list item with view type 0.
 * It also stores two optional callbacks, one for refresh and one for exiting circles. The list is
 * fetched only in the constructor, and getDataModel returns that same list reference.
 */
package com.netease.gacha.module.mycircles.viewholder.item;

import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.CircleModel;

import java.util.List;

public class DynamicPermanentCircleAdapterItem implements RecyclerItem {

    private List<CircleModel> mCircleModels;
    private RefreshDynamicPermanentListener listener;
    private ExitCirclesListener exitCirclesListener;

    public RefreshDynamicPermanentListener getListener() {
        return listener;
    }

    public void setListener(RefreshDynamicPermanentListener listener) {
        this.listener = listener;
    }

    public DynamicPermanentCircleAdapterItem.ExitCirclesListener getExitCirclesListener() {
        return exitCirclesListener;
    }

    public void setExitCirclesListener(DynamicPermanentCircleAdapterItem.ExitCirclesListener exitCirclesListener) {
        this.exitCirclesListener = exitCirclesListener;
    }

    /**
     * Both listeners start out null. This class only stores them through the setters so that
     * whoever renders or owns the item can call them.
     */
    public interface RefreshDynamicPermanentListener {
        public void refreshDynamicPermanent();
    }

    public interface ExitCirclesListener {
        public void exitCircles();
    }

    /**
     * Constructor
     */
    public DynamicPermanentCircleAdapterItem() {
        mCircleModels = SessionCache.getVisibleCircles();
    }

    @Override
    public int getViewType() {
        return 0;
    }

    public int getId() {
        // List.hashCode depends on the elements, so the id changes whenever the list's contents
        // change.
        return mCircleModels.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mCircleModels;
    }
}
